/*
 * Draws a filled red dot in the top-right corner of an image button when its indicator flag is on.
 * The dot is painted after the button's normal drawing, so it sits on top of the image. Its paint,
 * radius and position are worked out lazily on the first draw that shows it, then reused. The flag
 * survives saved state by wrapping the superclass state in a Bundle.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.telmezo.custom.prod.app_53403.R;

/**
 * Allows to display an image button with an unread indicator
 */
public class IndicatorImageButton extends ImageButton {

    private boolean  _indicatorEnabled;
    private Paint    _indicatorPaint;
    private float    _indicatorSize;
    private float    _indicatorX;
    private float    _indicatorY;


    public IndicatorImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * postInvalidate schedules the redraw on the UI thread, so this can be called from other
     * threads.
     */
    public void setIndicator(boolean enabled) {
        _indicatorEnabled = enabled;
        postInvalidate();
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if ( ! _indicatorEnabled) return;

        _initIndicator(canvas);
        // The size dimension is used as the radius, so the dot is twice that value across.
        canvas.drawCircle(_indicatorX, _indicatorY, _indicatorSize, _indicatorPaint);
    }


    private void _initIndicator(Canvas canvas) {
        // Runs once. The position is based on the canvas width at that first draw.
        if (_indicatorPaint != null) return;

        Resources resources = getResources();

        _indicatorSize = resources.getDimension(R.dimen.button_indicator_size);

        final int color = ContextCompat.getColor(getContext(),R.color.material_red_900);

        _indicatorPaint = new Paint();
        _indicatorPaint.setColor(color);
        _indicatorPaint.setStyle(Paint.Style.FILL);
        _indicatorPaint.setAntiAlias(true);

        // For example, on a 48px wide canvas with a 4px size and a 6px margin, the centre is at x
        // = 48 - 4 - 6 = 38 and y = 6.
        _indicatorX = canvas.getWidth() - _indicatorSize - resources.getDimension(R.dimen.button_indicator_margin);
        _indicatorY = resources.getDimension(R.dimen.button_indicator_margin);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle data = new Bundle();

        data.putParcelable("superInstanceState", super.onSaveInstanceState());
        data.putBoolean("indicatorEnabled", _indicatorEnabled);

        return data;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle did not come from onSaveInstanceState here, so it goes to the
        // superclass untouched.
        if ( ! (state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle data = (Bundle) state;

        _indicatorEnabled = data.getBoolean("indicatorEnabled");

        super.onRestoreInstanceState(data.getParcelable("superInstanceState"));
    }

}
