/*
 * Wraps a bitmap in a clamped BitmapShader on an anti-aliased paint; onBoundsChange fits the
 * shader's matrix to the bounds, setCornerRadius sets the rounding, and draw fills a rounded
 * rectangle with the shader. A null bitmap gives no shader, draws nothing and reports an intrinsic
 * size of -1.
 */
package com.dallavel.ui.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap, centre-cropped to the bounds, inside a rounded rectangle; a radius of half the
 * side of a square gives a circle.
 */
public class RoundedDrawable extends Drawable {

	private final Bitmap bitmap;
	private final BitmapShader shader;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Starts at 0, which draws square corners.
	 */
	private float cornerRadius;

	public RoundedDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		shader = bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		rect.set(bounds);
		// A zero-sized bitmap is skipped, which avoids dividing by zero; the shader then keeps its
		// previous matrix.
		if (shader != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			// The larger ratio makes the bitmap cover both sides: a 200x100 bitmap in 100x100
			// bounds gives max(0.5, 1) = 1, and the translate shifts x by (100 - 200) / 2 = -50,
			// so the middle shows.
			float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
			Matrix m = new Matrix();
			m.setScale(scale, scale);
			m.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
					rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
			shader.setLocalMatrix(m);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (shader != null) {
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Rounded corners leave pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap == null ? -1 : bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap == null ? -1 : bitmap.getHeight();
	}
}
