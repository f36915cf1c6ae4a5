/*
 * Wires the presenter's web view field to the tos_webview view found in a given root view. unbind
 * clears it again, and a second unbind throws because target is already null.
 */
package com.telmezo.custom.tos;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class AcceptTosUpdatePresenter_ViewBinding implements Unbinder {
  private AcceptTosUpdatePresenter target;

  @UiThread
  public AcceptTosUpdatePresenter_ViewBinding(AcceptTosUpdatePresenter target, View source) {
    this.target = target;

    // The lookup is required: a layout without a tos_webview WebView makes ButterKnife throw
    // instead of binding null.
    target._webview = Utils.findRequiredViewAsType(source, R.id.tos_webview, "field '_webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptTosUpdatePresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._webview = null;
  }
}
