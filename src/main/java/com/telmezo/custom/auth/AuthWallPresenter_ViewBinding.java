/*
 * Attaches AuthWallPresenter to its layout by finding the four choice buttons in the source view
 * and sending each click to the matching handler along with the clicked view. The button views are
 * remembered in the view7f09... fields so that unbind can clear their listeners. unbind also nulls
 * _loginButton and may run only once.
 */
package com.telmezo.custom.auth;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

/**
 * Binds the wall's four choice buttons; only the Telmezo button is also kept as a field.
 */
public class AuthWallPresenter_ViewBinding implements Unbinder {
  private AuthWallPresenter target;

  private View view7f090057;

  private View view7f090055;

  private View view7f090058;

  private View view7f090056;

  public AuthWallPresenter_ViewBinding(final AuthWallPresenter target, View source) {
    this.target = target;

    View view;
    // One lookup serves both uses: this view becomes the _loginButton field and is also the click
    // source.
    view = Utils.findRequiredView(source, R.id.auth_choose_telmezo, "field '_loginButton' and method 'onChooseTelmezoClick'");
    target._loginButton = Utils.castView(view, R.id.auth_choose_telmezo, "field '_loginButton'", Button.class);
    view7f090057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseTelmezoClick(p0);
      }
    });
    // Buttons bound only for clicks skip the cast, since no typed field receives them.
    view = Utils.findRequiredView(source, R.id.auth_choose_facebook, "method 'onChooseFacebookClick'");
    view7f090055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseFacebookClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_choose_twitter, "method 'onChooseTwitterClick'");
    view7f090058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseTwitterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_choose_signup, "method 'onChooseSignupClick'");
    view7f090056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseSignupClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    final AuthWallPresenter target = this.target;
    // target is null only after unbind has already run, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._loginButton = null;

    view7f090057.setOnClickListener(null);
    view7f090057 = null;
    view7f090055.setOnClickListener(null);
    view7f090055 = null;
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f090056.setOnClickListener(null);
    view7f090056 = null;
  }
}
