/*
 * Adds two options to the pager: swiping can be switched off, and its height can be capped by an
 * XML dimension. When swiping is off, both touch entry points return false, so this pager neither
 * intercepts nor handles touches. A cap of 0, the value when the attribute is absent, leaves
 * measuring as the superclass does it.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.EnhancedViewPager;

import com.telmezo.custom.R;

/**
 * View pager whose scrolling can be disabled and whose height can be capped
 */
public class HorizontalViewPager extends EnhancedViewPager {

    private int     _maxHeight;
    private boolean _scrollEnabled;

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        _scrollEnabled = true;

        // Turns off the edge glow drawn when dragging past the first or last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
        _initFromAttributes(attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        _scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets the touch reach the children.
        if ( ! _scrollEnabled) return false;

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the gesture is not consumed and can go to views further up the
        // tree.
        if ( ! _scrollEnabled) return false;

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // There's no max height constraint, so handling it like default
        if (_maxHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int parentWidth     = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight    = MeasureSpec.getSize(heightMeasureSpec);
        int height          = parentHeight;

        // For example, a 300px cap in an 800px tall parent gives a height of 300. In a 200px
        // parent the height stays at 200.
        height = Math.min(_maxHeight, height);

        // The width is forced to EXACTLY too, so the pager takes the parent's full width whenever
        // a cap applies.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void _initFromAttributes(AttributeSet attrs) {
        TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.HorizontalViewPager, 0, 0);

        try {
            _maxHeight = styledAttributes.getDimensionPixelSize(0, 0);

        } finally {
            styledAttributes.recycle();
        }
    }

}
