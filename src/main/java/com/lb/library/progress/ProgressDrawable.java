package com.lb.library.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The spinner's ring: an open arc, centred in the size it was built for, that CommenProgressView
 * rotates.
 */
public class ProgressDrawable extends Drawable {

	private final int width;
	private final int height;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval;

	public ProgressDrawable(int width, int height, int strokeWidth) {
		this.width = width;
		this.height = height;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(0xFF2A8FF7);
		// The ring fits the smaller side, inset by half the stroke so it is not clipped.
		float radius = Math.min(width, height) / 2f - strokeWidth / 2f;
		oval = new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
	}

	/**
	 * True when the view's new size differs from the one this ring was built for.
	 */
	public boolean isSizeChanged(int w, int h) {
		return w != width || h != height;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawArc(oval, 0, 270, false, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
