/*
 * Sets AcceptTosUpdatePresenter's injected user manager from a Dagger provider. injectMembers
 * delegates to the static setter, which assigns the field directly.
 */
package com.telmezo.custom.tos;

import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptTosUpdatePresenter_MembersInjector implements MembersInjector<AcceptTosUpdatePresenter> {
  private final Provider<UserManager> _userManagerProvider;

  public AcceptTosUpdatePresenter_MembersInjector(Provider<UserManager> _userManagerProvider) {
    this._userManagerProvider = _userManagerProvider;
  }

  @Override
  public void injectMembers(AcceptTosUpdatePresenter instance) {
    inject_userManager(instance, _userManagerProvider.get());
  }

  public static void inject_userManager(
      AcceptTosUpdatePresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }
}
