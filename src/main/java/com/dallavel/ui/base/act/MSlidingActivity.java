/*
 * A base for sliding-menu activities that implements the same InterfaceActivity helpers as the
 * fragment base. Creating the activity locks it to portrait and registers it with ActivityManager.
 * Setting a layout by id binds annotated fields. Navigation and the back key share one pair of
 * slide animations. Image helpers go through one lazily built BitmapUtils whose callbacks set
 * backgrounds or sources and resize layout params. Resume and pause are forwarded to the analytics
 * agent.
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
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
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

/**
 * 基类Activity
 * 
 */
public class MSlidingActivity extends SlidingActivity implements InterfaceActivity{
	/**
	 * Created on the first getBitmapUtils() call and shared by every image helper. Until then it
	 * is null.
	 */
	protected BitmapUtils bitmapUtils;
	/**
	 * 获取View
	 * @param resId
	 * @return
	 */
	@Override
	public View inflate(int resId){
		// With a null parent, the root's XML layout params are dropped, so callers attaching the
		// view must supply their own.
		return getLayoutInflater().inflate(resId, null);
	}
	/**
	 * 绑定注解
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection follows super.setContentView so the annotated fields are matched against views
		// that now exist. Only this int overload injects.
		ViewUtils.inject(this);
	}
	/**
	 * 设置竖屏
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is forced for every subclass. The activity is added to ActivityManager, and
		// nothing in this class removes it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityManager.getInstance().addActivity(getThisActivity());
	}
	@Override
	public Activity getThisActivity() {
		return this;
	}
	@Override
	public void viewToggle(View view) {
		// INVISIBLE and GONE both count as hidden and become VISIBLE. VISIBLE becomes GONE.
		setViewVisible(view,view.getVisibility()!=View.VISIBLE);
	}
	@Override
	public void viewHidden(View view) {
		setViewVisible(view,false);
	}
	@Override
	public void viewShow(View view) {
		setViewVisible(view,true);
	}
	@Override
	public void setViewVisible(View view,boolean isShow) {
		// Hiding uses GONE, which also frees the view's layout space.
		view.setVisibility((isShow?View.VISIBLE:View.GONE));
	}
	@Override
	public void setText(TextView tv,Object obj) {
		// Null becomes an empty string, and other values pass through String.valueOf.
		setText(tv,obj==null?"":String.valueOf(obj));
	}
	@Override
	public void setText(TextView tv,String text) {
		tv.setText(text==null?"":text);
	}
	@Override
	public TextView findTextViewById(View view,int childId){
		// Returns null for a missing id. A view of another type throws ClassCastException, here
		// and in the find helpers below.
		return (TextView)view.findViewById(childId);
	}
	@Override
	public ImageView findImageViewById(View view,int childId){
		return (ImageView)view.findViewById(childId);
	}
	@Override
	public ImageButton findImageButtonById(View view,int childId){
		return (ImageButton)view.findViewById(childId);
	}
	@Override
	public Button findButtonById(View view, int childId) {
		return (Button)view.findViewById(childId);
	}
	@Override
	public LinearLayout findLinearLayoutById(View view, int childId) {
		return (LinearLayout)view.findViewById(childId);
	}
	@Override
	public RelativeLayout findRelativeLayoutById(View view, int childId) {
		return (RelativeLayout)view.findViewById(childId);
	}
	@Override
	public void logThrowable(Throwable tr) {
		LogUtils.w(tr);
	}
	@Override
	public void logI(String msg) {
		if(msg!=null){
			LogUtils.i(msg);
		}
	}
	@Override
	public void logI(Object obj) {
		if(obj!=null){
			LogUtils.i(obj.toString());
		}
	}
	@Override
	public void isNull(String tag,Object obj) {
		// Logs a line like "tag==null:false".
		logI(tag+"==null:"+(obj==null));
	}
	@Override
	public void openActivity(Class<?> actClass) {
		openActivity(getIntent(actClass));
	}
	@Override
	public void openActivity(Intent intent) {
		startActivity(intent);
		// Placed right after startActivity so the new screen slides in.
		overridePendingTransition(R.anim.translatex100to0, R.anim.translatex0to0);
	}
	@Override
	public void closeActivity() {
		finish();
		// Follows finish so the closing screen slides out.
		overridePendingTransition(R.anim.translatex0to0, R.anim.translatex0to100);
	}
	@Override
	public Intent getIntent(Class<?> actClass) { 
		return new Intent(getThisActivity(),actClass);
	}
	@Override
	public void toast(String msg) {
		Toast.makeText(getThisActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
        switch (keyCode) 
        {
            //监听back键
            case KeyEvent.KEYCODE_BACK:
            	// Back always closes with the custom animation and returns true, so the default
            	// handling is skipped.
            	closeActivity();
                result = true;
                break;
            default: 
            	result = super.onKeyDown(keyCode, event);  
                break;  
        }
        return result;
	}
	@Override
	public BitmapUtils getBitmapUtils() {
		if(bitmapUtils==null){
			bitmapUtils=new BitmapUtils(getThisActivity());
			// Bitmaps default to ARGB_8888, at four bytes per pixel.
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
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				// Sets the bitmap as the background. The loader's container is used when it is an
				// ImageView.
				if(container instanceof ImageView){
					((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {
			}
		});
	}
	@Override
	public void setImageViewSrc(final ImageView iv, String url,final int boxW,final int boxH) {
		// A successful load resizes the layout params to the box's aspect ratio before setting the
		// bitmap as the source. A failed load leaves the view unchanged.
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				ViewGroup.LayoutParams lp=iv.getLayoutParams();
				int imageW=bitmap.getWidth();
				int imageH=bitmap.getHeight();
				// Picks the side to keep from the bitmap. For a 4x3 box and a 900x300 bitmap, 3
				// beats 1.33, so the width stays 900 and the height becomes 3*900/4=675. A zero
				// boxH throws ArithmeticException.
				if((float)imageW/imageH>(float)boxW/boxH){
					lp.width=imageW;
					lp.height=boxH*imageW/boxW;
				}else{
					lp.height=imageH;
					lp.width=boxW*imageH/boxH;
				}
				iv.setLayoutParams(lp);
				iv.setImageBitmap(bitmap);
			}
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {
			}
		});
	}
	@Override
	public void setRoundedImageView(final ImageView iv, String url) {
		// The width is read when the call is made. A radius of half that width makes a square view
		// circular, provided the width is a pixel size.
		final ViewGroup.LayoutParams lp=iv.getLayoutParams();
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				RoundedDrawable roundedDrawable =new RoundedDrawable(bitmap);
				roundedDrawable.setCornerRadius(lp.width/2);
				iv.setBackgroundDrawable(roundedDrawable);
			}
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {
				// A failed load falls back to the logo resource, rounded in the same way.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				RoundedDrawable roundedDrawable =new RoundedDrawable(bitmap);
				roundedDrawable.setCornerRadius(lp.width/2);
				iv.setBackgroundDrawable(roundedDrawable);
			}
		});
	}
	@Override
	public void setImageView(final ImageView iv, String url,final boolean isWidth,final int length) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				if(container instanceof ImageView){
					((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				int w=bitmap.getWidth();
				int h=bitmap.getHeight();
				
				ViewGroup.LayoutParams lp=iv.getLayoutParams();
				// Fixes one side at length and scales the other. For a 300x600 bitmap with isWidth
				// false and length 120, the width becomes 300*120/600=60.
				if(isWidth){
					lp.width=length;
					lp.height=h*length/w;
				}else{
					lp.height=length;
					lp.width=w*length/h;
				}
				iv.setLayoutParams(lp);
			}
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {
			}
		});
	}
	@Override
	public float getDimension(int dimensionId) {
		return getResources().getDimension(dimensionId);
	}
	@Override
	public boolean arrayEmpty(Collection collection) {
		return CollectionUtils.isEmpty(collection);
	}
	@Override
	public int arraySize(Collection collection) {
		return CollectionUtils.size(collection);
	}
	
	/**
	 * 集成友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent sees when each screen is in the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
