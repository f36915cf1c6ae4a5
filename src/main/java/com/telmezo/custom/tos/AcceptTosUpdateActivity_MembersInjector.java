package com.telmezo.custom.tos;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

/**
 * Each static method sets one injected field directly, so those fields must stay non-private.
 */
public final class AcceptTosUpdateActivity_MembersInjector implements MembersInjector<AcceptTosUpdateActivity> {
  public static void inject_bus(AcceptTosUpdateActivity instance, EventBus _bus) {
    instance._bus = _bus;
  }

  public static void inject_userManager(
      AcceptTosUpdateActivity instance, UserManager _userManager) {
    instance._userManager = _userManager;
  }

  public static void inject_dataManager(
      AcceptTosUpdateActivity instance, DataManager _dataManager) {
    instance._dataManager = _dataManager;
  }

  public static void inject_supportManager(
      AcceptTosUpdateActivity instance, CustomAppSupportManager _supportManager) {
    instance._supportManager = _supportManager;
  }
}
