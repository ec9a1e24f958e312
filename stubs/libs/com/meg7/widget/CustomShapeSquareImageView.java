// Stand-in for the CustomShapeSquareImageView widget: a square ImageView; the shape mask is not drawn.
package com.meg7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomShapeSquareImageView extends ImageView {

	public CustomShapeSquareImageView(Context context) {
		super(context);
	}

	public CustomShapeSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Mask shape; the image shows unmasked. */
	public void setShape(int shape) {
	}

	/** Raw resource of the mask outline; not drawn. */
	public void setmSvgRawResourceId(int id) {
	}

	/** Square: the height follows the measured width. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
