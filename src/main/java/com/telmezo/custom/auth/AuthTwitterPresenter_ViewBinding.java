/*
 * Connects an AuthTwitterPresenter to its inflated layout. The constructor finds the profile
 * image, name label, two buttons, button container and terms checkbox in the source view, assigns
 * them to the presenter's fields, and wires the two buttons to onSignInClicked and
 * onContinueClicked. The button views are kept in view7f090071 and view7f090070 so that unbind can
 * detach their listeners. unbind may run only once, and it nulls every bound field.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class AuthTwitterPresenter_ViewBinding implements Unbinder {
  private AuthTwitterPresenter target;

  private View view7f090071;

  private View view7f090070;

  public AuthTwitterPresenter_ViewBinding(final AuthTwitterPresenter target, View source) {
    this.target = target;

    View view;
    target._userPictureView = Utils.findRequiredViewAsType(source, R.id.auth_twitter_profile_image, "field '_userPictureView'", ImageView.class);
    target._userNameView = Utils.findRequiredViewAsType(source, R.id.auth_twitter_profile_name, "field '_userNameView'", TextView.class);
    // findRequiredView throws, naming this description string, if the id is absent from source, so
    // every id used here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.auth_twitter_login_button, "field '_loginButton' and method 'onSignInClicked'");
    target._loginButton = Utils.castView(view, R.id.auth_twitter_login_button, "field '_loginButton'", Button.class);
    view7f090071 = view;
    // DebouncingOnClickListener ignores a rapid second tap, so a double tap does not call
    // onSignInClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_twitter_continue_button, "field '_continueButton' and method 'onContinueClicked'");
    target._continueButton = Utils.castView(view, R.id.auth_twitter_continue_button, "field '_continueButton'", Button.class);
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    target._buttons = Utils.findRequiredView(source, R.id.auth_twitter_buttons, "field '_buttons'");
    target._checkbox = Utils.findRequiredViewAsType(source, R.id.auth_twitter_check_terms, "field '_checkbox'", TermsCheckBox.class);
  }

  @Override
  public void unbind() {
    final AuthTwitterPresenter target = this.target;
    // The first unbind sets target to null, so a second call fails here before it touches the
    // already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userPictureView = null;
    target._userNameView = null;
    target._loginButton = null;
    target._continueButton = null;
    target._buttons = null;
    target._checkbox = null;

    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;
  }
}
