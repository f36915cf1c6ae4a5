/*
 * Wires the activity's toolbar field to the tos_toolbar view found in a given root view. unbind
 * clears that field again, and a second unbind throws because target is already null.
 */
package com.telmezo.custom.tos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class AcceptTosUpdateActivity_ViewBinding implements Unbinder {
  private AcceptTosUpdateActivity target;

  @UiThread
  public AcceptTosUpdateActivity_ViewBinding(AcceptTosUpdateActivity target, View source) {
    this.target = target;

    // The lookup is required: if the layout has no tos_toolbar of type Toolbar, ButterKnife throws
    // instead of leaving the field null.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.tos_toolbar, "field '_toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptTosUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
  }
}
