/*
 * Draws a single-color anti-aliased oval, a circle when the bounds are square, either as a solid
 * disk or as a ring. The constructor sets up the one paint. onBoundsChange turns the given bounds
 * into the inset rectangle kept in fBounds, and draw paints only that rectangle, so nothing useful
 * shows until bounds are set. Alpha and color filter calls change the same paint.
 */
package com.telmezo.custom.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircularDrawable extends Drawable {
    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * The bounds.
     */
    private final RectF fBounds = new RectF();

    /**
     * The paint.
     */
    private final Paint mPaint;

    /**************************************************************/
    /* Constructor                                                */
    /**************************************************************/

    /**
     * Constructor
     */
    public CircularDrawable(int color, boolean fill, float strokeWidth) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // true paints a solid disk; false paints only an outline of the given stroke width.
        mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(color);
    }

    /**************************************************************************/
    /* Public methods                                                         */
    /**************************************************************************/

    /**
     * @see {@link Drawable#draw(Canvas)}
     */
    @Override
    public void draw(Canvas canvas) {
        // fBounds stays all zero until onBoundsChange runs, so the oval has no size before then.
        canvas.drawOval(fBounds, mPaint);
    }

    /**
     * @see {@link Drawable#setAlpha(int)}
     */
    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /**
     * @see {@link Drawable#setColorFilter(ColorFilter)}
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    /**
     * @see {@link Drawable#getOpacity()}
     */
    @Override
    public int getOpacity() {
        // Reports transparent whatever the color, since the area outside the oval is never
        // painted.
        return PixelFormat.TRANSPARENT;
    }

    /**************************************************************************/
    /* {@link Drawable} methods                                               */
    /**************************************************************************/

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The stroke is centered on the oval edge, so insetting by half its width keeps it inside
        // the bounds: width 4 on bounds 0 to 100 gives 2 to 98. The inset also applies in fill
        // mode, where it shrinks the disk.
        float strokeInset = mPaint.getStrokeWidth() / 2f;
        fBounds.left = bounds.left + strokeInset;
        fBounds.right = bounds.right - strokeInset;
        fBounds.top = bounds.top + strokeInset;
        fBounds.bottom = bounds.bottom - strokeInset;
    }
}
