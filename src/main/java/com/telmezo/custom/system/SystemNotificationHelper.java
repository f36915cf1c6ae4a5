/*
 * Builds and reads the service intents that notifications use: each pending intent carries its
 * notification id both as an extra and as its request code, and the dismiss intent uses a fixed
 * action string that the service later matches to tell which notification was swiped away.
 */
package com.telmezo.custom.system;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public abstract class SystemNotificationHelper {

    // region Intent Helpers

    public static PendingIntent createPendingIntent(Context context, int notificationId, Intent intent) {
        // Attach the notification id so we can use it to handle dismiss event
        intent.putExtra("notification_id", notificationId);

        // The notification id doubles as the request code, so each notification gets its own
        // pending intent, and FLAG_UPDATE_CURRENT replaces the extras of an existing one with the
        // same id.
        return PendingIntent.getService(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public static PendingIntent createDismissIntent(Context context, int notificationId) {
        return createPendingIntent(
            context,
            notificationId,
            new Intent("com.telmezo.custom.prod.app_53403.SystemNotificationsService.ACTION_DISMISS", null, context, SystemNotificationsService.class)
        );
    }

    // endregion

    // region Checks Helpers

    public static int getSystemNotificationId(Intent intent) {
        // A null intent and an intent without the extra both give 0.
        return intent != null
            ? intent.getIntExtra("notification_id", 0)
            : 0;
    }

    // endregion

    // region Dismiss Helpers

    public static boolean hasBeenDismissed(Intent intent) {
        String action = intent != null ? intent.getAction() : null;

        return "com.telmezo.custom.prod.app_53403.SystemNotificationsService.ACTION_DISMISS".equals(action);
    }

    public static boolean hasBeenDismissed(Intent intent, int notificationId) {
        return hasBeenDismissed(intent) && getSystemNotificationId(intent) == notificationId;
    }

    // endregion
}
