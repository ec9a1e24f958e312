/*
 * Base activity built on the sliding-menu fragment activity that carries out the helper contract
 * of InterfaceActivity for its subclasses. On creation it locks the screen to portrait and
 * registers itself with ActivityManager, and setContentView binds annotated views right after
 * inflating the layout. Opening and closing screens, including the back key, run through
 * openActivity and closeActivity so each change plays the same pair of transition animations.
 * Image helpers share one lazily built BitmapUtils and differ only in how the loaded bitmap is
 * placed and how the ImageView is resized. onResume and onPause report the session to
 * MobclickAgent analytics.
 */
package com.dallavel.ui.base.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnebex.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.dallavel.manager.ActivityManager;
import com.dallavel.ui.base.InterfaceActivity;
import com.dallavel.ui.view.RoundedDrawable;
import com.dallavel.utils.CollectionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Collection;

public class MSlidingFragmentActivity extends SlidingFragmentActivity implements InterfaceActivity {
	/**
	 * Stays null until the first getBitmapUtils call, so code should go through that method rather
	 * than read this field directly.
	 */
	protected BitmapUtils bitmapUtils;
	@Override
	public View inflate(int resId) {
		// A null root means the layout_* attributes of the XML root are not applied.
		return getLayoutInflater().inflate(resId, null);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection must follow super.setContentView, because the layout has to be inflated before
		// its views can be found and bound to annotated fields.
		ViewUtils.inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 添加到ActivityManager
		ActivityManager.getInstance().addActivity(getThisActivity());
	}

	/**
	 * Used as the Context for intents, toasts and the BitmapUtils instance throughout this class.
	 */
	@Override
	public Activity getThisActivity() {
		return this;
	}

	@Override
	public void viewToggle(View view) {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so a toggle shows
		// it; a visible view goes to GONE.
		setViewVisible(view, view.getVisibility()!=View.VISIBLE);
	}
	
	@Override
	public void viewHidden(View view) {
		setViewVisible(view, false);
	}

	@Override
	public void viewShow(View view) {
		setViewVisible(view, true);
	}

	@Override
	public void setViewVisible(View view, boolean isShow) {
		// Hiding uses GONE, so a hidden view also gives up its space in the layout.
		view.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setText(TextView tv, Object obj) {
		// Non-null objects go through String.valueOf, so an Integer 42 shows "42"; null shows an
		// empty string.
		setText(tv, obj == null ? "" : String.valueOf(obj));
	}

	@Override
	public void setText(TextView tv, String str) {
		tv.setText(str == null ? "" : str);
	}

	@Override
	public TextView findTextViewById(View fatherView, int resId) {
		// findViewById returns null when the id is absent, and a view of another type throws
		// ClassCastException; the same holds for the finders below.
		return (TextView) fatherView.findViewById(resId);
	}

	@Override
	public ImageView findImageViewById(View fatherView, int resId) {
		return (ImageView) fatherView.findViewById(resId);
	}

	@Override
	public ImageButton findImageButtonById(View fatherView, int resId) {
		return (ImageButton) fatherView.findViewById(resId);
	}

	@Override
	public Button findButtonById(View fatherView, int resId) {
		return (Button) fatherView.findViewById(resId);
	}
	@Override
	public LinearLayout findLinearLayoutById(View fatherView, int resId) {
		return (LinearLayout) fatherView.findViewById(resId);
	}
	
	@Override
	public RelativeLayout findRelativeLayoutById(View fatherView, int resId) {
		return (RelativeLayout) fatherView.findViewById(resId);
	}

	@Override
	public void logThrowable(Throwable e) {
		LogUtils.w(e);
	}

	@Override
	public void logI(String str) {
		// Null messages are dropped instead of being logged.
		if (str != null)
			LogUtils.i(str);
	}

	@Override
	public void logI(Object obj) {
		if (obj != null)
			LogUtils.i(obj.toString());
	}

	@Override
	public void isNull(String tag, Object obj) {
		// Logs a line such as "user==null:true" through logI.
		logI(tag + "==null:" + (obj == null));
	}

	@Override
	public void openActivity(Class<?> cls) {
		openActivity(getIntent(cls));
	}

	@Override
	public void openActivity(Intent intent) {
		startActivity(intent);
		// overridePendingTransition must come right after startActivity so that it applies to this
		// transition.
		overridePendingTransition(R.anim.translatex100to0, R.anim.translatex0to0);
	}

	@Override
	public void closeActivity() {
		finish();
		// Called right after finish so the exit animation replaces the default one.
		overridePendingTransition(R.anim.translatex0to0, R.anim.translatex0to100);
	}
	
	@Override
	public Intent getIntent(Class<?> cls) {
		return new Intent(getThisActivity(), cls);
	}
	
	@Override
	public void toast(String msg) {
		Toast.makeText(getThisActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent through closeActivity, so it plays the same exit animation as
		// other closes; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public BitmapUtils getBitmapUtils() {
		// Built on the first call with ARGB_8888 as the default bitmap config, then reused by
		// every image helper below.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(getThisActivity());
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
		return bitmapUtils;
	}
	
	@Override
	public void setImageViewSrc(ImageView iv, String url) {
		getBitmapUtils().display(iv, url);
	}

	@Override
	public void setImageView(final ImageView iv, String url) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// The bitmap becomes the background, not the image source, so the view stretches
				// it to its own bounds; a load failure leaves the view as it is.
				if(container instanceof ImageView){
					((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
	}
	
	@Override
	public void setImageViewSrc(final ImageView iv, String url, final int boxW,
			final int boxH) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// iv must already carry layout params, which are changed in place before being set
				// again.
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The view takes the box aspect ratio and fits the bitmap's longer side: for box
				// 4x3 and bitmap 800x400, 2 > 1.33 gives 800x600; for bitmap 300x600 it gives
				// 800x600 from height 600, with integer division truncating.
				if ((float) width / height > (float) boxW / boxH) {
					lp.width = width;
					lp.height = width * boxH / boxW;
				} else {
					lp.height = height;
					lp.width = height * boxW / boxH;
				}
				iv.setLayoutParams(lp);
				iv.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
	}
	@Override
	public void setRoundedImageView(final ImageView iv, String url) {
		// Layout params are read when the call is made; the corner radius is half their width, so
		// a fixed 100 px width gives radius 50 and a circle when the view is square.
		final ViewGroup.LayoutParams lp = iv.getLayoutParams();
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
				roundedDrawable.setCornerRadius(lp.width/2);
				iv.setBackgroundDrawable(roundedDrawable);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				// When loading fails, the bundled logo drawable is rounded the same way and shown
				// instead.
				Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				RoundedDrawable roundedDrawable = new RoundedDrawable(defaultBitmap);
				roundedDrawable.setCornerRadius(lp.width/2);
				iv.setBackgroundDrawable(roundedDrawable);
			}
		});
	}
	
	@Override
	public void setImageView(final ImageView iv, String url, final boolean isWidth, final int length) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				if(container instanceof ImageView){
					((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				ViewGroup.LayoutParams lp = iv.getLayoutParams();
				// One side is fixed to length and the other scaled to keep the bitmap's aspect:
				// for a 600x400 bitmap and length 300, width mode gives 300x200 and height mode
				// gives 450x300.
				if (isWidth) {
					lp.width = length;
					lp.height = length * height / width;
				} else {
					lp.height = length;
					lp.width = length * width / height;
				}
				iv.setLayoutParams(lp);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
	}
	
	@Override
	public float getDimension(int resId) {
		return getResources().getDimension(resId);
	}

	@Override
	public boolean arrayEmpty(Collection collection) {
		// Null handling is left to CollectionUtils.
		return CollectionUtils.isEmpty(collection);
	}

	@Override
	public int arraySize(Collection collection) {
		return CollectionUtils.size(collection);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // The analytics session opened here is closed in onPause, and each call follows the
	    // matching super call.
	    MobclickAgent.onResume(this);
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
