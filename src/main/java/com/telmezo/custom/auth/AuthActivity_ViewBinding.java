/*
 * ButterKnife binding for AuthActivity: finds the toolbar and progress bar in the root view, casts
 * them to their expected types and stores them on the activity; unbind clears them.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or not of the requested class, naming the field in the
    // message.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.auth_toolbar, "field '_toolbar'", Toolbar.class);
    target._progress = Utils.findRequiredViewAsType(source, R.id.auth_progress, "field '_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // Unbinding twice is treated as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
    target._progress = null;
  }
}
