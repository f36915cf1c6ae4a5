/*
 * Produces a ChatManager by resolving an EpisodeMessagesManager and a UserManager through their
 * providers and passing them to the module's provideChatManager. get() only resolves the
 * providers. The static provideChatManager does the null check and can also be called directly
 * with arguments that are already resolved.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.data.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChatManagerFactory implements Factory<ChatManager> {
  private final ApplicationModule module;

  private final Provider<EpisodeMessagesManager> messagesManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideChatManagerFactory(ApplicationModule module,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.messagesManagerProvider = messagesManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ChatManager get() {
    // The messages manager is resolved before the user manager, matching argument order. A
    // provider that throws stops the call before the module is reached.
    return provideChatManager(module, messagesManagerProvider.get(), userManagerProvider.get());
  }

  public static ApplicationModule_ProvideChatManagerFactory create(ApplicationModule module,
      Provider<EpisodeMessagesManager> messagesManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Works the same as the constructor. The providers are stored without checks, so a null one
    // fails only on the first get().
    return new ApplicationModule_ProvideChatManagerFactory(module, messagesManagerProvider, userManagerProvider);
  }

  public static ChatManager provideChatManager(ApplicationModule instance,
      EpisodeMessagesManager messagesManager, UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideChatManager(messagesManager, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
