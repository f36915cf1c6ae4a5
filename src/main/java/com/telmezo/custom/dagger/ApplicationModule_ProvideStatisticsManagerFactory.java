/*
 * Builds a StatisticsManager through ApplicationModule.provideStatisticsManager, passing it the
 * event bus, UserManager, StatisticsRepository, QueuesManager and CustomAppPreferencesManager from
 * five providers. The constructor only stores the module and the providers, so no dependency is
 * resolved until get() runs. get() resolves all five on each call and hands them to the static
 * helper, which turns a null result from the module into a NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.statistics.StatisticsRepository;
import com.telmezo.statistics.StatisticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideStatisticsManagerFactory implements Factory<StatisticsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<StatisticsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideStatisticsManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repositoryProvider, Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesProvider = queuesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StatisticsManager get() {
    // Five provider lookups happen on every call, left to right in the listed order, before the
    // module method runs. The values are passed by position, so the argument order must match the
    // parameters of provideStatisticsManager exactly.
    return provideStatisticsManager(module, busProvider.get(), userManagerProvider.get(), repositoryProvider.get(), queuesProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideStatisticsManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<StatisticsRepository> repositoryProvider, Provider<QueuesManager> queuesProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvideStatisticsManagerFactory(module, busProvider, userManagerProvider, repositoryProvider, queuesProvider, preferencesProvider);
  }

  public static StatisticsManager provideStatisticsManager(ApplicationModule instance,
      EventBus bus, UserManager userManager, StatisticsRepository repository, QueuesManager queues,
      CustomAppPreferencesManager preferences) {
    // Preconditions.checkNotNull returns the module's value unchanged when it is non-null, so
    // callers of this static helper need no null check of their own.
    return Preconditions.checkNotNull(instance.provideStatisticsManager(bus, userManager, repository, queues, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
