/*
 * Shows an endlessly rotating arc as the background of an otherwise empty view, with colors and
 * stroke width taken from XML attributes. The constructor reads the attributes, builds one
 * CircularSpinnerDrawable and installs it as background, starting it at once when visible. The
 * visibility, attach and detach hooks then start the drawable while the view is visible and
 * attached, and stop it otherwise. setForegroundColor tints only the arc, not the background ring.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telmezo.custom.prod.app_53403.R;

public class CircularSpinner extends View {
    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * The foreground drawable.
     */
    private CircularSpinnerDrawable _drawableProgress;

    /**
     * The spinner border width.
     */
    private int _borderWidth;

    /**
     * Spinner foreground color.
     */
    private int _fgColor;

    /**
     * Spinner background color.
     */
    private int _bgColor;

    /**************************************************************************/
    /* Constructor                                                            */
    /**************************************************************************/

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs the style attributes.
     */
    public CircularSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initFromAttributes(attrs);
    }

    /**************************************************************************/
    /* Public methods                                                         */
    /**************************************************************************/

    /**
     * Set the foreground color to the progress spinner.
     *
     * @param color the foreground color.
     */
    public void setForegroundColor(int color) {
        // MULTIPLY combines color with the arc's own color channel by channel, so the arc shows
        // exactly color only when its base color is white: a channel of 128 times 255, over 255,
        // stays 128.
        _drawableProgress.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**************************************************************************/
    /* {@link View} methods                                                   */
    /**************************************************************************/

    /**
     * @see {@link View#onVisibilityChanged(View, int)}
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Returns early if the drawable has not been created yet, as before _initFromAttributes
        // has run.
        if (_drawableProgress == null) {
            return;
        }

        // visibility here is that of changedView, which may be an ancestor. start and stop return
        // early when the drawable is already in that state.
        if (visibility == View.VISIBLE) {
            _drawableProgress.start();
        } else {
            _drawableProgress.stop();
        }
    }

    /**
     * @see {@link View#onAttachedToWindow()}
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Skips starting while hidden; a later change to visible starts it through
        // onVisibilityChanged.
        if (_drawableProgress == null || getVisibility() != View.VISIBLE) {
            return;
        }

        _drawableProgress.start();
    }

    /**
     * @see {@link View#onDetachedFromWindow()}
     */
    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endlessly repeating animators so they stop updating the drawable once the
        // view leaves the window.
        if (_drawableProgress != null) {
            _drawableProgress.stop();
        }

        super.onDetachedFromWindow();
    }

    /**************************************************************************/
    /* Private methods                                                        */
    /**************************************************************************/

    /**
     * Initialize the control.
     *
     * @param attrs the style attributes.
     */
    private void _initFromAttributes(AttributeSet attrs) {
        // The indices below refer to entries of this styleable: 1 foreground, 0 background, 2
        // border width.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, com.telmezo.custom.R.styleable.CircularSpinner, 0, 0);
        final Resources r = getResources();

        try {
            // Load attributes
            _fgColor = a.getColor(1, ContextCompat.getColor(getContext(), R.color.accent));
            // A background of 0 makes CircularSpinnerDrawable skip its full background ring.
            _bgColor = a.getColor(0, 0);

            // The (int) cast truncates before Math.round, so 4dp at density 2.625, which is 10.5
            // px, becomes 10; at density 2 it is 8.
            final int defaultBorderWidth = Math.round((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, r.getDisplayMetrics()));
            _borderWidth = a.getDimensionPixelSize(2, defaultBorderWidth);

        } finally {
            // This runs in finally so the array is recycled even if a read throws; no read may
            // follow it.
            a.recycle();
        }

        // Initialize the progress spinner
        _drawableProgress = new CircularSpinnerDrawable(_fgColor, _bgColor, _borderWidth);
        // As background, the drawable receives the view's bounds, and its onBoundsChange insets
        // the arc by half the border width.
        setBackground(_drawableProgress);

        if (getVisibility() == View.VISIBLE) {
            _drawableProgress.start();
        }
    }
}
