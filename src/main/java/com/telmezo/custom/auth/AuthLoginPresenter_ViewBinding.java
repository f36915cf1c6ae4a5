/*
 * Binds the login presenter to its inflated layout. The constructor looks up the email and
 * password inputs and three buttons by resource id and stores them in the presenter's fields. It
 * also gives each button a debounced click listener that calls the matching presenter handler.
 * unbind() reverses this: it nulls the presenter's fields and detaches the listeners, and it may
 * run only once per binding.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.form.EditText;
import com.telmezo.custom.prod.app_53403.R;

public class AuthLoginPresenter_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind(); a null value here is how a second unbind is detected.
   */
  private AuthLoginPresenter target;

  /**
   * These three views are kept apart from the presenter's typed fields so unbind() can still
   * detach their listeners after those fields have been nulled.
   */
  private View _forgotPasswordView;

  private View _submitView;

  private View _signupView;

  public AuthLoginPresenter_ViewBinding(final AuthLoginPresenter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an EditText; the
    // quoted text names the field in that error.
    target._emailField = Utils.findRequiredViewAsType(source, R.id.auth_login_email, "field '_emailField'", EditText.class);
    target._passwordField = Utils.findRequiredViewAsType(source, R.id.auth_login_password, "field '_passwordField'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auth_login_forgot_password, "field '_forgotPasswordButton' and method 'onForgotPasswordClick'");
    target._forgotPasswordButton = Utils.castView(view, R.id.auth_login_forgot_password, "field '_forgotPasswordButton'", Button.class);
    _forgotPasswordView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap calls onForgotPasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_login_button, "field '_submitButton' and method 'onLoginClick'");
    target._submitButton = Utils.castView(view, R.id.auth_login_button, "field '_submitButton'", Button.class);
    _submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_login_swith_to_signup, "field '_signupButton' and method 'onSignupCLick'");
    target._signupButton = Utils.castView(view, R.id.auth_login_swith_to_signup, "field '_signupButton'", Button.class);
    _signupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupCLick();
      }
    });
  }

  @Override
  public void unbind() {
    AuthLoginPresenter target = this.target;
    // A second unbind() fails here instead of dereferencing the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._emailField = null;
    target._passwordField = null;
    target._forgotPasswordButton = null;
    target._submitButton = null;
    target._signupButton = null;

    _forgotPasswordView.setOnClickListener(null);
    _forgotPasswordView = null;
    _submitView.setOnClickListener(null);
    _submitView = null;
    _signupView.setOnClickListener(null);
    _signupView = null;
  }
}
