package com.telmezo.custom.system;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.telmezo.custom.Application;
import com.telmezo.custom.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.imageloader.ImageLoader;

import java.util.LinkedList;

import javax.inject.Inject;

public class SystemNotificationsService extends Service {

    // region Members

    @Inject ImageLoader _imageLoader;

    private LinkedList<SystemNotificationModule> _modules;

    // endregion

    // region Service Lifecycle Methods

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding only returns an empty binder; all work arrives through onStartCommand.
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Inject dependencies
        Application.injector().inject(this);

        // Initialize notifications module
        this._modules = new LinkedList<>();
        // Notification id 1 and channel "playback" belong to this module; any added module needs a
        // distinct id.
        this._modules.add(new PlaybackSystemNotificationModule(this, "playback", 1, _imageLoader));

        // Trigger onCreate
        for(SystemNotificationModule module: _modules) {
            module.onCreate();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegate intent processing to modules
        for(SystemNotificationModule module: _modules) {
            // Every module sees every intent, including a null one when the system redelivers
            // nothing.
            module.onIntent(intent, flags, startId);
        }

        // If our process is killed, the system doesn't need to restart us
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Trigger onDestroy
        for(SystemNotificationModule module: _modules) {
            module.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    // endregion

    // region Service Binder

    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        // Nothing to do here for the moment
    }

    // endregion
}
