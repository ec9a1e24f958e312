/*
 * Shows the cached museum picked by the "museum_id" extra as a title plus five attribute lines,
 * all read once in onCreate from MCache. It also offers a back button and a floor entry that opens
 * the map page through MIntent with the loading overlay.
 */
package com.dallavel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MCache;
import com.dallavel.MIntent;
import com.dallavel.model.Museum;
import com.dallavel.ui.base.act.MActivity;

public class MuseumInfoActivity extends MActivity {
	@ViewInject(R.id.tv_museum_name)
	private TextView tvMuseumName;
	@ViewInject(R.id.tv_attr1)
	private TextView tvAttr1;
	@ViewInject(R.id.tv_attr2)
	private TextView tvAttr2;
	@ViewInject(R.id.tv_attr3)
	private TextView tvAttr3;
	@ViewInject(R.id.tv_attr4)
	private TextView tvAttr4;
	@ViewInject(R.id.tv_attr5)
	private TextView tvAttr5;

	@ViewInject(R.id.view_loading)
	private View viewLoading;

	private String mid;
	private Museum museum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_museum_info);
		mid = getIntent().getStringExtra("museum_id");
		// The record must already be in MCache; the texts are set once and never refreshed.
		museum = MCache.getMuseum(mid);
		setText(tvMuseumName, museum.getCnName());
		setText(tvAttr1, museum.getAttr1());
		setText(tvAttr2, museum.getAttr2());
		setText(tvAttr3, museum.getAttr3());
		setText(tvAttr4, museum.getAttr4());
		setText(tvAttr5, museum.getAttr5());
	}

	@OnClick(R.id.ib_back)
	public void clickBack(View view) {
		closeActivity();
	}

	@OnClick(R.id.rl_floor)
	public void clickFloor(View view) {
		MIntent.toMapPage(this, viewLoading, mid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the front, e.g. from the map page, resets the loading flag and hides the
		// overlay.
		isLoading = false;
		viewHidden(viewLoading);
	}
}
