package com.telmezo.custom.main;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

// ---------------------------------------------------------------------------

public final class MainEpisodesPresenter_MembersInjector implements MembersInjector<MainEpisodesPresenter> {
    /**
     * Setters used by dependency injection for the presenter's package-private fields.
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
