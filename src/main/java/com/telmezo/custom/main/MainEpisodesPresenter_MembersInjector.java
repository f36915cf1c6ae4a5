/*
 * Fills MainEpisodesPresenter's API client, episode repository and event bus fields: injectMembers
 * takes one value from each provider per call and passes it to a static setter that writes the
 * field.
 */
package com.telmezo.custom.main;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

// ---------------------------------------------------------------------------

public final class MainEpisodesPresenter_MembersInjector implements MembersInjector<MainEpisodesPresenter> {
  private final Provider<ApiClient> _apiClientProvider;

  private final Provider<EpisodeRepository> _repositoryProvider;

  private final Provider<EventBus> _busProvider;

  public MainEpisodesPresenter_MembersInjector(Provider<ApiClient> _apiClientProvider, Provider<EpisodeRepository> _repositoryProvider, Provider<EventBus> _busProvider) {
    this._apiClientProvider = _apiClientProvider;
    this._repositoryProvider = _repositoryProvider;
    this._busProvider = _busProvider;
  }

  /**
   * Fields are set in the order API client, repository, bus, and all three are written on every
   * call, replacing earlier values.
   */
  @Override
  public void injectMembers(MainEpisodesPresenter instance) {
    inject_apiClient(instance, _apiClientProvider.get());
    inject_repository(instance, _repositoryProvider.get());
    inject_bus(instance, _busProvider.get());
  }

    /**
     * These direct writes work only while the presenter's injected fields stay package-private in
     * this package.
     */
    public static void inject_apiClient(MainEpisodesPresenter instance, ApiClient apiClient) {
        instance._apiClient = apiClient;
    }

    public static void inject_repository(MainEpisodesPresenter instance, EpisodeRepository repository) {
        instance._repository = repository;
    }

    public static void inject_bus(MainEpisodesPresenter instance, EventBus bus) {
        instance._bus = bus;
    }
}
