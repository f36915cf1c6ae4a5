/*
 * Compound terms-acceptance control. It inflates terms_checkbox into itself, exposes the inner
 * checkbox's state through Checkable, and shows an inline error when FormField validation finds
 * the box unchecked. The terms text is HTML from a string resource, with LinkMovementMethod so its
 * links respond to taps.
 */
package com.telmezo.custom.auth;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telmezo.custom.form.FormField;
import com.telmezo.custom.prod.app_53403.R;

public class TermsCheckBox extends FrameLayout implements Checkable, FormField {
    private TextView _error;
    private TextView _text;
    private CheckBox _checkbox;

    public TermsCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        _init(context);
    }

    private void _init(Context context) {
        View containerView = LayoutInflater.from(context).inflate(R.layout.terms_checkbox, this, true);

        _checkbox = containerView.findViewById(R.id.terms_inner_checkbox);
        _error = containerView.findViewById(R.id.terms_inner_error);
        _text = containerView.findViewById(R.id.terms_inner_text);
        _text.setMovementMethod(LinkMovementMethod.getInstance());

        _text.setText(Html.fromHtml(getResources().getString(R.string.auth_telmezo_terms)));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        _checkbox.setEnabled(enabled);
        _text.setEnabled(enabled);
    }

    @Override
    public boolean isEnabled() {
        // Enabled state is read from the inner checkbox, which setEnabled keeps in step with the
        // frame.
        return _checkbox.isEnabled();
    }

    @Override
    public void setChecked(boolean checked) {
        _checkbox.setChecked(checked);

        // Any check change made through this method hides a validation error that is showing.
        _error.setVisibility(View.GONE);
    }

    @Override
    public boolean isChecked() {
        return _checkbox.isChecked();
    }

    @Override
    public void toggle() {
        // toggle goes straight to the inner checkbox and leaves the error visibility as it was.
        _checkbox.toggle();
    }

    /** FormField **/

    @Override
    public boolean validate() {
        boolean isAccepted = isChecked();
        _error.setVisibility(isAccepted ? View.GONE : View.VISIBLE);

        return isAccepted;
    }

    public void resetDirtyState() {
        // Unchecks the box and, through setChecked, hides the error.
        setChecked(false);
    }
}
