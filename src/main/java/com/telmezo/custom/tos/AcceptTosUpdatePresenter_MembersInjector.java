package com.telmezo.custom.tos;

import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

/**
 * Sets the injected user manager field directly, so it must stay non-private.
 */
public final class AcceptTosUpdatePresenter_MembersInjector implements MembersInjector<AcceptTosUpdatePresenter> {
  public static void inject_userManager(
      AcceptTosUpdatePresenter instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }
}
