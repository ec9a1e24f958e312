/*
 * Shows a list of museums as markers on a MapQuest map and opens a museum's page when its marker
 * gains focus. The museums arrive as a JSON string extra whose "museums" array is parsed into
 * Museum objects, and the map is centred on the first museum at zoom 20. For each museum a marker
 * view showing its name and image is inflated. Once the image loads, or the logo after a failure,
 * that view is drawn to a bitmap and added as an overlay item titled with the museum id. onPause
 * and onResume toggle location tracking only if a location overlay has been set up.
 */
package com.dallavel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.obnebex.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mapquest.android.maps.DefaultItemizedOverlay;
import com.mapquest.android.maps.GeoPoint;
import com.mapquest.android.maps.ItemizedOverlay;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.MyLocationOverlay;
import com.mapquest.android.maps.Overlay;
import com.mapquest.android.maps.OverlayItem;
import com.meg7.widget.CustomShapeSquareImageView;
import com.dallavel.MIntent;
import com.dallavel.model.Museum;
import com.dallavel.ui.base.act.MActivity;

import java.util.List;

public class MapquestMapActivity extends MActivity {

	@ViewInject(R.id.map)
	private MapView mapView;
	protected MyLocationOverlay myLocationOverlay;
	@ViewInject(R.id.iv)
	private ImageView imageView;

	private List<Museum> museums;
	@ViewInject(R.id.view_loading)
	private View viewLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.act_map_quest_map);

		String datas = getIntent().getStringExtra("museums");
		// Expects a JSON object holding a "museums" array. museums.get(0) below also requires that
		// array to be non-empty.
		museums = JSON.parseArray(JSON.parseObject(datas).getJSONArray(
				"museums").toString(), Museum.class);

		Museum m = museums.get(0);
		setupMapView(new GeoPoint(m.getLocationLat(), m.getLocationLng()), 20);
		Drawable icon = getResources().getDrawable(R.drawable.icon_map_point);
		final DefaultItemizedOverlay overlay = new DefaultItemizedOverlay(icon);
		overlay.setOnFocusChangeListener(new ItemizedOverlay.OnFocusChangeListener() {  
            public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {  
                // A cleared focus has no item to open.
                if (newFocus == null) {
                    return;
                }
                mapView.getController().animateTo(newFocus.getPoint());
                // 跳转到博物馆详情页
                String mid = newFocus.getTitle();
                MIntent.toMuseumPage((MActivity)getThisActivity(), viewLoading, mid);
            } 
        });
		mapView.getOverlays().add(overlay);

		// 添加overlay
		for (final Museum museum : museums) {
			final View view = inflate(R.layout.item_map_quest_map);
			final CustomShapeSquareImageView iv = (CustomShapeSquareImageView) view
					.findViewById(R.id.iv);
			TextView tvMuseumName = findTextViewById(view, R.id.tv_museum_name);
			setText(tvMuseumName, museum.getCnName());
			
			getBitmapUtils().display(iv, museum.getImageUrlSml(),
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							iv.setShape(3);
							iv.setmSvgRawResourceId(R.raw.map_item_iv);
							iv.setImageBitmap(bitmap);
							OverlayItem it = new OverlayItem(
									new GeoPoint(museum.getLocationLat(),
											museum.getLocationLng()), museum
											.getId(), museum.getCnName());
							// The inflated view is never attached to a window. It is measured with
							// UNSPECIFIED specs to its natural size, laid out at the origin and
							// drawn into its drawing cache, and that bitmap becomes the marker.
							view.setDrawingCacheEnabled(true);
							view.measure(View.MeasureSpec.makeMeasureSpec(0,
									View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
									.makeMeasureSpec(0,
											View.MeasureSpec.UNSPECIFIED));
							view.layout(0, 0, view.getMeasuredWidth(),
									view.getMeasuredHeight());
							view.buildDrawingCache();
							Bitmap bt = view.getDrawingCache();
							BitmapDrawable bd = new BitmapDrawable(bt);

							it.setMarker(Overlay.setAlignment(bd, 3));
							overlay.addItem(it);
							// Redraws the map so the newly added item shows.
							mapView.invalidate();
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							// The marker is still added, with the logo in place of the museum's image.
							onLoadCompleted(container, uri, BitmapFactory.decodeResource(
									getResources(), R.drawable.logo), null, null);
						}
					});
		}
	}

	/**
	 * Turns on location updates. On the first fix it moves to the user's position at zoom 14, adds
	 * the overlay to the map and turns on following.
	 */
	protected void setupMyLocation() {
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				GeoPoint currentLocation = myLocationOverlay.getMyLocation();
				mapView.getController().animateTo(currentLocation);
				mapView.getController().setZoom(14);
				mapView.getOverlays().add(myLocationOverlay);
				myLocationOverlay.setFollowing(true);
			}
		});
		myLocationOverlay.setFollowing(true);
	}

	protected void setupMapView(GeoPoint pt, int zoom) {
		mapView.getController().setZoom(zoom);
		mapView.getController().setCenter(pt);
		mapView.setBuiltInZoomControls(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// the location overlay exists only after setupMyLocation()
		if (myLocationOverlay != null) {
			myLocationOverlay.disableCompass();
			myLocationOverlay.disableMyLocation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors onPause by turning location and the compass back on when the overlay exists.
		if (myLocationOverlay != null) {
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.enableCompass();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@OnClick(R.id.iv_close)
	public void clickClose(View view){
		closeActivity();
	}
}
