/*
 * Provides a DataManager by gathering an EventBus, a CustomAppConfig, a
 * CustomAppPreferencesManager and a DataRepository from their providers and passing them to the
 * module's provideDataManager. Providers are called only inside get(), so any work needed to
 * obtain these dependencies happens then, not when the factory is built.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataRepository;
import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<CustomAppConfig> configProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  /**
   * Kept as a Provider so the factory can be built before a DataRepository is obtained; the
   * repository is looked up only at get() time.
   */
  private final Provider<DataRepository> repositoryProvider;

  public ApplicationModule_ProvideDataManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<CustomAppConfig> configProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider,
      Provider<DataRepository> repositoryProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.configProvider = configProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DataManager get() {
    // Four provider lookups run left to right, bus first and repository last. The module method is
    // then called once with the results.
    return provideDataManager(module, busProvider.get(), configProvider.get(), preferencesProvider.get(), repositoryProvider.get());
  }

  public static ApplicationModule_ProvideDataManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<CustomAppConfig> configProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider,
      Provider<DataRepository> repositoryProvider) {
    return new ApplicationModule_ProvideDataManagerFactory(module, busProvider, configProvider, preferencesProvider, repositoryProvider);
  }

  public static DataManager provideDataManager(ApplicationModule instance, EventBus bus,
      CustomAppConfig config, CustomAppPreferencesManager preferences,
      DataRepository repository) {
    // A null DataManager from the module is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideDataManager(bus, config, preferences, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
