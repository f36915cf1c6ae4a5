/*
 * Sizes itself to a fixed width-to-height ratio taken from XML attributes. The ratio defaults to
 * 1:1, width-based and allowed to overflow. By default the parent's width sets the size and the
 * height follows from the ratio. A height-based layout works the other way round. With the
 * no-overflow option, a derived side that exceeds the parent's size is clamped, and the other side
 * is worked out again from the clamped one. Both final sizes are passed to FrameLayout as EXACTLY
 * specs, so the children are measured inside that box.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.telmezo.custom.R;

/**
 * FrameLayout with width/height ratio forced as of px attributes
 */
public class FixedRatioFrameLayout extends FrameLayout {

    private float   _widthRatio;
    private float   _heightRatio;
    private boolean _heightBased;
    private boolean _noOverflow;


    public FixedRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        _widthRatio     = 1;
        _heightRatio    = 1;
        _heightBased    = false;
        _noOverflow     = false;

        _initFromAttributes(attrs);
    }


    @Override
    protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Only the size of each spec is used, whatever its mode.
        int parentWidth     = MeasureSpec.getSize(parentWidthMeasureSpec);
        int parentHeight    = MeasureSpec.getSize(parentHeightMeasureSpec);
        int width           = parentWidth;
        int height          = parentHeight;

        if (_heightBased) {
            width = Math.round((height * _widthRatio) / _heightRatio);
            if (_noOverflow && width > parentWidth) {
                width   = parentWidth;
                height  = Math.round((width * _heightRatio) / _widthRatio);
            }
        } else {
            // For example, with a width-based 16:9 ratio and a 400px wide parent, the height is
            // round(400*9/16) = 225.
            height = Math.round((width * _heightRatio) / _widthRatio);
            if (_noOverflow && height > parentHeight) {
                // With noOverflow and a parent only 200px tall, 225 is too tall, so the height
                // becomes 200 and the width round(200*16/9) = 356.
                height  = parentHeight;
                width   = Math.round((height * _widthRatio) / _heightRatio);
            }
        }

        parentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        parentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    private void _initFromAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.FixedRatioFrameLayout, 0, 0);

        try {
            // Each value is read by its index in the styleable array, with defaults that match the
            // constructor's values.
            _widthRatio = styledAttributes.getFloat(3, 1);
            _heightRatio = styledAttributes.getFloat(1, 1);
            _heightBased = styledAttributes.getBoolean(0, false);
            _noOverflow = styledAttributes.getBoolean(2, false);

        } finally {
            styledAttributes.recycle();
        }
    }

}
