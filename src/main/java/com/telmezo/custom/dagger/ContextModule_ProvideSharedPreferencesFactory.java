/*
 * Provides SharedPreferences through ContextModule.provideSharedPreferences, which returns
 * PreferenceManager.getDefaultSharedPreferences for the context it is given. get() resolves the
 * context provider on each call, and the static helper rejects a null result with a
 * NullPointerException.
 */
package com.telmezo.custom.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  public ContextModule_ProvideSharedPreferencesFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context provider is queried once per call, and the Context it returns decides which
    // default preferences file is opened.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static ContextModule_ProvideSharedPreferencesFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(ContextModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
