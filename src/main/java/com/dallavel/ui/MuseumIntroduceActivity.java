/*
 * Shows one museum's detail page. onCreate looks the museum up in MCache by the "museum_id" intent
 * extra, binds its original image, name, long description and five attributes to the injected
 * views, and builds a SoundView over the sound and download rows for the museum's sound URL.
 * onStop pauses that SoundView and onDestroy releases it, so both depend on onCreate having
 * created it. The floor link passes the same id, with the loading view, to MIntent.toMapPage.
 */
package com.dallavel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Museum;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.ui.view.SoundView;
import com.dallavel.ui.view.XRTextView;

public class MuseumIntroduceActivity extends MActivity{

	@ViewInject(R.id.iv_pic) private ImageView ivPic;
	@ViewInject(R.id.lodingIv) private ImageView lodingIv;
	@ViewInject(R.id.tv_museum_name) private TextView tvMuseumName;
	@ViewInject(R.id.tv_museum_introduce) private TextView tvMuseumIntroduce;


	@ViewInject(R.id.tv_attr1) private TextView tvAttr1;
	@ViewInject(R.id.tv_attr2) private TextView tvAttr2;
	@ViewInject(R.id.tv_attr3) private XRTextView tvAttr3;
	@ViewInject(R.id.tv_attr4) private TextView tvAttr4;
	@ViewInject(R.id.tv_attr5) private TextView tvAttr5;

	@ViewInject(R.id.ll_sound) 		private LinearLayout llSound;
	@ViewInject(R.id.ll_download) 	private LinearLayout llDownload;
	@ViewInject(R.id.view_loading) private View viewLoading;

	private String mid;
	private Museum museum;

	private SoundView soundView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_museum_introduce);
		mid = this.getIntent().getStringExtra("museum_id");
		// No null check follows, and every later line in onCreate dereferences museum, so the id
		// has to be in the cache before this page opens.
		museum = MCache.getMuseum(mid);

		// The loading image is hidden only inside onLoadCompleted; onLoadFailed is empty, so after
		// a failed load lodingIv stays visible.
		this.getBitmapUtils().display(ivPic, museum.getImageUrlOri(), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {

			}

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				ivPic.setImageBitmap(bitmap);
				viewHidden(lodingIv);
			}
		});

		setText(tvMuseumName, museum.getCnName());
		setText(tvMuseumIntroduce, museum.getDescLong());

		String url = museum.getSndUrlOri();
		// The anonymous subclass gives the SoundView this activity as its context.
		this.soundView = new SoundView(llSound,llDownload,url) {
			@Override
			public Context getContext() {
				return getThisActivity();
			}
		};
		setText(tvAttr1, museum.getAttr1());
		setText(tvAttr2, museum.getAttr2());
		setText(tvAttr3, museum.getAttr3());
		setText(tvAttr4, museum.getAttr4());
		setText(tvAttr5, museum.getAttr5());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the inherited isLoading flag and hides the loading view that MIntent was given,
		// so the page is usable again after returning from the map page.
		isLoading = false;
		viewHidden(viewLoading);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback is paused whenever the page stops being visible, not only when the activity is
		// destroyed.
		soundView.clickPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundView.onDestroy();
	}



	@OnClick(R.id.iv_back)
	public void clickBack(View v){
		this.closeActivity();
	}

	@OnClick(R.id.tv_introduce_floor)
	public void clickFloor(View v){
		MIntent.toMapPage(this, viewLoading, mid);
	}

}
