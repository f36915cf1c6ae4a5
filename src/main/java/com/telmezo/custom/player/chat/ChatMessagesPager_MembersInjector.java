/*
 * Sets ChatMessagesPager's repository field from the application injector's episode repository
 * provider, directly or through the static setter.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.custom.Application;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.MembersInjector;

public final class ChatMessagesPager_MembersInjector implements MembersInjector<ChatMessagesPager> {
  @Override
  public void injectMembers(ChatMessagesPager instance) {
    inject_repository(instance, Application.injector().repositoryEpisodeProvide());
  }

  public static void inject_repository(ChatMessagesPager instance, EpisodeRepository _repository) {
    instance._repository = _repository;
  }
}
