/*
 * A SeekBar that draws one bitmap at each of a set of progress positions, on top of the normal
 * bar. The mark bitmap comes from an optional XML drawable attribute or from setMarksDrawable, and
 * setMarksTint can recolor it afterwards. Decoding the bitmap also works out offsets that centre
 * it on its point. onDraw first draws the bar and then places each mark along the padded track in
 * proportion to getMax(). Nothing is drawn until there is both a non-empty positions array and a
 * bitmap.
 */
package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.telmezo.custom.R;

/**
 * A seek bar with the ability to make custom draw marks on a specific position of the seek bar
 */
public class MarkedSeekBar extends SeekBar {

    private int[]   _marksPositions;
    private Bitmap  _markBitmap;
    private int     _markXOffset;
    private int     _markYOffset;


    public MarkedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        _marksPositions = null;
        _markBitmap = null;

        _markXOffset = 0;
        _markYOffset = 0;

        _init(context, attrs);
    }

    private void _init(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MarkedSeekBar, 0, 0);

        try {
            // A resource id of 0 means the attribute is absent, and no bitmap is loaded.
            int markDrawableId = styledAttributes.getResourceId(0, 0);

            if (markDrawableId != 0) {
                _prepareMarkBitmap(markDrawableId);
            }

        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Positions are in progress units, on the same scale as getMax().
     */
    public void setMarks(int[] positions) {
        _marksPositions = positions;
        invalidate();
    }

    public void setMarksDrawable(int id) {
        // Reloading the bitmap drops any tint set earlier, so setMarksTint has to be called again
        // afterwards.
        _prepareMarkBitmap(id);
        invalidate();
    }

    public void setMarksTint(int color) {
        // There is nothing to recolor until a mark bitmap has been loaded.
        if (_markBitmap == null) return;

        Paint paint = new Paint();

        // SRC_IN keeps the mark's alpha and replaces its color, so the shape is kept and only the
        // color changes.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        Bitmap coloredBitmap = Bitmap.createBitmap(_markBitmap.getWidth(), _markBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(coloredBitmap);

        canvas1.drawBitmap(_markBitmap, 0, 0, paint);

        // The tinted copy replaces the bitmap in place, so a second tint is applied to the already
        // tinted image.
        _markBitmap = coloredBitmap;
    }

    private void _prepareMarkBitmap(int markDrawableId) {
        _markBitmap = BitmapFactory.decodeResource(getResources(), markDrawableId);

        if (_markBitmap != null) {
            // Offsets to centralize the mark in the position
            _markXOffset = -Math.round(_markBitmap.getWidth() / 2f);
            _markYOffset = -Math.round(_markBitmap.getHeight() / 2f);

        } else {
            // Resetting the offsets keeps them from describing a bitmap that is gone.
            _markXOffset = 0;
            _markYOffset = 0;
        }
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMarks(canvas);
    }

    private void drawMarks(Canvas canvas) {
        if (_marksPositions == null || _marksPositions.length == 0 || _markBitmap == null) {
            return;
        }

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int available = w - paddingLeft - paddingRight;
        int max = getMax();

        int save = canvas.save();

        for (int i : _marksPositions) {
            // For example, on a 300px canvas with 16px padding on each side, the track is 268px.
            // With a max of 100, a mark at 25 gives x = 67, centred at 16 + 67 = 83.
            int x = Math.round((i / (float) max) * available);
            // Marks are centred vertically on the canvas, not on the track drawable.
            int y = Math.round(h / 2f);

            canvas.drawBitmap(_markBitmap, _markXOffset + paddingLeft + x, _markYOffset + y, null);
        }

        canvas.restoreToCount(save);
    }

}
