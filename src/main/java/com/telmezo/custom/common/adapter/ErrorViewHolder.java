/*
 * Holds the full-width error row of a status list and binds its message text through ButterKnife.
 */
package com.telmezo.custom.common.adapter;

import com.telmezo.custom.prod.app_53403.R;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

class ErrorViewHolder extends BaseViewHolder {
    @BindView(R.id.list_status_error_message)
    public TextView message;

    public ErrorViewHolder(View view) {
        super(view, true);
        ButterKnife.bind(this, view);
    }
}
