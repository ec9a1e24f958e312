/*
 * Declares the helper contract an activity offers to shared UI code: switching view visibility,
 * setting text without null checks, typed child lookup, logging, navigation with transitions,
 * toasts, remote image loading through one BitmapUtils, and collection checks. MActivity
 * implements it, so code that holds only this interface can drive any activity built on that base.
 */
package com.dallavel.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.Collection;

public  interface InterfaceActivity
{


	void viewToggle(View view);


	void viewHidden(View view);


	void viewShow(View view);


	void setViewVisible(View view, boolean isShow);


	void setText(TextView tv, Object obj);

	void setText(TextView tv, String text);


	TextView findTextViewById(View view, int childId);


	ImageView findImageViewById(View view, int childId);


	ImageButton findImageButtonById(View view, int childId);

	Button findButtonById(View view, int childId);


	LinearLayout findLinearLayoutById(View view, int childId);


	
	RelativeLayout findRelativeLayoutById(View view, int childId);


	
	View inflate(int resId);

	
	void logThrowable(Throwable tr);


	
	void logI(String msg);

	
	void logI(Object obj);

	
	void isNull(String name, Object obj);

	
	void openActivity(Class<?> actClass);

	
	void openActivity(Intent intent);

	
	void closeActivity();

	
	Intent getIntent(Class<?> actClass);

	
	void toast(String msg);
	
	
	BitmapUtils getBitmapUtils();
	
	
	void setRoundedImageView(ImageView iv,String url);


	void setImageViewSrc(ImageView iv, String url);


	void setImageViewSrc(ImageView iv, String url,
			int boxW, int boxH);

	
	void setImageView(ImageView iv, String url);
	
	
	/**
	 * In MActivity, isWidth picks which side the given length fixes, and the other side follows
	 * the loaded bitmap's aspect ratio.
	 */
	void setImageView(ImageView iv, String url, final boolean isWidth,
			final int length);

	
	float getDimension(int resId);


	boolean arrayEmpty(Collection collection);


	int arraySize(Collection collection);
	
	
	/**
	 * Returns the activity itself, so helpers that need a Context or an Activity can get one
	 * through this interface.
	 */
	Activity getThisActivity();
}
