package com.telmezo.custom.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.telmezo.custom.Application;
import com.telmezo.custom.system.SystemNotificationHelper;
import com.telmezo.custom.system.SystemNotificationImageLoader;
import com.telmezo.custom.system.SystemNotificationModule;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.imageloader.ImageLoader;

/**
 * Owns one notification id and channel, and keeps _visible and _lastBuilder in step with what was
 * last posted.
 */
public abstract class BaseSystemNotificationModule implements SystemNotificationModule {

    // region Members

    private final SystemNotificationsService _service;
    private final String _notificationChannel;
    private final int _notificationId;
    private final NotificationManagerCompat _notificationManager;
    private final SystemNotificationImageLoader _backgroundImageLoader;
    private final PendingIntent _dismissIntent;

    private NotificationCompat.Builder _lastBuilder;
    private boolean _visible;

    // endregion

    // region Constructor

    public BaseSystemNotificationModule(
        SystemNotificationsService service,
        String notificationChannel,
        int notificationId,
        ImageLoader imageLoader,
        int defaultLargeIcon)
    {
        _service = service;
        _notificationChannel = notificationChannel;
        _notificationId = notificationId;
        _notificationManager = NotificationManagerCompat.from(service);

        _backgroundImageLoader = new SystemNotificationImageLoader(
            service,
            imageLoader,
            _notificationManager,
            notificationId,
            defaultLargeIcon != 0 ? BitmapFactory.decodeResource(service.getResources(), defaultLargeIcon) : null
        );

        // Set initial values
        _visible = false;
        _dismissIntent = SystemNotificationHelper.createDismissIntent(service, notificationId);
        _lastBuilder = null;
    }

    // endregion

    // region Lifecycle Methods

    public void onCreate() {
        // Inject dependencies
        Application.injector().inject(this);

        // Configure notification channel, if supported
        this.configureChannel();
    }

    public void onDestroy() {
        hide();
    }

    public void onIntent(Intent intent, int flags, int startId) {
        // Hide comes before onDismiss so subclasses react with the notification already gone.
        if (SystemNotificationHelper.hasBeenDismissed(intent, _notificationId)) {
            this.hide();
            this.onDismiss();
        }
    }

    // endregion

    // region Getters

    public SystemNotificationsService getService() {
        return _service;
    }

    public Class getServiceClass() {
        return _service.getClass();
    }

    public Resources getResources() {
        return _service.getResources();
    }

    protected String getNotificationChannelId() {
        return _notificationChannel;
    }

    public boolean isVisible() {
        return _visible;
    }

    // endregion

    // region Notification Methods

    /**
     * Configure notification channel, if supported by the current Android version.
     *
     * Since API 26 all notification must be assigned to a channel.
     */
    public void configureChannel() {
        // Channels exist only from API 26; earlier versions ignore the channel id set on the
        // builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel channel = getNotificationChannel();
        if (channel == null) {
            return;
        }

        NotificationManager manager = (NotificationManager) _service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    public void show(NotificationCompat.Builder builder, String imageUrl) {
        // Post at once with the last image, then let the loader swap in the new one, so the
        // notification never waits on the network.
        builder.setLargeIcon(_backgroundImageLoader.getLastImage());
        builder.setDeleteIntent(_dismissIntent);
        builder.setChannelId(getNotificationChannelId());

        // Notify the notification manager of the changes
        _notificationManager.notify(_notificationId, builder.build());

        // Load the notification image
        _backgroundImageLoader.load(imageUrl, builder);

        // Update state
        _visible = true;
        // Kept so exitForeground can post it again on versions that remove it with the foreground
        // state.
        _lastBuilder = builder;
    }

    public void hide() {
        // Remove notification from notification manager
        _notificationManager.cancel(_notificationId);

        // Cancel any pending image load
        _backgroundImageLoader.cancel();

        // Update state
        _visible = false;
        // Without clearing it, a later exitForeground could post a notification the user already
        // removed.
        _lastBuilder = null;
    }

    public void enterForeground(NotificationCompat.Builder builder, String imageUrl) {
        builder.setLargeIcon(_backgroundImageLoader.getLastImage());
        builder.setDeleteIntent(_dismissIntent);
        builder.setChannelId(getNotificationChannelId());

        // Send the notification to the service to enter in foreground
        _service.startForeground(_notificationId, builder.build());

        // Load the notification image
        _backgroundImageLoader.load(imageUrl, builder);

        // Update state
        _visible = true;
        _lastBuilder = builder;
    }

    public void exitForeground(boolean hideNotification) {
        // If requested, we may hide the notification (eg. when playback is stopped)
        if (hideNotification) {
            // Cancel any pending image load
            _backgroundImageLoader.cancel();

            // Leave foreground and remove notification
            _service.stopForeground(true);

            // Update state
            _visible = false;

            // Terminate here
            return;
        }

        // Starting from API 21, we leave the foreground service without removing the
        // notification (the notification will be updated anyway)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The notification stays posted, so _visible is left true.
            _service.stopForeground(false);
            return;
        }

        // Below API 21, the notification is removed when leaving the foreground,
        // so it has to be posted again
        _service.stopForeground(true);

        // Update the notification
        if (_lastBuilder != null) {
            // Below API 21 stopForeground removes the notification, so the saved builder is posted
            // again to keep it showing.
            _notificationManager.notify(_notificationId, _lastBuilder.build());
            _visible = true;
        } else {
            _visible = false;
        }
    }

    /**
     * Only called from API 26 up; returning null skips channel creation.
     */
    protected abstract @TargetApi(Build.VERSION_CODES.O) NotificationChannel getNotificationChannel();

    // endregion

    // region Dismiss Actions

    public void onDismiss() {
    }

    // endregion
}
