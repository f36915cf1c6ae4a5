package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;

import com.telmezo.custom.common.PlayButton;
import com.telmezo.custom.prod.app_53403.R;

/**
 * Image button that shows a play or pause icon, and swaps its background for a spinning ring while
 * buffering.
 */
public class CircularPlayButton extends ImageButton {
    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * Current play state.
     */
    private PlayButton.State _state;

    /**
     * The play icon.
     */
    private Drawable _playIconDrawable;

    /**
     * The pause icon.
     */
    private Drawable _pauseIconDrawable;

    /**
     * The background drawaBle.
     */
    private Drawable _backgroundDrawable;

    /**
     * The buffering animation drawable.
     */
    private CircularSpinnerDrawable _bufferingAnimation;

    /**************************************************************************/
    /* Constructor                                                            */
    /**************************************************************************/

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs the style attributes.
     */
    public CircularPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        _init(context, attrs);
    }

    /**************************************************************************/
    /* Public methods                                                         */
    /**************************************************************************/

    /**
     * Return the current play state.
     *
     * @return the current play state.
     */
    public PlayButton.State getState() {
        return _state;
    }

    /**
     * Set the play button state.
     *
     * @param state the state to set.
     * @param animate ignored, the view is always updated without animation.
     */
    public void setState(PlayButton.State state, boolean animate) {
        // Setting the same state again does nothing, so a repeat call never restarts the buffering
        // animation.
        if (state == _state) {
            return;
        }

        // Update view without animation
        _setStateInternal(state);
    }

    /**
     * Set the foreground color to the buffer animator.
     *
     * @param color the foreground color.
     */
    public void setBufferingForegroundColor(int color) {
        _bufferingAnimation.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        // Reapplies the current state so a buffering background picks up the new color filter;
        // this needs a state to be set already, which _init ensures.
        _setStateInternal(getState()); // This will update the drawable
    }

    /**************************************************************************/
    /* {@link ImageButton} methods                                            */
    /**************************************************************************/

    /**
     * @see {@link ImageButton#onVisibilityChanged(View, int)}
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This callback can run during the superclass constructor, before _init has created the
        // animation, so a null check is needed.
        if (_bufferingAnimation == null) {
            return;
        }

        // The spinner runs only while buffering and visible, so a hidden button does not keep the
        // animator busy.
        if (getState() == PlayButton.State.BUFFERING && visibility == View.VISIBLE) {
            _bufferingAnimation.start();
        } else {
            _bufferingAnimation.stop();
        }
    }

    /**
     * @see {@link ImageButton#onAttachedToWindow()}
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (_bufferingAnimation != null && getState() == PlayButton.State.BUFFERING && getVisibility() == View.VISIBLE) {
            _bufferingAnimation.start();
        }
    }

    /**
     * @see {@link ImageButton#onDetachedFromWindow()}
     */
    @Override
    protected void onDetachedFromWindow() {
        if (_bufferingAnimation != null) {
            _bufferingAnimation.stop();
        }

        super.onDetachedFromWindow();
    }

    /**************************************************************************/
    /* Private methods                                                        */
    /**************************************************************************/

    /**
     * Set the play button state, without starting transaction animations.
     *
     * @param state the state to set.
     */
    private void _setStateInternal(PlayButton.State state) {
        _state = state;

        // A null state would throw here; only PAUSED, PLAYING and BUFFERING are handled, and any
        // other value leaves the drawables unchanged.
        switch (state) {
        case PAUSED:
            setImageDrawable(_playIconDrawable);
            setBackground(_backgroundDrawable);
            _bufferingAnimation.stop();
            break;

        case PLAYING:
            setImageDrawable(_pauseIconDrawable);
            setBackground(_backgroundDrawable);
            _bufferingAnimation.stop();
            break;

        case BUFFERING:
            // Buffering keeps the pause icon and puts the spinner in the background slot, where it
            // replaces the static background.
            setImageDrawable(_pauseIconDrawable);
            setBackground(_bufferingAnimation);
            _bufferingAnimation.start();
            break;
        }
    }

    /**
     * Initialize the view.
     *
     * @param context the context.
     * @param attrs the style attributes.
     */
    private void _init(Context context, AttributeSet attrs) {
        // Get attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.telmezo.custom.R.styleable.CircularPlayButton, 0, 0);
        // Indexes 0 to 6 below are positions within the CircularPlayButton styleable.
        final Resources r = context.getResources();

        try {
            // Load attributes
            final int bgColor = a.getColor(1, 0);
            final int fgColor = a.getColor(2, r.getColor(R.color.accent));
            // Defaults to 2dp in pixels. Casting to int truncates before Math.round, so 2dp at
            // density 1.75 gives 3, not 4.
            final int borderWidthDefault = Math.round((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, r.getDisplayMetrics()));
            final int borderWidth = a.getDimensionPixelSize(3, borderWidthDefault);

            // Initialize buffering animation
            _bufferingAnimation = new CircularSpinnerDrawable(r.getColor(R.color.white), bgColor, borderWidth);
            // The spinner is built with white, so a MULTIPLY filter with fgColor makes it show
            // fgColor.
            _bufferingAnimation.setColorFilter(fgColor, PorterDuff.Mode.MULTIPLY);

            boolean circularBackground = a.getBoolean(6, false);

            if (circularBackground) {
                // The ring is built from the configured background color and drawn with a stroke
                // of the same width as the spinner.
                _backgroundDrawable = new CircularDrawable(bgColor, false, borderWidth);

            } else {
                _backgroundDrawable = a.getDrawable(0);
            }

            // Load icons
            _playIconDrawable = ResourcesCompat.getDrawable(r, a.getResourceId(5, R.drawable.ic_play_arrow_white_36dp), null);
            _pauseIconDrawable = ResourcesCompat.getDrawable(r, a.getResourceId(4, R.drawable.ic_pause_white_36dp), null);

        } finally {
            // The TypedArray is recycled even if loading throws.
            a.recycle();
        }

        // Set default state to paused
        setState(PlayButton.State.PAUSED, false);
    }
}
