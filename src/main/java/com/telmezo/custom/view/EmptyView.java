package com.telmezo.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telmezo.custom.prod.app_53403.R;

/**
 * Empty view used in a list when it has no items.
 */
public class EmptyView extends ScrollView {
    /**************************************************************************/
    /* Fields                                                                 */
    /**************************************************************************/

    /**
     * {@link ButterKnife} binder.
     */
    private Unbinder _unbinder;

    /**
     * The current title.
     */
    private String _title;

    /**
     * The current message.
     */
    private String _message;

    /**
     * The current image.
     */
    private Drawable _image;

    /**
     * The title view.
     */
    @BindView(R.id.empty_view_title)
    TextView _titleView;

    /**
     * The message view.
     */
    @BindView(R.id.empty_view_message)
    TextView _messageView;

    /**
     * The image view.
     */
    @BindView(R.id.empty_view_image)
    ImageView _imageView;

    /**
     * Whether the view attached to the window or not.
     */
    private boolean _attached;

    /**************************************************************************/
    /* Constructor                                                            */
    /**************************************************************************/

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs the style attributes.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _initFromAttributes(context, attrs);
    }

    /**************************************************************************/
    /* {@link ScrollView} methods                                             */
    /**************************************************************************/

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Views are bound on every attach and unbound on detach, so the bound fields are valid
        // only while attached.
        _unbinder = ButterKnife.bind(this);
        _attached = true;
        _updateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        _attached = false;

        // Unbind ButterKnife
        if (_unbinder != null) {
            _unbinder.unbind();
            _unbinder = null;
        }

        super.onDetachedFromWindow();
    }

    /**************************************************************************/
    /* Private methods                                                        */
    /**************************************************************************/

    /**
     * Initialize the view with the given attributes.
     *
     * @param context the context.
     * @param attrs the style attributes.
     */
    private void _initFromAttributes(Context context, AttributeSet attrs) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated into this ScrollView with attach=true, so the list_empty layout should have a
        // single root.
        inflater.inflate(R.layout.list_empty, this, true);

        // Get attributes
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.telmezo.custom.R.styleable.EmptyView, 0, 0);

        try {
            // Load attributes
            _title = a.getString(2);
            _message = a.getString(1);
            _image = a.getDrawable(0);

        } finally {
            a.recycle();
        }
    }

    /**
     * Update the view to reflect the current attributes.
     */
    private void _updateView() {
        // The bound views exist only while attached, so updating before that would dereference
        // null fields.
        if(!_attached) {
            return;
        }

        if (isInEditMode()) {
            // Placeholders are used only in the layout preview, and only when no attribute was
            // given.
            if (_title == null && _message == null && _image == null) {
                _title = "Empty title";
                _message = "Empty message";
                _image = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
            }
        }

        _titleView.setText(_title);
        // A null value hides the matching view instead of leaving an empty slot.
        _titleView.setVisibility(_title == null ? GONE : VISIBLE);

        _messageView.setText(_message);
        _messageView.setVisibility(_message == null ? GONE : VISIBLE);

        _imageView.setImageDrawable(_image);
        _imageView.setVisibility(_image == null ? GONE : VISIBLE);
    }
}
