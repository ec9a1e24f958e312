/*
 * Shows a single image from the intent's image_url in ImageDetailFragment and closes when the
 * delete view is tapped.
 */
package com.dallavel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.temp.ImageDetailFragment;
import com.dallavel.ui.base.act.MFragmentActivity;

public class ZoomImageActivity extends MFragmentActivity {
	
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_activity_fragment);
		imageUrl = getIntent().getStringExtra("image_url");
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
		// When the activity is recreated, the FragmentManager already holds the fragment in the
		// container, so a new one is only added when the container is empty, which avoids a second
		// copy.
		if (fragment == null) {
			fragment = new ImageDetailFragment(imageUrl);
			fm.beginTransaction().add(R.id.fragmentContainer, fragment).commit();
		}
	}
	
	@OnClick(R.id.view_delete)
	public void clickDelete(View v){
		closeActivity();
	}
	
}
