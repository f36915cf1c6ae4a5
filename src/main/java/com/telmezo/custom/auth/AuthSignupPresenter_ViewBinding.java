/*
 * Connects an AuthSignupPresenter to its inflated signup layout. The constructor resolves four
 * text inputs, two buttons and the terms checkbox by id into the presenter's fields. It gives the
 * two buttons debounced listeners that call onSignupCLick and onLoginClick. unbind() may run at
 * most once; it nulls every field it set and removes both listeners.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.form.EditText;
import com.telmezo.custom.prod.app_53403.R;

public class AuthSignupPresenter_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which marks this binding as spent.
   */
  private AuthSignupPresenter target;

  /**
   * Kept so unbind() can remove the listener even though the presenter's button field is nulled
   * first.
   */
  private View _submitView;

  private View _loginView;

  public AuthSignupPresenter_ViewBinding(final AuthSignupPresenter target, View source) {
    this.target = target;

    target._fullname = Utils.findRequiredViewAsType(source, R.id.auth_signup_fullname, "field '_fullname'", EditText.class);
    target._email = Utils.findRequiredViewAsType(source, R.id.auth_signup_email, "field '_email'", EditText.class);
    target._password = Utils.findRequiredViewAsType(source, R.id.auth_signup_password, "field '_password'", EditText.class);
    target._passwordRepeat = Utils.findRequiredViewAsType(source, R.id.auth_signup_password_repeat, "field '_passwordRepeat'", EditText.class);
    View view;
    // findRequiredView throws if the id is missing, and castView throws unless the view is a
    // Button; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.auth_signup_button, "field '_submitButton' and method 'onSignupCLick'");
    target._submitButton = Utils.castView(view, R.id.auth_signup_button, "field '_submitButton'", Button.class);
    _submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_signup_swith_to_login, "field '_loginButton' and method 'onLoginClick'");
    target._loginButton = Utils.castView(view, R.id.auth_signup_swith_to_login, "field '_loginButton'", Button.class);
    _loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded because onLoginClick takes a View parameter, unlike
        // onSignupCLick.
        target.onLoginClick(p0);
      }
    });
    // The checkbox gets only its field set and no listener.
    target._checkbox = Utils.findRequiredViewAsType(source, R.id.auth_signup_check_terms, "field '_checkbox'", TermsCheckBox.class);
  }

  @Override
  public void unbind() {
    AuthSignupPresenter target = this.target;
    // Stops a repeated unbind before it dereferences the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._fullname = null;
    target._email = null;
    target._password = null;
    target._passwordRepeat = null;
    target._submitButton = null;
    target._loginButton = null;
    target._checkbox = null;

    _submitView.setOnClickListener(null);
    _submitView = null;
    _loginView.setOnClickListener(null);
    _loginView = null;
  }
}
