/*
 * Holds the full-width loading row of a status list and binds its progress bar through
 * ButterKnife.
 */
package com.telmezo.custom.common.adapter;

import com.telmezo.custom.prod.app_53403.R;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

class LoadingViewHolder extends BaseViewHolder {
    @BindView(R.id.list_status_loading_progress)
    public ProgressBar progress;

    public LoadingViewHolder(View view) {
        super(view, true);
        ButterKnife.bind(this, view);
    }
}
