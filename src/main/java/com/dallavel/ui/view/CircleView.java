/*
 * Draws stroked concentric circles around (cx, cy) whose radii grow by 3 px on each draw and wrap
 * back to the starting radius, giving a ripple effect. initCircle must run first; until then
 * onDraw draws no circles. It seeds one radius per circle, each dis below the previous, so the
 * circles appear one after another as they grow.
 */
package com.dallavel.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.lidroid.xutils.util.LogUtils;
import com.dallavel.utils.MobileUtils;

public class CircleView extends View {
	private int cx;
	private int cy;
	private Float dis;
	private float maxRadius;
	private float initRadius;

	/**
	 * Keys 0 to num-1 hold each circle's current radius and are rewritten on every draw.
	 */
	private SparseArray<Float> radiuses;

	@TargetApi(value = 21)
	public CircleView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#ff6c7073"));
		paint.setTextSize(100.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f);
		try {
			if (radiuses != null && radiuses.size() > 0) {
				for (int i = 0; i < radiuses.size(); i++) {
					float r = radiuses.get(i);
					// Radii below initRadius are not yet visible but still grow, which staggers
					// the circles.
					if (r >= initRadius) {
						if (r > maxRadius)
							r = initRadius;
						canvas.drawCircle(cx, cy, r, paint);
					}
					// Because key i already exists, SparseArray.append falls back to put and
					// replaces the value, so each radius grows by 3 per frame.
					radiuses.append(i, r + 3.0f);
				}
			}
		} catch (Exception e) {
			LogUtils.i("---------error", e);
		}
		super.onDraw(canvas);
	}

	public void initCircle(int cx, int cy, float initRadius, float dis, int num) {
		this.cx = cx;
		this.cy = cy;
		this.dis = dis;
		this.radiuses = new SparseArray<Float>();
		this.initRadius = initRadius;
		int h = MobileUtils.getScreenHeight() / 2;
		for (int i = 0; i < num; i++) {
			// With initRadius 10, dis 20 and num 3, the radii start at 10, -10 and -30, and
			// maxRadius is 80.
			radiuses.append(i, initRadius - i * dis);
		}
		this.maxRadius = (num +1) * dis;
	}

}
