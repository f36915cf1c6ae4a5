/*
 * Declares the single app-wide graph, which Dagger builds from the four listed modules. Because of
 * the @Singleton scope, each singleton binding is created once per component and shared by
 * everything it is injected into. The inject methods fill the @Inject fields of objects built
 * outside the graph, such as activities, services, receivers, presenters, adapters and views. The
 * methods without parameters hand out singletons to code that holds the component but cannot
 * itself be injected.
 */
package com.telmezo.custom.dagger;

import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.auth.AuthFacebookPresenter;
import com.telmezo.custom.auth.AuthLoginPresenter;
import com.telmezo.custom.auth.AuthSignupPresenter;
import com.telmezo.custom.auth.AuthTwitterPresenter;
import com.telmezo.custom.auth.AuthWallPresenter;
import com.telmezo.custom.common.dialog.BaseDialog;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.deeplink.DeeplinkActivity;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.firebase.AppFcmReceiverService;
import com.telmezo.custom.firebase.AppFcmTokenService;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.main.MainEpisodesAdapter;
import com.telmezo.custom.main.MainEpisodesFragment;
import com.telmezo.custom.main.MainEpisodesPager;
import com.telmezo.custom.main.MainEpisodesPresenter;
import com.telmezo.custom.main.MainHeaderPresenter;
import com.telmezo.custom.main.MainInfoPresenter;
import com.telmezo.custom.main.MainPresenter;
import com.telmezo.custom.miniplayer.MiniPlayerPresenter;
import com.telmezo.custom.playback.PlaybackRemoteControlReceiver;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.PlayerCarouselPresenter;
import com.telmezo.custom.player.PlayerControlsPresenter;
import com.telmezo.custom.player.PlayerEpisodeImagePresenter;
import com.telmezo.custom.player.chapters.EpisodeChapterAdapter;
import com.telmezo.custom.player.chapters.PlayerChaptersPresenter;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.chat.ChatFormPresenter;
import com.telmezo.custom.player.chat.ChatMessagesAdapter;
import com.telmezo.custom.player.chat.ChatMessagesPager;
import com.telmezo.custom.player.chat.ChatMessagesPresenter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoPresenter;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.system.modules.BaseSystemNotificationModule;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.custom.tos.AcceptTosUpdatePresenter;
import com.telmezo.custom.view.EpisodeItemView;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.imageloader.ImageLoader;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The app's object graph: the members it injects and the objects it hands out.
 */
@Singleton
@Component(modules = {ContextModule.class, DebugModule.class, NetworkModule.class, ApplicationModule.class})
public interface ApplicationComponent {
  // Each inject method works on the static type of its parameter: only fields declared in that
  // class and its superclasses are filled. That is why subclasses such as MainActivity have their
  // own method instead of relying on inject(BaseActivity).
  void inject(Application application);
  // BaseDialog gets only its own fields, as with the other base classes.
  void inject(BaseDialog baseDialog);
  void inject(AppFcmTokenService appFcmTokenService);
  void inject(AppFcmReceiverService appFcmReceiverService);
  void inject(BaseActivity baseActivity);
  void inject(LoadingActivity loadingActivity);
  void inject(ExpiredActivity expiredActivity);
  void inject(MainActivity mainActivity);
  void inject(AuthActivity authActivity);
  void inject(PlayerActivity playerActivity);
  void inject(ChatActivity chatActivity);
  void inject(DeeplinkActivity deeplinkActivity);
  void inject(AcceptTosUpdateActivity acceptTosUpdateActivity);
  // The same rule applies to fragments: this fills only BaseFragment's fields, so
  // MainEpisodesFragment needs its own entry to get the fields it declares.
  void inject(BaseFragment baseFragment);
  void inject(MainEpisodesFragment mainEpisodesFragment);
  // Presenters such as AuthLoginPresenter are created with new, as AuthLoginFragment does, so
  // their fields are filled only when an instance is passed to one of these methods.
  void inject(MainPresenter mainPresenter);
  void inject(MainHeaderPresenter mainHeaderPresenter);
  void inject(MainInfoPresenter mainInfoPresenter);
  void inject(MainEpisodesPresenter mainEpisodesPresenter);
  void inject(MiniPlayerPresenter miniPlayerPresenter);
  void inject(AuthWallPresenter authWallPresenter);
  void inject(AuthLoginPresenter authLoginPresenter);
  void inject(AuthSignupPresenter authSignupPresenter);
  void inject(AuthTwitterPresenter authTwitterPresenter);
  void inject(AuthFacebookPresenter authFacebookPresenter);
  void inject(PlayerControlsPresenter playerControlsPresenter);
  void inject(PlayerCarouselPresenter playerCarouselPresenter);
  void inject(PlayerEpisodeImagePresenter playerEpisodeImagePresenter);
  void inject(ChatFormPresenter chatFormPresenter);
  void inject(ChatMessagesPresenter chatMessagesPresenter);
  void inject(PlayerEpisodeInfoPresenter playerEpisodeInfoPresenter);
  void inject(PlayerChaptersPresenter playerChaptersPresenter);
  void inject(AcceptTosUpdatePresenter acceptTosUpdatePresenter);
  // Pagers, adapters and views are likewise built outside the graph and need these calls to get
  // their dependencies.
  void inject(MainEpisodesPager mainEpisodesPager);
  void inject(ChatMessagesPager chatMessagesPager);
  void inject(MainEpisodesAdapter mainEpisodesAdapter);
  void inject(ChatMessagesAdapter chatMessagesAdapter);
  void inject(EpisodeChapterAdapter episodeChapterAdapter);
  void inject(EpisodeItemView episodeItemView);
  void inject(PlaybackRemoteControlReceiver playbackRemoteControlReceiver);
  void inject(BaseSystemNotificationModule baseSystemNotificationModule);
  void inject(SystemNotificationsService systemNotificationsService);
  void inject(PlaybackSystemNotificationModule playbackSystemNotificationModule);

  // Each provision method returns the graph's binding for its type. ImageLoader, UserManager,
  // EpisodeMessagesManager, DataManager and EpisodeRepository are all singletons in
  // ApplicationModule, so repeated calls return the same instance.
  ImageLoader imageLoaderProvide();

  UserManager managerUserProvide();

  EpisodeMessagesManager managerEpisodeMessagesProvide();

  DataManager managerDataProvide();

  EpisodeRepository repositoryEpisodeProvide();
}
