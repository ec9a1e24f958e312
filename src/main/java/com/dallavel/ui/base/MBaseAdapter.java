/*
 * Base for list adapters that gives item-building code the same view helpers as the activity base:
 * visibility switching, null-tolerant text, casting lookups of child views, inflation and logging
 * through LogUtils. Subclasses supply getContext, and the layout inflater is built from it lazily
 * on the first inflate.
 */
package com.dallavel.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public  abstract class MBaseAdapter extends BaseAdapter
{
	/**
	 * Cached by getLayoutInflater on first use and reused for every later inflate.
	 */
	private LayoutInflater inflater;

	

	protected void viewToggle(View view)
	{
		this.setViewVisible(view, view.getVisibility() != View.VISIBLE);
	}

	
	protected void viewHidden(View view)
	{
		this.setViewVisible(view, false);
	}

	
	protected void viewShow(View view)
	{
		this.setViewVisible(view, true);
	}

	
	/**
	 * Hidden means GONE, so the view gives up its layout space; view must not be null here.
	 */
	protected void setViewVisible(View view, boolean isShow)
	{
		view.setVisibility(isShow?View.VISIBLE:View.GONE);
	}

	
	protected void setText(TextView tv, Object obj)
	{
		// A null object becomes an empty string, so the TextView never shows the text "null".
		this.setText(tv,obj==null?"":String.valueOf(obj));
	}

	
	protected void setText(TextView tv, String text)
	{
		tv.setText(text==null?"":text);
	}

	
	protected TextView findTextViewById(View view, int childId)
	{
		return (TextView) view.findViewById(childId);
	}

	
	protected ImageView findImageViewById(View view, int childId)
	{
		return (ImageView) view.findViewById(childId);
	}

	
	protected ImageButton findImageButtonById(View view, int childId)
	{
		return (ImageButton) view.findViewById(childId);
	}

	protected Button findButtonById(View view, int childId)
	{
		return (Button) view.findViewById(childId);
	}

	
	protected LinearLayout findLinearLayoutById(View view, int childId)
	{
		return (LinearLayout) view.findViewById(childId);
	}

	
	
	protected RelativeLayout findRelativeLayoutById(View view, int childId)
	{
		return (RelativeLayout) view.findViewById(childId);
	}
	
	protected HorizontalScrollView findHorizontalScrollViewById(View view, int childId)
	{
		return (HorizontalScrollView) view.findViewById(childId);
	}

	
	protected View inflate(int resId)
	{
		// Inflates with no parent, so the new view is not attached and comes back as the root of
		// the layout.
		return getLayoutInflater().inflate(resId, null);
	}

	
	protected  LayoutInflater getLayoutInflater()
	{
		if(inflater==null){
			inflater = LayoutInflater.from(getContext());
		}
		return inflater;
	}
	
	/**
	 * Must return a usable context by the first inflate call, because the inflater is built from
	 * it once and then kept.
	 */
	public abstract Context getContext();
	
	protected void logThrowable(Throwable tr){
		LogUtils.w(tr);
	}
	
	protected void logI(String msg){
		if(msg!=null){
			LogUtils.i(msg);
		}
	}
	
	protected void logI(Object obj){
		if(obj!=null){
			LogUtils.i(obj.toString());
		}
	}
	
	protected void isNull(Object obj){
		// Logs, for example, "ArrayList==null:false" for a non-null list, or "null==null:true"
		// when obj is null.
		logI((obj==null?"null":obj.getClass().getSimpleName())+"==null:"+(obj==null));
		
	}
	
	/**
	 * A null list counts as empty and gives 0.
	 */
	protected int getListSize(List list){
		return list==null?0:list.size();
	}
}
