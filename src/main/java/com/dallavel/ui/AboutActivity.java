/*
 * Shows the app version and runs an update check. A tap on the update row sends one GET to the
 * version endpoint; its JSON reply sets url and versionNew, then update() slides in either the
 * update panel or the up-to-date panel. Confirming the update panel downloads the package into the
 * date cache directory under a .temp name, renames it on success and hands it to the system
 * installer, or reuses a file already downloaded. The isCheck flag keeps only one check in flight
 * at a time, and the back key closes any open panel before leaving.
 */
package com.dallavel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnebex.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dallavel.MApi;
import com.dallavel.MConfigs;
import com.dallavel.MIntent;
import com.dallavel.ui.base.act.MActivity;
import com.dallavel.utils.DirUtils;
import com.dallavel.utils.Md5Utils;
import com.dallavel.utils.VersionUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends MActivity
{

	@ViewInject(R.id.tv_version)
	private TextView			tvVersion;
	@ViewInject(R.id.iv_logo_bg)
	private ImageView			ivLogoBg;
	@ViewInject(R.id.view_loading)
	private View				viewLoading;
	@ViewInject(R.id.tv_new_version)
	private TextView			tvNewVersion;

	@ViewInject(R.id.rl_update)
	private RelativeLayout		rlUpdate;
	@ViewInject(R.id.ll_update)
	private LinearLayout		llUpdate;
	@ViewInject(R.id.ll_no_need_update)
	private LinearLayout		llNoNeedUpdate;
	@ViewInject(R.id.rl_no_need_update)
	private RelativeLayout		rlNoNeedUpdate;
	@ViewInject(R.id.view_shadow_update)
	private View				viewShadowUpdate;
	@ViewInject(R.id.view_shadow)
	private View				viewShadow;

	/**
	 * Set only by a successful check response; clickUpdateOk reads both fields, so it depends on
	 * clickUpdate having succeeded first.
	 */
	private String				versionNew;
	private String				url;
	/**
	 * True while a version request is pending; it is cleared in both callbacks so that a failed or
	 * malformed reply still allows a retry.
	 */
	private boolean				isCheck;
	private String				versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_about);
		versionName = VersionUtils.getVersionName();
		setText(tvVersion, "爱去博物馆 " + versionName);
		setImageViewSrc(ivLogoBg, "assets/about_logo_bg.png");
	}

	@OnClick(R.id.iv_close_rect)
	public void clickBack(View view)
	{
		closeActivity();
	}

	@OnClick(R.id.ll_update)
	public void clickUpdate(View view)
	{
		// Ignores taps while a request is in flight, so repeated taps cannot show the panels
		// twice.
		if (!isCheck)
		{
			isCheck = true;
			// The sign parameter is Md5Utils.MD5 of the same os value "2" followed by
			// MConfigs.appKey(), so changing the os query value means changing the signed string
			// too.
			String getUrl = MApi.getBaseUrl() + "app/version?os=2&sign=" + Md5Utils.MD5("2" + MConfigs.appKey());

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, getUrl, new RequestCallBack<String>()
			{
				@Override
				public void onStart()
				{

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading)
				{

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					String result = responseInfo.result;
					logI("-----------------------result:" + result);
					try
					{
						JSONObject jo = new JSONObject(result);
						// Only err == 0 goes on; any other code, or a missing key that throws
						// JSONException, leaves both panels hidden and just clears isCheck.
						int err = jo.getInt("err");
						if (err == 0)
						{
							url = jo.getString("url");
							versionNew = jo.getString("version");
							update();
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Reset after the try block so that a parse failure does not lock the button.
					isCheck = false;
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					isCheck = false;
				}
			});
		}
	}

	protected void update()
	{
		// VersionUtils.needUpdate decides from versionNew which of the two overlays appears; both
		// fade their shadow from alpha 0 to 1 while the panel plays the enter animation, each over
		// 300 ms.
		if (VersionUtils.needUpdate(versionNew))
		{
			setText(tvNewVersion, "发现新版本" + versionNew);
			viewShow(rlUpdate);
			AlphaAnimation aa=new AlphaAnimation(0, 1);
			aa.setDuration(300);
			viewShadowUpdate.startAnimation(aa);
			Animation animation = AnimationUtils.loadAnimation(getThisActivity(), R.anim.alpha0to100andtranslate100to0);
			animation.setDuration(300);
			llUpdate.startAnimation(animation);
		}
		else
		{
			viewShow(rlNoNeedUpdate);
			AlphaAnimation aa=new AlphaAnimation(0, 1);
			aa.setDuration(300);
			viewShadow.startAnimation(aa);
			Animation animation = AnimationUtils.loadAnimation(getThisActivity(), R.anim.alpha0to100andtranslate100to0);
			animation.setDuration(300);
			llNoNeedUpdate.startAnimation(animation);
		}
	}

	@OnClick(R.id.ll_no)
	public void clickCancel(View view)
	{
		// Reverses the enter animation; rlUpdate is hidden only in onAnimationEnd, because hiding
		// it first would cut the 300 ms exit short.
		AlphaAnimation aa=new AlphaAnimation(1, 0);
		aa.setDuration(300);
		viewShadowUpdate.startAnimation(aa);
		Animation animation = AnimationUtils.loadAnimation(getThisActivity(), R.anim.alpha100to0andtranslate0to100);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(rlUpdate);
			}
		});
		llUpdate.startAnimation(animation);
	}

	@OnClick(R.id.view_shadow)
	public void clickOk(View view)
	{
		// Same exit sequence for the up-to-date overlay, triggered by tapping its shadow.
		AlphaAnimation aa=new AlphaAnimation(1, 0);
		aa.setDuration(300);
		viewShadow.startAnimation(aa);
		Animation animation = AnimationUtils.loadAnimation(getThisActivity(), R.anim.alpha100to0andtranslate0to100);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				viewHidden(rlNoNeedUpdate);
			}
		});
		llNoNeedUpdate.startAnimation(animation);
	}

	@OnClick(R.id.ll_yes)
	public void clickUpdateOk(View view)
	{
		// Closes the update panel before the download starts, using the same exit animation as the
		// no button.
		clickCancel(null);

		// The file name embeds versionNew from the server; e.g. "1.2" gives museum_v1.2.apk.
		// getDateCacheDir() is used directly as a prefix, so it must end with a separator.
		final String target = DirUtils.getDateCacheDir() + "museum_v" + versionNew + ".apk";
		File file = new File(target);
		// Canonicalising resolves segments such as ".." in versionNew; if the resulting parent is
		// not the cache directory itself, nothing is downloaded or opened.
		if (!isDirectlyInside(file, DirUtils.getDateCacheDir()))
		{
			return;
		}
		// A file with this exact name counts as a finished download, because downloads are written
		// under a .temp name and renamed only after they succeed.
		if (file.exists())
		{
			File fileDateDir = new File(DirUtils.getDateCacheDir());
			File[] listFiles = fileDateDir.listFiles();
			// Deletes every other .apk in the cache directory, keeping only the one about to be
			// installed.
			for (int i = 0; i < listFiles.length; i++)
			{
				File f = listFiles[i];
				if (f.getName().endsWith(".apk") && !f.getAbsolutePath().equals(file.getAbsolutePath()))
				{
					f.delete();
				}
			}

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
			openActivity(i);
		}
		else
		{
			viewShow(viewLoading);
			// Downloading to target + ".temp" keeps a partial file from passing the exists() check
			// on the next tap.
			final String targetTemp = target + ".temp";
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.download(url, targetTemp, true, false, new RequestCallBack<File>()
			{

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo)
				{
					File fileTemp = new File(targetTemp);
					File file = new File(target);
					// The installer opens only when the rename succeeds and the final file exists;
					// the loading view is hidden either way.
					boolean renameTo = fileTemp.renameTo(file);
					if (renameTo && file.exists())
					{
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
						openActivity(i);
					}
					viewHidden(viewLoading);
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					// On failure only the loading view is hidden, and the .temp file is left in
					// place.
					viewHidden(viewLoading);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back first closes whichever overlay is visible, checking the up-to-date one first, and
		// the key is consumed; it reaches MActivity only when no overlay is open.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (rlNoNeedUpdate.getVisibility() == View.VISIBLE)
			{
				clickOk(null);
				return true;
			}
			else if (rlUpdate.getVisibility() == View.VISIBLE)
			{
				clickCancel(null);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@OnClick(R.id.tv_rules)
	public void clickRules(View view){
		MIntent.toRulesPage(this);
	}

	/**
	 * Compares canonical paths, so ".." and symlinks are resolved before the check, and the file
	 * need not exist. Returns false if canonicalisation throws or the file has no parent; e.g. dir
	 * /c and file /c/../x.apk resolve to parent / and fail.
	 */
	private static boolean isDirectlyInside(File file, String dir)
	{
		try
		{
			File base = new File(dir).getCanonicalFile();
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(base);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
