/*
 * ButterKnife binding for LoadingActivity: the constructor finds the progress and error views in
 * the given root view, stores them on the activity and makes error-view clicks call onRetryClick.
 * unbind reverses this once.
 */
package com.telmezo.custom;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  private View _clickableErrorView;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the field in that error.
    target._loading = Utils.findRequiredView(source, R.id.loading_progress, "field '_loading'");
    View view;
    target._errorView = Utils.findRequiredView(source, R.id.loading_error, "field '_errorView' and method 'onRetryClick'");
    view = target._errorView;
    // Kept separately so unbind can still remove the listener after the activity's field has been
    // nulled.
    _clickableErrorView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers at most one retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRetryClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingActivity target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._loading = null;
    target._errorView = null;

    // The anonymous listener captures the activity, so removing it lets the view stop referencing
    // the activity.
    _clickableErrorView.setOnClickListener(null);
    _clickableErrorView = null;
  }
}
