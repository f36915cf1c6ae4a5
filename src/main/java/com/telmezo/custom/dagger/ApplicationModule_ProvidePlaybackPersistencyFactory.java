/*
 * Produces a PlaybackPersistencyManager from the event bus, a UserManager, a PlaybackManager and
 * the app preferences manager. The four providers are captured at construction. Each get()
 * resolves them in that order and passes them through the static providePlaybackPersistency, which
 * calls the module and turns a null result into a NullPointerException.
 */
package com.telmezo.custom.dagger;

import com.telmezo.custom.preferences.CustomAppPreferencesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.PlaybackPersistencyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidePlaybackPersistencyFactory implements Factory<PlaybackPersistencyManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<UserManager> userManagerProvider;

  /**
   * Can be satisfied by ApplicationModule_ProvidePlaybackManagerFactory. In that case each get()
   * here also runs the module's providePlaybackManager with all ten of its dependencies.
   */
  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<CustomAppPreferencesManager> preferencesProvider;

  public ApplicationModule_ProvidePlaybackPersistencyFactory(ApplicationModule module,
      Provider<EventBus> busProvider, Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.userManagerProvider = userManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlaybackPersistencyManager get() {
    // No result is stored here, so two get() calls mean two module calls. Sharing a single
    // instance is up to whoever wraps or calls this factory.
    return providePlaybackPersistency(module, busProvider.get(), userManagerProvider.get(), playbackManagerProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvidePlaybackPersistencyFactory create(
      ApplicationModule module, Provider<EventBus> busProvider,
      Provider<UserManager> userManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<CustomAppPreferencesManager> preferencesProvider) {
    return new ApplicationModule_ProvidePlaybackPersistencyFactory(module, busProvider, userManagerProvider, playbackManagerProvider, preferencesProvider);
  }

  /**
   * Usable directly with values already resolved, skipping the providers but keeping the same null
   * check.
   */
  public static PlaybackPersistencyManager providePlaybackPersistency(ApplicationModule module,
      EventBus bus, UserManager userManager, PlaybackManager playbackManager,
      CustomAppPreferencesManager preferencesManager) {
    PlaybackPersistencyManager instance = module.providePlaybackPersistency(bus, userManager, playbackManager, preferencesManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }
}
