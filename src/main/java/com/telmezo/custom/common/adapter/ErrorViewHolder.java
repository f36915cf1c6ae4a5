package com.telmezo.custom.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Error row with a message; it always spans the full width.
 */
class ErrorViewHolder extends BaseViewHolder {
    @BindView
    public TextView message;

    public ErrorViewHolder(View view) {
        super(view, true);
        ButterKnife.bind(this, view);
    }
}
