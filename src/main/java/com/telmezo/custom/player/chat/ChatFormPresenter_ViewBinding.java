/*
 * Binds ChatFormPresenter's toolbar, text field, send button and both status banners from a source
 * view, and wires clicks on the unverified banner to onVerifyUserClick. unbind nulls every bound
 * field, removes that click listener and drops the target.
 */
package com.telmezo.custom.player.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class ChatFormPresenter_ViewBinding implements Unbinder {
  private ChatFormPresenter target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View unverifiedViewClickTarget;

  @UiThread
  public ChatFormPresenter_ViewBinding(final ChatFormPresenter target, View source) {
    this.target = target;

    View view;
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.chat_toolbar, "field '_toolbar'", Toolbar.class);
    target._textField = Utils.findRequiredViewAsType(source, R.id.chat_send_message, "field '_textField'", EditText.class);
    target._sendButton = Utils.findRequiredViewAsType(source, R.id.chat_send_button, "field '_sendButton'", ImageButton.class);
    target._bannedView = Utils.findRequiredView(source, R.id.chat_status_banned, "field '_bannedView'");
    // The unverified banner is both a bound field and the click source for onVerifyUserClick.
    view = Utils.findRequiredView(source, R.id.chat_status_unverified, "field '_unverifiedView' and method 'onVerifyUserClick'");
    target._unverifiedView = view;
    unverifiedViewClickTarget = view;
    // Clicks pass through DebouncingOnClickListener before reaching onVerifyUserClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyUserClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFormPresenter target = this.target;
    // target is cleared on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._toolbar = null;
    target._textField = null;
    target._sendButton = null;
    target._bannedView = null;
    target._unverifiedView = null;

    // Removing the listener stops the banner from keeping a reference to the presenter after
    // unbinding.
    unverifiedViewClickTarget.setOnClickListener(null);
    unverifiedViewClickTarget = null;
  }
}
