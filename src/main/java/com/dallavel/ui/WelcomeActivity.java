/*
 * Shows a splash screen and moves on to the main page only once two things have happened, in
 * either order: a two-second delay has passed and the banner request for museum id "0" has
 * answered. Each event sets its own flag and calls toMainPage, which checks both flags on the UI
 * thread.
 */
package com.dallavel.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallavel.MIntent;
import com.dallavel.api.HttpCallback;
import com.dallavel.api.MuseumBannersMethod;
import com.dallavel.model.HttpModel;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.MobileUtils;
import com.umeng.analytics.AnalyticsConfig;

public class WelcomeActivity extends MActivity {
	
	@ViewInject(R.id.myLiftIv)
	private ImageView myLiftIv;
	@ViewInject(R.id.logoLl)
	private LinearLayout logoLl;
	
	private boolean bannersAnswered;
	private boolean delayElapsed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		AnalyticsConfig.enableEncrypt(true);
		int screenHeight = MobileUtils.getScreenHeight();
		ViewGroup.MarginLayoutParams lp_myLiftIv = (ViewGroup.MarginLayoutParams)myLiftIv.getLayoutParams();
		// Margins scale against a 1134-pixel reference height, e.g. a 1920-pixel screen gives a
		// top margin of 190*1920/1134 = 321 and a bottom margin of 152.
		lp_myLiftIv.topMargin = (int)(190.0f*screenHeight/1134.0f);
		myLiftIv.setLayoutParams(lp_myLiftIv);
		ViewGroup.MarginLayoutParams lp_logoLl = (ViewGroup.MarginLayoutParams)logoLl.getLayoutParams();
		lp_logoLl.bottomMargin = (int)(90.0f*screenHeight/1134.0f);
		logoLl.setLayoutParams(lp_logoLl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					// An interrupted sleep still sets the flag, so the wait can end early but does
					// not stop navigation.
					e.printStackTrace();
				}
				delayElapsed = true;
				toMainPage();
			}
		}).start();
		new MuseumBannersMethod("0", new HttpCallback() {
			@Override
			public void httpCallback(HttpModel httpModel) {
				// Any answer counts, whether the request succeeded or not.
				bannersAnswered = true;
				toMainPage();
			}
		});
	}

	private void toMainPage(){
		// The timer thread calls this off the UI thread, so the check and the navigation are posted
		// to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first check that sees both flags opens the main page; a later one finds the page
				// finishing.
				if(bannersAnswered && delayElapsed && !isFinishing()){
					MIntent.toMainPage((MActivity)getThisActivity());
					closeActivity();
					overridePendingTransition(R.anim.alpha0to100, R.anim.alpha100to0);	
				}
			}
		});
	}
}
