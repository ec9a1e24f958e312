/*
 * A shared base for fragment-capable activities that implements the InterfaceActivity helpers in
 * one place. Creating the activity locks it to portrait and registers it with the shared
 * ActivityManager. Setting a layout by id also binds annotated fields. Opening and closing
 * screens, including the back key, go through the same pair of slide animations. Every image
 * helper loads asynchronously through one lazily created BitmapUtils, and its callbacks then set a
 * background or source or resize the layout params. Resume and pause are reported to the analytics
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
import android.support.v4.app.FragmentActivity;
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
public class MFragmentActivity extends FragmentActivity implements InterfaceActivity{
	/**
	 * Null until getBitmapUtils() first runs, then reused by every image helper. Subclasses should
	 * call the getter rather than read this field directly.
	 */
	protected BitmapUtils bitmapUtils;
	/**
	 * Only read and written through isLoading() and setLoading(). Nothing in this class changes
	 * it.
	 */
	protected boolean isLoading;
	
	/**
	 * 获取View
	 * @param resId
	 * @return
	 */
	@Override
	public View inflate(int resId){
		// With a null parent, the root's XML layout params are not applied.
		return getLayoutInflater().inflate(resId, null);
	}
	/**
	 * 绑定注解
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after the layout is set so annotated view fields can be matched against views that
		// now exist. Only this int overload injects.
		ViewUtils.inject(this);
	}
	/**
	 * 设置竖屏
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every subclass is forced to portrait. The instance is added to ActivityManager, and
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
		// Anything not VISIBLE, whether INVISIBLE or GONE, becomes VISIBLE, and a VISIBLE view
		// becomes GONE.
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
		// Hiding uses GONE rather than INVISIBLE, so the view also gives up its layout space.
		view.setVisibility((isShow?View.VISIBLE:View.GONE));
	}
	@Override
	public void setText(TextView tv,Object obj) {
		// A null object shows as an empty string, and anything else shows as String.valueOf, so 42
		// shows "42".
		setText(tv,obj==null?"":String.valueOf(obj));
	}
	@Override
	public void setText(TextView tv,String text) {
		tv.setText(text==null?"":text);
	}
	@Override
	public TextView findTextViewById(View view,int childId){
		// A missing id gives null. A view of another type throws ClassCastException, and the same
		// holds for each find helper below.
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
		// Null messages are dropped rather than logged.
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
		// Logs a line like "user==null:true".
		logI(tag+"==null:"+(obj==null));
	}
	@Override
	public void openActivity(Class<?> actClass) {
		openActivity(getIntent(actClass));
	}
	@Override
	public void openActivity(Intent intent) {
		startActivity(intent);
		// Must come right after startActivity so that this transition uses the slide-in animation.
		overridePendingTransition(R.anim.translatex100to0, R.anim.translatex0to0);
	}
	@Override
	public void closeActivity() {
		finish();
		// Called after finish so the closing transition slides out.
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
            	// Back always closes with the custom animation and consumes the event, so the
            	// default back handling never runs.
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
			// Sets the default bitmap config to ARGB_8888, four bytes per pixel.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		}
		return bitmapUtils;
	}
	@Override
	public void setImageViewSrc(ImageView iv, String url) {
		getBitmapUtils().display(iv, url);
	}
	@Override
	public void setImageViewSrc(final ImageView iv, String url,final int boxW,final int boxH) {
		// On success the view's layout params are resized to the box's aspect ratio, keeping the
		// bitmap's size on one side, and the bitmap becomes the source. A failed load leaves the
		// view untouched.
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				ViewGroup.LayoutParams lp=iv.getLayoutParams();
				int imageW=bitmap.getWidth();
				int imageH=bitmap.getHeight();
				// Picks the side to keep from the bitmap. For a 4x3 box and an 800x400 bitmap,
				// 800/400=2 beats 4/3=1.33, so the width stays 800 and the height becomes
				// 3*800/4=600. A zero boxH throws ArithmeticException.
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
	public void setImageView(final ImageView iv, String url) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
	                BitmapLoadFrom from) {
				// The bitmap goes into the background, not the source. The container reported by
				// the loader is preferred when it is an ImageView.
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
	public void setRoundedImageView(final ImageView iv, String url) {
		// The params are captured at call time. Half the width gives a circle on a square view,
		// provided the width is a fixed pixel size.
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
				// On failure the logo resource is rounded the same way, so the view never stays
				// empty.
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
				// Fixes one side at length and scales the other side by the bitmap's ratio. For a
				// 400x200 bitmap with isWidth and length 100, the height becomes 200*100/400=50.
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
	public boolean isLoading() {
		return isLoading;
	}
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	/**
	 * 异步加载图片，加载完成后隐藏loadingView
	 * @param iv
	 * @param url
	 * @param loadingView
	 */
	protected void setImageView(final ImageView iv, String url,final View loadingView) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
				// Hides loadingView only on success. A failed load leaves it showing.
				iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				if(loadingView!=null){
					viewHidden(loadingView);
				}
			}
			
			@Override
			public void onLoadFailed(View container, String uri,Drawable drawable) {
			}
		});
	}
	
	/**
	 * 集成友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause are reported as a pair so the analytics agent can time each screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
