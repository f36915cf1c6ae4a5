/*
 * Connects a LoadingViewHolder to its progress bar: the constructor looks the bar up by id in the
 * given view, and unbind clears it again.
 */
package com.telmezo.custom.common.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class LoadingViewHolder_ViewBinding implements Unbinder {
    private LoadingViewHolder target;

    public LoadingViewHolder_ViewBinding(LoadingViewHolder target, View source) {
        this.target = target;

        // Fails with an exception if the view has no such id or the view is not a ProgressBar.
        target.progress = Utils.findRequiredViewAsType(source, R.id.list_status_loading_progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        LoadingViewHolder target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress = null;
    }
}
