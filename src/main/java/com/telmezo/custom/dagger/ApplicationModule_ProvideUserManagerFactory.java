/*
 * Creates a UserManager via ApplicationModule.provideUserManager from four dependencies, each held
 * as a provider: a UserRepository, the event bus, an ApiClient and Android SharedPreferences. The
 * constructor and create() only record these. Resolution happens inside get(), which queries every
 * provider afresh and forwards the values to the static helper. That helper requires a non-null
 * result and throws NullPointerException with the fixed message when the module returns null.
 */
package com.telmezo.custom.dagger;

import android.content.SharedPreferences;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ApplicationModule module;

  private final Provider<UserRepository> repositoryProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<ApiClient> apiProvider;

  /**
   * Supplies the Android SharedPreferences that is passed straight to the module as the
   * preferences argument.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public ApplicationModule_ProvideUserManagerFactory(ApplicationModule module,
      Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.busProvider = busProvider;
    this.apiProvider = apiProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UserManager get() {
    // The repository provider is queried first and the preferences provider last. A failure in an
    // earlier provider skips the later ones.
    return provideUserManager(module, repositoryProvider.get(), busProvider.get(), apiProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideUserManagerFactory create(ApplicationModule module,
      Provider<UserRepository> repositoryProvider, Provider<EventBus> busProvider,
      Provider<ApiClient> apiProvider, Provider<SharedPreferences> preferencesProvider) {
    return new ApplicationModule_ProvideUserManagerFactory(module, repositoryProvider, busProvider, apiProvider, preferencesProvider);
  }

  public static UserManager provideUserManager(ApplicationModule instance,
      UserRepository userRepository, EventBus bus, ApiClient apiClient,
      SharedPreferences preferences) {
    return Preconditions.checkNotNull(instance.provideUserManager(userRepository, bus, apiClient, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
