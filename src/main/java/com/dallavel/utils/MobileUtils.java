package com.dallavel.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.dallavel.MApplication;

/**
 * Screen figures from the application's DisplayMetrics, so they work before an activity exists.
 */
public class MobileUtils {

	/**
	 * Width in px of the design canvas the layouts' fixed sizes were taken from.
	 */
	private static final int DESIGN_WIDTH = 640;

	private static DisplayMetrics metrics() {
		return MApplication.getApplication().getResources().getDisplayMetrics();
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static float getDensity() {
		return metrics().density;
	}

	/**
	 * A design-canvas height scaled to the screen width, e.g. 462 on a 1280 px wide screen is 924.
	 */
	public static int getAdjustHeight(int designPx) {
		return (int) ((long) designPx * getScreenWidth() / DESIGN_WIDTH);
	}

	/**
	 * Works before layout: the system's status_bar_height, else the window's visible top.
	 */
	public static int getStatusBarHeight(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return res.getDimensionPixelSize(id);
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * Measures a view not laid out yet, so getMeasuredWidth/Height give its natural size (its
	 * fixed size when its params give one).
	 */
	public static void measureView(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int w = lp != null && lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
	}
}
