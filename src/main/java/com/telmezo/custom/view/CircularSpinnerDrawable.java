package com.telmezo.custom.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate spinner: one arc rotates steadily while its length grows and shrinks, and the mode
 * flips on each sweep repeat.
 */
public class CircularSpinnerDrawable extends Drawable implements Animatable {
    /**************************************************************************/
    /* Constants                                                              */
    /**************************************************************************/

    /**
     * The angle interpolator.
     */
    private static final Interpolator ANGLE_INTERPOLATOR = new LinearInterpolator();

    /**
     * The sweep interpolator.
     */
    private static final Interpolator SWEEP_INTERPOLATOR = new DecelerateInterpolator();

    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * The paint.
     */
    private final Paint mFgPaint;

    /**
     * Optional background.
     */
    private Paint mBgPaint;

    /**
     * The draw rectangle.
     */
    private final RectF fBounds = new RectF();

    /**
     * The border with.
     */
    private final float mBorderWidth;

    /**
     * current global angle.
     */
    private float mCurrentGlobalAngle;

    /**
     * Current global angle offset.
     */
    private float mCurrentGlobalAngleOffset;

    /**
     * Current sweep angle.
     */
    private float mCurrentSweepAngle;

    /**
     * Whether the drawable is in appearing mode or not.
     */
    private boolean mModeAppearing;

    /**
     * Whether the drawable is running or not.
     */
    private boolean mRunning;

    /**
     * The object animator for the angle property.
     */
    private ObjectAnimator mObjectAnimatorAngle;

    /**
     * The object animator for the sweep property.
     */
    private ObjectAnimator mObjectAnimatorSweep;

    /**
     * The angle property.
     */
    private final Property<CircularSpinnerDrawable, Float> mAngleProperty = new Property<CircularSpinnerDrawable, Float>(Float.class, "angle") {
        @Override
        public Float get(CircularSpinnerDrawable object) {
            return object.getCurrentGlobalAngle();
        }

        @Override
        public void set(CircularSpinnerDrawable object, Float value) {
            object.setCurrentGlobalAngle(value);
        }
    };

    /**
     * The sweep property.
     */
    private final Property<CircularSpinnerDrawable, Float> mSweepProperty = new Property<CircularSpinnerDrawable, Float>(Float.class, "arc") {
        @Override
        public Float get(CircularSpinnerDrawable object) {
            return object.getCurrentSweepAngle();
        }

        @Override
        public void set(CircularSpinnerDrawable object, Float value) {
            object.setCurrentSweepAngle(value);
        }
    };

    /**************************************************************/
    /* Constructor                                                */
    /**************************************************************/

    /**
     * Constructor.
     *
     * @param fgColor the foreground color.
     * @param bgColor the background color.
     * @param borderWidth the border with.
     */
    public CircularSpinnerDrawable(int fgColor, int bgColor, float borderWidth) {
        mBorderWidth = borderWidth;

        // Initialize foreground paint
        mFgPaint = new Paint();
        mFgPaint.setAntiAlias(true);
        mFgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setStrokeWidth(borderWidth);
        mFgPaint.setColor(fgColor);

        // Initialize optional background paint
        if (bgColor != 0) {
            mBgPaint = new Paint();
            mBgPaint.setAntiAlias(true);
            mBgPaint.setStyle(Paint.Style.STROKE);
            mBgPaint.setStrokeWidth(borderWidth);
            mBgPaint.setColor(bgColor);
        }

        // Initialize animations
        setupAnimations();
    }

    /**************************************************************************/
    /* Public methods                                                         */
    /**************************************************************************/

    /**
     * @see {@link Drawable#draw(Canvas)}
     */
    @Override
    public void draw(Canvas canvas) {
        // Draw background if a background color has been given
        if (mBgPaint != null) {
            canvas.drawArc(fBounds, 0, 360, false, mBgPaint);
        }

        // Draw the progress animation
        float startAngle = mCurrentGlobalAngle - mCurrentGlobalAngleOffset;
        float sweepAngle = mCurrentSweepAngle;

        if (!mModeAppearing) {
            startAngle += mCurrentSweepAngle;
            sweepAngle = 360 - sweepAngle - 30;
        } else {
            sweepAngle += 30;
        }

        canvas.drawArc(fBounds, startAngle, sweepAngle, false, mFgPaint);
    }

    /**
     * @see {@link Drawable#setAlpha(int)}
     */
    @Override
    public void setAlpha(int alpha) {
        mFgPaint.setAlpha(alpha);
    }

    /**
     * @see {@link Drawable#setColorFilter(ColorFilter)}
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Filters and alpha affect only the foreground arc; the background track is unchanged.
        mFgPaint.setColorFilter(colorFilter);
    }

    /**
     * @see {@link Drawable#setColorFilter(int, PorterDuff.Mode)}
     */
    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        mFgPaint.setColorFilter(new PorterDuffColorFilter(color, mode));
    }

    /**
     * @see {@link Drawable#getOpacity()}
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /**************************************************************************/
    /* {@link Animatable} methods                                             */
    /**************************************************************************/

    /**
     * @see {@link Animatable#start()}
     */
    @Override
    public void start() {
        // The mRunning guard makes start and stop idempotent, so repeated visibility or attach
        // callbacks do not restart the animators.
        if (isRunning()) {
            return;
        }

        mRunning = true;

        // Start animation
        mObjectAnimatorAngle.start();
        mObjectAnimatorSweep.start();

        // Force the drawable to repaint itself
        invalidateSelf();
    }

    /**
     * @see {@link Animatable#stop()}
     */
    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }

        mRunning = false;

        // Stop animation
        mObjectAnimatorAngle.cancel();
        mObjectAnimatorSweep.cancel();

        // Force the drawable to repaint itself
        invalidateSelf();
    }

    /**
     * @see {@link Animatable#isRunning()}
     */
    @Override
    public boolean isRunning() {
        return mRunning;
    }

    /**************************************************************************/
    /* Bridge methods                                                         */
    /**************************************************************************/

    /**
     * Marked as public to be called from the Property.
     * Force drawable repaint.
     *
     * @see {@link #mAngleProperty}.
     */
    public void setCurrentGlobalAngle(float angle) {
        this.mCurrentGlobalAngle = angle;
        invalidateSelf();
    }

    /**
     * Marked as public for Property.get.
     */
    public float getCurrentGlobalAngle() {
        return mCurrentGlobalAngle;
    }

    /**
     * Marked as public to be called from the Property.
     * Force drawable repaint.
     *
     * @see {@link #mSweepProperty}.
     */
    public void setCurrentSweepAngle(float sweepAngle) {
        mCurrentSweepAngle = sweepAngle;
        invalidateSelf();
    }

    /**
     * Marked as public for Property.get.
     */
    public float getCurrentSweepAngle() {
        return mCurrentSweepAngle;
    }

    /**************************************************************************/
    /* Private methods                                                        */
    /**************************************************************************/

    /**
     * Toggle appearing mode.
     */
    private void toggleAppearingMode() {
        mModeAppearing = !mModeAppearing;

        if (mModeAppearing) {
            // Upon the direction change, shift the start angle
            mCurrentGlobalAngleOffset = (mCurrentGlobalAngleOffset + 60) % 360;
        }
    }

    /**************************************************************************/
    /* {@link Drawable} methods                                               */
    /**************************************************************************/

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Inset by half the border width so the stroke fits inside the bounds
        fBounds.left = bounds.left + mBorderWidth / 2f + .5f;
        fBounds.right = bounds.right - mBorderWidth / 2f - .5f;
        fBounds.top = bounds.top + mBorderWidth / 2f + .5f;
        fBounds.bottom = bounds.bottom - mBorderWidth / 2f - .5f;
    }

    /**************************************************************************/
    /* Animations                                                             */
    /**************************************************************************/

    /**
     * Setup {@link ObjectAnimator}s for animating the properties: mCurrentGlobalAngle and mCurrentSweepAngle.
     */
    private void setupAnimations() {
        // With only an end value, the animator starts from the property's current value, so after
        // a cancel and restart the first cycle covers a shorter range.
        mObjectAnimatorAngle = ObjectAnimator.ofFloat(this, mAngleProperty, 360f);
        mObjectAnimatorAngle.setInterpolator(ANGLE_INTERPOLATOR);
        mObjectAnimatorAngle.setDuration(2000);
        mObjectAnimatorAngle.setRepeatMode(ValueAnimator.RESTART);
        mObjectAnimatorAngle.setRepeatCount(ValueAnimator.INFINITE);

        // Each 600ms sweep cycle restarts from its start value; onAnimationRepeat flips between
        // growing and shrinking, so one full grow-and-shrink takes 1200ms.
        mObjectAnimatorSweep = ObjectAnimator.ofFloat(this, mSweepProperty, 300f);
        mObjectAnimatorSweep.setInterpolator(SWEEP_INTERPOLATOR);
        mObjectAnimatorSweep.setDuration(600);
        mObjectAnimatorSweep.setRepeatMode(ValueAnimator.RESTART);
        mObjectAnimatorSweep.setRepeatCount(ValueAnimator.INFINITE);
        mObjectAnimatorSweep.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {}
            @Override public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {
                toggleAppearingMode();
            }
        });
    }
}
