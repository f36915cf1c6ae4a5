/*
 * Creates a NetworkService through ContextModule.provideNetworkService, which constructs it from a
 * context and the event bus. Both are looked up from their providers on every get(). The static
 * helper applies the non-null check, which raises NullPointerException on a null result.
 */
package com.telmezo.custom.dagger;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ContextModule_ProvideNetworkServiceFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public NetworkService get() {
    // Nothing is cached in this class, so two get() calls yield two separate NetworkService
    // objects from the module.
    return provideNetworkService(module, contextProvider.get(), busProvider.get());
  }

  public static ContextModule_ProvideNetworkServiceFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ContextModule_ProvideNetworkServiceFactory(module, contextProvider, busProvider);
  }

  public static NetworkService provideNetworkService(ContextModule instance, Context context,
      EventBus bus) {
    return Preconditions.checkNotNull(instance.provideNetworkService(context, bus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
