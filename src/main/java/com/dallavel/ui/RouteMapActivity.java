/*
 * Shows the route maps cached for the museum and route ids in the launching intent as a list of
 * images. Tapping a row opens a zoom page with that map's original image url and direction. The
 * list is read from the cache once in onCreate and shared by the click listener and
 * RouteMapAdapter, which both index it by row position. Each row is sized twice: first from the
 * width and height stored on the model, then again from the loaded bitmap.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnebex.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.RouteMap;
import com.dallavel.ui.base.MBaseAdapter;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.MobileUtils;

import java.util.List;

public class RouteMapActivity extends MActivity {
	
	@ViewInject(R.id.lv)
	private ListView lv;
	
	private String mid;
	private String rid;
	private List<RouteMap> maps;
	/**
	 * Widest an image may be drawn, in pixels: the screen width minus the d88 dimension on each
	 * side, e.g. 1080 - 2*88 = 904.
	 */
	private int imageW;
	private RouteMapAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_route_map);
		mid = getIntent().getStringExtra("museum_id");
		rid = getIntent().getStringExtra("route_id");
		maps = MCache.getRouteMaps(mid, rid);
		imageW = (int) (MobileUtils.getScreenWidth() - getDimension(R.dimen.d88) * 2);
		adapter = new RouteMapAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RouteMap map = maps.get(position);
				MIntent.toZoomImagePage((MActivity)getThisActivity(), map.getImageUrlOri(), map.getDirection());
			}
		});
	}

	@OnClick(R.id.view_back)
	public void clickBack(View v) {
		closeActivity();
	}
	
	private class RouteMapAdapter extends MBaseAdapter{
		
		@Override
		public int getCount() {
			return arraySize(maps);
		}

		/**
		 * No item objects or stable ids are exposed; code in this class reads maps by position
		 * instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			if (v == null) {
				v = inflate(R.layout.row_route_map);
			}
			RouteMap map = maps.get(position);
			ImageView iv = findImageViewById(v, R.id.iv_map);
			final ImageView lodingIv = findImageViewById(v, R.id.lodingIv);
			// The loading indicator is shown on every bind and is only hidden again in
			// onLoadCompleted.
			viewShow(lodingIv);
			int imgWidth = map.getImgWidth();
			int imgHeight = map.getImgHeight();
			// Presizes the view from the stored size so the row has its height before the bitmap
			// arrives; when either stored value is zero or negative, the current layout size is
			// kept. The width is capped at imageW, e.g. 1200 becomes 904 while 600 stays; the
			// height is what getAdjustH returns for the stored size and that width.
			if(imgWidth > 0 && imgHeight > 0){
				if(imgWidth > imageW){
					imgWidth = imageW;
				}
				int imgH = ViewUtils.getAdjustH(map.getImgWidth(), map.getImgHeight(), imgWidth);
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				lp.width = imgWidth;
				lp.height = imgH;
				iv.setLayoutParams(lp);
			}
			getBitmapUtils().display(iv, map.getImageUrlOri(), new BitmapLoadCallBack<ImageView>() {
	            @Override
	            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
	                // Repeats the sizing with the bitmap's real dimensions, since the stored ones
	                // can be missing or differ, and then sets the bitmap itself.
	                int imgWidth = bitmap.getWidth();
					int imgHeight = bitmap.getHeight();
					if(imgWidth > imageW){
						imgWidth = imageW;
					}
					int imgH = ViewUtils.getAdjustH(bitmap.getWidth(), bitmap.getHeight(), imgWidth);
					ViewGroup.LayoutParams lp = container.getLayoutParams();
					lp.width = imgWidth;
					lp.height = imgH;
					container.setLayoutParams(lp);
					container.setImageBitmap(bitmap);
					viewHidden(lodingIv);
	            }
	            @Override
	            public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
	            }
	        });
			// Only the last row gets the extra d20 bottom margin; a recycled row loses it.
			LinearLayout mapImageLl = findLinearLayoutById(v, R.id.mapImageLl);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)mapImageLl.getLayoutParams();
			mlp.bottomMargin = position == (getCount()-1) ? (int) getDimension(R.dimen.d20) : 0;
			mapImageLl.setLayoutParams(mlp);
			return v;
		}

		@Override
		public Context getContext() {
			return getThisActivity();
		}
	}
}
