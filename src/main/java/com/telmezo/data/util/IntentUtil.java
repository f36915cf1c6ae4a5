package com.telmezo.data.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intent helpers.
 */
public class IntentUtil {

    /**
     * Opens the store page of the given app, in the store app when there is one, else in the browser.
     */
    public static void openAppFromPlaystore(Context context, String packageName) {
        try {
            // NEW_TASK lets a non-Activity context start this. The web URL is used when nothing
            // handles the market scheme. A failure of the second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
