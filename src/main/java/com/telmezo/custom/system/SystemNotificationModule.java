/*
 * Lifecycle callbacks that a notification module receives from the service hosting it.
 */
package com.telmezo.custom.system;

import android.content.Intent;

public interface SystemNotificationModule {

    // region Lifecycle Methods

    void onCreate();

    void onIntent(Intent intent, int flags, int startId);

    void onDestroy();

    // endregion
}
