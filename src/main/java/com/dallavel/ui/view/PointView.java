/*
 * Fills a given LinearLayout with num dot images, as a page indicator, and marks one dot as
 * selected by swapping its background between two drawables. Each constructor builds the dots at
 * once, and onSelected then moves the highlight.
 */
package com.dallavel.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnebex.R;
import com.dallavel.MApplication;

/**
 * 控制指定ll
 *
 */
public class PointView{
	private LinearLayout ll;
	private int num;
	private int checkedId;
	private int unCheckedId;
	private int pointW;
	private int marginLeft;
	
	public PointView(LinearLayout ll,int num,int pointW,int marginLeft){
		this.ll  = ll;
		this.checkedId = R.drawable.dot_main_white;
		this.unCheckedId = R.drawable.dot_main_gray;
		this.num = num;
		this.pointW = pointW;
		this.marginLeft = marginLeft;
		setPoint();
	}

	public PointView(LinearLayout ll,int num,int pointW,int marginLeft,int checkedId,int unCheckedId){
		this.ll  = ll;
		this.checkedId = checkedId;
		this.unCheckedId = unCheckedId;
		this.num = num;
		this.pointW = pointW;
		this.marginLeft = marginLeft;
		setPoint();
	}

	private void setPoint() {
		if(ll != null){
			// Old children are removed first, so the layout ends up with exactly num dots.
			ll.removeAllViews();
			for (int i = 0; i < num; i++) {
				ImageView ivPoint = new ImageView(getContext());
				// addView with a size gives the child LinearLayout params, which are margin
				// params, so the cast below holds.
				ll.addView(ivPoint,pointW,pointW);
				// The first dot starts selected and has no left margin, so the row has no leading
				// gap.
				if(i == 0){
					ivPoint.setBackgroundResource(checkedId);
				}else{
					ivPoint.setBackgroundResource(unCheckedId);
					ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivPoint.getLayoutParams();
					mlp.leftMargin = marginLeft;
					ivPoint.setLayoutParams(mlp);
				}
			}
		}
	}
	/**
	 * 选中item
	 * @param position
	 */
	public void onSelected(int position){
		if(ll != null){
			for (int i = 0; i < ll.getChildCount(); i++) {
				ImageView childIv = (ImageView) ll.getChildAt(i);
				// A position outside the child range leaves every dot unselected.
				if(i == position){
					childIv.setBackgroundResource(checkedId);
				}else{
					childIv.setBackgroundResource(unCheckedId);
				}
			}
		}
	}

	/**
	 * Dots are created with the application context rather than the LinearLayout's own context.
	 */
	private static Context getContext(){
		return MApplication.getApplication();
	}
	
}
