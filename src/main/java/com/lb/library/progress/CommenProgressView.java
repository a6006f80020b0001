/*
 * An ImageView that spins its drawable endlessly around its centre as a busy indicator. On each
 * size change it makes a ProgressDrawable when needed and restarts the spin. Every animation
 * setter stores its value and restarts the spin at once with the current size, so settings take
 * effect without a new layout.
 */
package com.lb.library.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lb.library.DensityUtil;

public class CommenProgressView extends ImageView {

	private Drawable mProgressDrawable;
	private RotateAnimation mRotateAnimation;
	private Interpolator mInterpolator = new LinearInterpolator();

	private int mDuration = 1000;

	public CommenProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommenProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	/**
	 * Passed to setRepeatMode as is; stays 0 until setAnimationRepeatMode is called.
	 */
	private int mRepeatMode;

	private void startRotation(int w, int h) {
		// Before the first layout the size is 0, so setters called then only store their value,
		// and the spin starts from onSizeChanged.
		if (w == 0 || h == 0) {
			return;
		}
		// The pivot is the view centre in pixels, e.g. a 100x60 view turns about (50, 30); one
		// cycle runs 0 to 359 degrees over mDuration milliseconds.
		mRotateAnimation = new RotateAnimation(0, 359, w / 2, h / 2);
		mRotateAnimation.setDuration(mDuration);
		mRotateAnimation.setInterpolator(mInterpolator);
		mRotateAnimation.setFillAfter(false);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(mRepeatMode);
		clearAnimation();
		startAnimation(mRotateAnimation);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A drawable set through setProgressDrawable that is not a ProgressDrawable is kept across
		// resizes; a ProgressDrawable is rebuilt only when isSizeChanged(w, h) returns true.
		if (mProgressDrawable == null
				|| ((mProgressDrawable instanceof ProgressDrawable) && ((ProgressDrawable) mProgressDrawable)
						.isSizeChanged(w, h))) {
			mProgressDrawable = new ProgressDrawable(w, h,
					DensityUtil.dp2px(getContext(), 4f));
			setImageDrawable(mProgressDrawable);
		}
		startRotation(w, h);
	}

	public void setAnimationDuration(int duration) {
		mDuration = duration;
		startRotation(getWidth(), getHeight());
	}

	public void setAnimationInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
		startRotation(getWidth(), getHeight());
	}

	public void setAnimationRepeatMode(int mode) {
		mRepeatMode = mode;
		startRotation(getWidth(), getHeight());
	}

	public void setProgressDrawable(Drawable drawable) {
		mProgressDrawable = drawable;
		setImageDrawable(mProgressDrawable);
	}

	/**
	 * Starts the given animation in place of the running one. A later resize or setter replaces it
	 * with one built from the stored duration, interpolator and repeat mode.
	 */
	public void setRotateAnimation(RotateAnimation rotateAnimation) {
		mRotateAnimation = rotateAnimation;
		clearAnimation();
		startAnimation(mRotateAnimation);
	}

}
