/*
 * Supplies a DatabaseManager by fetching a Context and an EventBus from their providers and
 * handing them to the module's provideDatabaseManager. A null result is refused.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideDatabaseManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public DatabaseManager get() {
    // The context is fetched before the bus. If either provider throws, the module method is not
    // called.
    return provideDatabaseManager(module, contextProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideDatabaseManagerFactory(module, contextProvider, busProvider);
  }

  /**
   * Can be called directly with resolved arguments. A null module reference throws
   * NullPointerException at the method call; a null return throws it from the check with this
   * message.
   */
  public static DatabaseManager provideDatabaseManager(ApplicationModule instance, Context context,
      EventBus bus) {
    return Preconditions.checkNotNull(instance.provideDatabaseManager(context, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
