package com.dallavel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnebex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dallavel.ui.base.act.MActivity;

/**
 * Shows the web page at the extra "url" (a banner's link or a server page). Links open in the
 * same view; back goes back through the pages, then closes.
 */
public class NewsActivity extends MActivity {

	@ViewInject(R.id.wv)
	private WebView wv;

	@ViewInject(R.id.myProgressBar1)
	private View viewLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_news);
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			toast("页面地址无效");
			closeActivity();
			return;
		}
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				viewHidden(viewLoading);
			}
		});
		wv.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (wv != null && wv.canGoBack()) {
			wv.goBack();
		} else {
			closeActivity();
		}
	}
}
