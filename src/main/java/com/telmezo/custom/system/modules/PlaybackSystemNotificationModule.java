/*
 * Keeps a media playback notification in step with the player. It builds the notification from the
 * playback manager's current state and enters or leaves the foreground as playback starts, pauses
 * or stops. It also turns taps on the notification's buttons into player calls. onCreate must run
 * first, because it injects the managers and creates the pending intents that every built
 * notification attaches. It then shows the starting state and subscribes to session state events
 * on the main thread. The service routes each incoming intent to onIntent, and onDestroy drops the
 * subscription before the base class hides the notification.
 */
package com.telmezo.custom.system.modules;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.custom.Application;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.playback.PlaybackMediaSessionManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

public class PlaybackSystemNotificationModule extends BaseSystemNotificationModule {

    // region Members

    @Inject EventBus _bus;
    @Inject PlaybackManager _playbackManager;
    @Inject PlaybackMediaSessionManager _playbackMediaSessionManager;
    @Inject ImageLoader _imageLoader;
    @Inject DataManager _dataManager;

    private PendingIntent _nextIntent;
    private PendingIntent _pauseIntent;
    private PendingIntent _playIntent;
    private PendingIntent _previousIntent;
    private PendingIntent _openIntent;

    private Disposable _subscription;

     // endregion

    // region Constructor

    public PlaybackSystemNotificationModule(
        SystemNotificationsService service,
        String notificationChannel,
        int notificationId,
        ImageLoader imageLoader)
    {
        // This placeholder is the large icon shown until the content image loads, and again
        // whenever a load fails.
        super(
            service,
            notificationChannel,
            notificationId,
            imageLoader,
            R.drawable.player_mini_placeholder_48dp
        );
    }

    // endregion

    // region Module Lifecycle Methods

    public void onCreate() {
        super.onCreate();

        // Inject dependencies
        Application.injector().inject(this);

        // Initialize pending intents
        _pauseIntent = PendingIntent.getService(
            getService(),
            0,
            new Intent("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE", null, getService(), getServiceClass()),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        // All five intents share request code 0 but differ in action, so the system keeps them as
        // separate pending intents. Each one sends its action back to this service, where onIntent
        // dispatches it.
        _playIntent = PendingIntent.getService(
            getService(),
            0,
            new Intent("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY", null, getService(), getServiceClass()),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        _previousIntent = PendingIntent.getService(
            getService(),
            0,
            new Intent("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PREV", null, getService(), getServiceClass()),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        _nextIntent = PendingIntent.getService(
            getService(),
            0,
            new Intent("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT", null, getService(), getServiceClass()),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        _openIntent = PendingIntent.getService(
            getService(),
            0,
            new Intent("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_OPEN", null, getService(), getServiceClass()),
            PendingIntent.FLAG_UPDATE_CURRENT
        );

        // Show the notification according to current state
        if (_playbackManager.isPlaying()) {
            // The intents above must exist before this first build, because its actions and
            // content intent attach them.
            enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
        } else {
            // When nothing is playing, this makes sure no foreground notification is left showing.
            exitForeground(true);
        }

        // Observe playback session state changes (play, pause, ...)
        _subscription = _bus.queue(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePlaybackSessionChange());
    }

    public void onIntent(Intent intent, int flags, int startId) {
        // The base class first handles a dismiss of this notification. The dismiss action matches
        // none of the playback actions below, and a null intent gives a null action that matches
        // nothing.
        super.onIntent(intent, flags, startId);

        String action = intent != null ? intent.getAction() : null;

        if ("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_NEXT".equals(action)) {
            _playbackManager.moveNext();
        } else if ("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PREV".equals(action)) {
            _playbackManager.movePrev();
        } else if ("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PLAY".equals(action)) {
            _playbackManager.play();
        } else if ("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_PAUSE".equals(action)) {
            _playbackManager.pause();
        } else if ("com.telmezo.custom.prod.app_53403.PlaybackNotificationModule.PLAYBACK_ACTION_OPEN".equals(action)) {
            NavigationHelper.openPlayer(getService());
        }
    }

    public void onDestroy() {
        // Unsubscribe from the events queue
        if (_subscription != null) {
            // Disposing before super.onDestroy hides the notification means no later state event
            // can post it again.
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    // endregion

    // region BaseSystemNotificationsModule Methods

    protected @TargetApi(Build.VERSION_CODES.O) NotificationChannel getNotificationChannel() {
        String channelId          = getNotificationChannelId();
        String channelName        = getResources().getString(R.string.notification_category_playback_name);
        String channelDescription = getResources().getString(R.string.notification_category_playback_description);
        // Low importance keeps the channel from playing a sound on every playback update.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

        channel.setDescription(channelDescription);

        return channel;
    }

    // endregion

    // region Notification Helpers

    private NotificationCompat.Builder _createNotificationBuilder() {
        NotificationCompat.Builder builder = null;

        // Initialize notification builder
        builder = new NotificationCompat.Builder(getService(), getNotificationChannelId());

        // Add playback actions
        Resources resources = getService().getResources();

        // Actions are added in the order previous, play or pause, next, so the compact-view index
        // below depends on whether previous was added.
        if (_playbackManager.canMovePrev()) {
            builder.addAction(
                R.drawable.ic_skip_previous_white_24dp,
                resources.getString(R.string.action_playback_prev_episode),
                _previousIntent
            );
        }

        // The middle button follows the current state: pause while playing, play otherwise.
        if (_playbackManager.isPlaying()) {
            builder.addAction(
                R.drawable.ic_pause_white_24dp,
                resources.getString(R.string.action_pause),
                _pauseIntent
            );
        } else {
            builder.addAction(
                R.drawable.ic_play_arrow_white_24dp,
                resources.getString(R.string.action_play),
                _playIntent
            );
        }

        if (_playbackManager.canMoveNext()) {
            builder.addAction(
                R.drawable.ic_skip_next_white_24dp,
                resources.getString(R.string.action_playback_next_episode),
                _nextIntent
            );
        }

        // Set basic parameters
        String title = _playbackManager.getCurrentContentTitle();
        String subtitle = _playbackManager.getCurrentContentSubtitle();

        String loadingString = getResources().getString(R.string.common_loading);
        UserApplication app = _dataManager.getApplication();

        builder.setSmallIcon(R.drawable.ic_headset_white_24dp);
        // Falls back to the bundled primary color while no application data is loaded.
        builder.setColor(app != null ? app.getPrimaryColor() : ContextCompat.getColor(getService(), R.color.primary));
        builder.setContentIntent(_openIntent);
        // A null title shows the loading string instead, so the notification never has an empty
        // title.
        builder.setContentTitle(title != null ? title : loadingString);
        builder.setContentText(subtitle);
        builder.setWhen(0);
        // The notification is ongoing only while playing, so a paused notification can be swiped
        // away, which fires the dismiss intent set by the base class.
        builder.setOngoing(_playbackManager.isPlaying());

        // The media style is applied only once the media session is set up
        MediaSessionCompat.Token sessionToken = _playbackMediaSessionManager.getSessionToken();

        // Without a session token the notification keeps the default style and shows the actions
        // only.
        if (sessionToken != null) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);

            // Media style, showing the play/pause action in the compact view
            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();

            // With previous available the actions are [previous, pause, next], so index 1 is
            // pause; without it they are [pause, next], so index 0 is pause.
            style.setShowActionsInCompactView(_playbackManager.canMovePrev() ? 1 : 0);
            style.setMediaSession(sessionToken);

            builder.setStyle(style);
        }

        return builder;
    }

    private void _showNotification() {
        NotificationCompat.Builder builder = _createNotificationBuilder();

        show(builder, _playbackManager.getCurrentContentImageUrl());
    }

    private void _updateNotification() {
        // Only a visible notification is rebuilt, so updates never bring back one that was
        // dismissed or stopped, and nothing is posted before content is loaded.
        if (!isVisible() || !_playbackManager.isLoaded()) {
            return;
        }

        _showNotification();
    }

    // endregion

    // region Class HandlePlaybackSessionChange

    private class HandlePlaybackSessionChange extends DefaultConsumer<PlaybackSessionStateChangeEvent> {
        @Override
        protected void _accept(PlaybackSessionStateChangeEvent event) {
            switch (event.getState()) {
                case PLAYING:
                    // Playing posts a freshly built notification as the foreground one, with the
                    // pause action.
                    enterForeground(_createNotificationBuilder(), _playbackManager.getCurrentContentImageUrl());
                    break;

                case PAUSED:
                    // Paused leaves the foreground but keeps the notification, then rebuilds it so
                    // the button switches to play and the notification is no longer ongoing.
                    exitForeground(false);
                    _updateNotification();
                    break;

                case STOPPED:
                    // Stopped leaves the foreground and removes the notification.
                    exitForeground(true);
                    break;

                case UPDATED:
                    _updateNotification();
                    break;
            }
        }
    }

    // endregion
}
