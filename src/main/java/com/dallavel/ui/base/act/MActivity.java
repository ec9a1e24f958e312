/*
 * Base activity implementing the shared view, navigation, logging and image helpers. On creation
 * it locks orientation from isPortrait and registers itself with ActivityManager, and
 * setContentView injects annotated views once the layout exists. Image requests go through a
 * single lazily built BitmapUtils whose callbacks resize the target or set its background.
 * Starting or finishing an activity plays a transition pair, and resume and pause report the
 * session to MobclickAgent.
 */
package com.dallavel.ui.base.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public  class MActivity extends Activity implements InterfaceActivity
{
	/**
	 * Created on the first getBitmapUtils call and shared by every image helper of this activity,
	 * so read it through that getter rather than directly.
	 */
	protected BitmapUtils bitmapUtils;
	/**
	 * Busy flag: MIntent checks and sets it through isLoading and setLoading so that a second tap
	 * starts no second request; subclasses also clear it directly.
	 */
	protected boolean isLoading ;
	
	
	
	@Override
	public View inflate(int resId) {
		return getLayoutInflater().inflate(resId, null);
	}
	
	/**
	 * Injection runs after super so the layout's views exist when ViewUtils binds annotated
	 * fields; only this overload injects.
	 */
	@Override
	public void setContentView(int layoutResID){
		super.setContentView(layoutResID);
		ViewUtils.inject(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Orientation is locked before the activity is added to the ActivityManager list.
		if(isPortrait()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ActivityManager.getInstance().addActivity(getThisActivity());
	}
	



	/**
	 * Subclasses return false to lock landscape; by default portrait is locked.
	 */
	protected boolean isPortrait() {
		return true;
	}

	@Override
	public Activity getThisActivity() {
		return this;
	}

	@Override
	public void viewToggle(View view) {
		this.setViewVisible(view, view.getVisibility() != View.VISIBLE);
	}

	@Override
	public void viewHidden(View view) {
		this.setViewVisible(view, false);
	}

	@Override
	public void viewShow(View view) {
		this.setViewVisible(view, true);
	}

	@Override
	public void setViewVisible(View view, boolean isShow) {
		// A null view is ignored; hidden means GONE, so the view gives up its layout space.
		if(view!=null){
			view.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public void setText(TextView tv, Object obj) {
		this.setText(tv,obj==null?"":String.valueOf(obj));
	}

	@Override
	public void setText(TextView tv, String text) {
		if(tv!=null){
			tv.setText(text==null?"":text);
		}
	}

	@Override
	public TextView findTextViewById(View view, int childId) {
		return (TextView) view.findViewById(childId);
	}

	@Override
	public ImageView findImageViewById(View view, int childId) {
		return (ImageView) view.findViewById(childId);
	}

	@Override
	public ImageButton findImageButtonById(View view, int childId) {
		return (ImageButton) view.findViewById(childId);
	}

	@Override
	public Button findButtonById(View view, int childId) {
		return (Button) view.findViewById(childId);
	}

	@Override
	public LinearLayout findLinearLayoutById(View view, int childId) {
		return (LinearLayout) view.findViewById(childId);
	}

	@Override
	public RelativeLayout findRelativeLayoutById(View view, int childId) {
		return (RelativeLayout) view.findViewById(childId);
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
	public void isNull(String name, Object obj) {
		// With name "user" and a null obj this logs "user==null:true".
		logI(name+"==null:"+(obj==null));
		
	}


	@Override
	public void openActivity(Class<?> actClass) {
		this.openActivity(getIntent(actClass));
	}

	@Override
	public void openActivity(Intent intent) {
		// The transition pair is applied right after startActivity, because
		// overridePendingTransition must follow that call to affect this launch.
		startActivity(intent);
		overridePendingTransition(R.anim.translatex100to0, R.anim.translatex0to0);
	}

	@Override
	public void closeActivity() {
		this.finish();
	}
	
	/**
	 * Overriding finish means closeActivity and any other finish call play the exit transition
	 * pair, which must follow super.finish to take effect.
	 */
	@Override
	public void finish() {
		super.finish();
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
	public BitmapUtils getBitmapUtils() {
		if(bitmapUtils==null){
			bitmapUtils = new BitmapUtils(getThisActivity());
			// ARGB_8888 keeps full colour and alpha, at four bytes per pixel.
			bitmapUtils.configDefaultBitmapConfig(Config.ARGB_8888);
		}
		return bitmapUtils;
	}

	@Override
	public void setRoundedImageView(final ImageView iv, String url) {
		// Layout params are read now, so the corner radius uses the width set before loading
		// starts.
		final LayoutParams lp = iv.getLayoutParams();
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
				// The radius is half the layout width, so a 100x100 view gets radius 50 and shows
				// a circle; MATCH_PARENT (-1) gives -1/2=0, which means no rounding.
				roundedDrawable.setCornerRadius(lp.width/2);
				// The rounded image goes into the background, not the image source.
				iv.setBackgroundDrawable(roundedDrawable);
			}
			
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				// On failure the bundled logo is drawn with the same rounding, so the view is not
				// left blank.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
				RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
				roundedDrawable.setCornerRadius(lp.width/2);
				iv.setBackgroundDrawable(roundedDrawable);
			}
			
		});
		
	}

	@Override
	public void setImageViewSrc(ImageView iv, String url) {
		getBitmapUtils().display(iv, url);
		
	}

	@Override
	public void setImageViewSrc(final ImageView iv, String url,
			final int boxW, final int boxH) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				LayoutParams lp = iv.getLayoutParams();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// Box 4x3 with bitmap 800x400: 800/400=2 is greater than 4/3=1.33, so width 800 and
				// height 3*800/4=600. Bitmap 300x600: 0.5 is not greater, so height 600 and width
				// 4*600/3=800.
				if(((float)width/height)>((float)boxW/boxH)){
					//boxH可扩展
					lp.width=width;
					lp.height=boxH*width/boxW;
				}else{
					lp.height=height;
					lp.width = boxW*height/boxH;
				}
				// Params are applied before the bitmap, so the view lays out at the box-shaped
				// size.
				iv.setLayoutParams(lp);
				iv.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				
			}
		});
		
	}

	@Override
	public void setImageView(final ImageView iv, String url) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Prefers the container handed back by the loader and falls back to iv when that
				// container is not an ImageView.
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
	public void setImageView(final ImageView iv, String url, final boolean isWidth,
			final int length) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				
				if(container instanceof ImageView){
					((ImageView)container).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				LayoutParams lp = iv.getLayoutParams();
				// With isWidth, length fixes the width: a 400x300 bitmap and length 200 give
				// height 200*300/400=150; otherwise length fixes the height and the width scales
				// the same way.
				if(isWidth){
					lp.width=length;
					lp.height=length*height/width;
				}else{
					lp.height=length;
					lp.width = length*width/height;
				}
				// The bitmap was set as the background, so it stretches to fill the new params.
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
	 * loadingView is hidden only after a successful load; on failure it stays visible and nothing
	 * is set on iv.
	 */
	protected void setImageView(final ImageView iv, String url,final View loadingView) {
		getBitmapUtils().display(iv, url, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				if(loadingView!=null){
					viewHidden(loadingView);
				}
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				
			}
		});
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent gets a resume here and a matching pause in onPause, so each visible period
        // is reported as one session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
