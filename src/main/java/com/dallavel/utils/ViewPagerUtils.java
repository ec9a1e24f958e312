/*
 * Builds a row of dot indicators for a ViewPager and updates them as pages change; it can also add
 * a full-size ViewPager to a container. setPoint appends num ImageViews to a LinearLayout with the
 * first dot marked selected. onPageSelected then marks only the dot at the given index. Views are
 * created with the application context.
 */
package com.dallavel.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnebex.R;
import com.dallavel.MApplication;

public class ViewPagerUtils {

	public static void setPoint(LinearLayout ll, int num, int pointW, int marginLeft,
			int selectedbg, int unSelectedbg) {
		for (int i = 0; i < num; i++) {
			ImageView ivPoint = new ImageView(getContext());
			// pointW is used for both width and height, so each dot is square.
			ll.addView(ivPoint, pointW, pointW);
			if (i == 0) {
				ivPoint.setBackgroundResource(selectedbg);
			} else {
				ivPoint.setBackgroundResource(unSelectedbg);
				// The cast works because LinearLayout gives its children
				// LinearLayout.LayoutParams, which extend MarginLayoutParams. The first dot gets
				// no left margin, so spacing falls only between dots.
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivPoint
						.getLayoutParams();
				mlp.leftMargin = marginLeft;
				ivPoint.setLayoutParams(mlp);
			}
		}
	}

	public static void setPoint(LinearLayout ll, int num, int pointW, int marginLeft) {
		setPoint(ll, num, pointW, marginLeft, R.drawable.dot_main_white,
				R.drawable.dot_main_gray);
	}

	private static Context getContext() {
		return MApplication.getApplication();
	}

	/**
	 * Expects every child of ll to be an ImageView, as setPoint adds. It always applies the
	 * default white and gray drawables, so dots made with custom backgrounds are restyled here. A
	 * position outside the range leaves every dot gray.
	 */
	public static void onPageSelected(LinearLayout ll, int position) {
		for (int i = 0; i < ll.getChildCount(); i++) {
			ImageView ivPoint = (ImageView) ll.getChildAt(i);
			if (i == position) {
				ivPoint.setBackgroundResource(R.drawable.dot_main_white);
			} else {
				ivPoint.setBackgroundResource(R.drawable.dot_main_gray);
			}
		}
	}

	public static ViewPager setViewPager(ViewGroup viewGroup) {
		ViewPager vp = new ViewPager(getContext());
		viewGroup.addView(vp, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return vp;
	}

}
