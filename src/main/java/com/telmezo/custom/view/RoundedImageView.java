/*
 * Draws the image through a clip shaped as a rounded rectangle or an oval sized to the view, then
 * strokes the border over it outside the clip. Border color, width, corner radius and oval mode
 * come from the RoundedImageView styled attributes, defaulting to zero or false. Only the border
 * color can be changed afterwards.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telmezo.custom.R;

/**
 * An ImageView clipped to rounded corners, or to an oval, with an optional border.
 */
public class RoundedImageView extends ImageView {

    private final Paint _borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path _clipPath = new Path();
    private final RectF _bounds = new RectF();
    private float _borderWidth;
    private float _cornerRadius;
    private boolean _oval;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 (android:scaleType) is read by ImageView itself.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundedImageView, 0, 0);
        try {
            // Indices 1 to 4 are the border color, border width, corner radius and oval flag.
            _borderPaint.setColor(a.getColor(1, 0));
            _borderWidth = a.getDimension(2, 0);
            _cornerRadius = a.getDimension(3, 0);
            _oval = a.getBoolean(4, false);
        } finally {
            // Recycled in finally so the array is released even if a read throws.
            a.recycle();
        }

        _borderPaint.setStyle(Paint.Style.STROKE);
        _borderPaint.setStrokeWidth(_borderWidth);
    }

    public void setBorderColor(int color) {
        _borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        _bounds.set(0, 0, getWidth(), getHeight());
        // Rebuilt on every draw so the clip follows changes in the view's size.
        _clipPath.reset();
        if (_oval) {
            // In oval mode the corner radius is ignored.
            _clipPath.addOval(_bounds, Path.Direction.CW);
        } else {
            _clipPath.addRoundRect(_bounds, _cornerRadius, _cornerRadius, Path.Direction.CW);
        }

        canvas.save();
        canvas.clipPath(_clipPath);
        super.onDraw(canvas);
        // Restored before the border is drawn so the stroke is not clipped away.
        canvas.restore();

        if (_borderWidth > 0) {
            // The stroke is centred on its path, so insetting by half its width keeps it inside
            // the view. For a 100 by 100 view with width 4, the path runs from 2 to 98 and the
            // stroke covers 0 to 100.
            _bounds.inset(_borderWidth / 2, _borderWidth / 2);
            if (_oval) {
                canvas.drawOval(_bounds, _borderPaint);
            } else {
                canvas.drawRoundRect(_bounds, _cornerRadius, _cornerRadius, _borderPaint);
            }
        }
    }
}
