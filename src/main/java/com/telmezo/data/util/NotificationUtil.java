package com.telmezo.data.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Class which can be used to display a notification using a native
 * platform notification (ie. a toast).
 */
public class NotificationUtil {
	
	/**
	 * Display a notification with a text message.
	 * 
	 * @param context The android context of the activity
	 * @param resId The string resource for the notification message
	 */
	static public void notify(Context context, int resId) {
		notify(context, context.getString(resId));
	}
	
	/**
	 * Display a notification with a text message.
	 * 
	 * @param context The android context of the activity
	 * @param message Notification message
	 */
	static public void notify(Context context, String message) {
		// Any failure while showing the toast is swallowed, so the caller never sees an error.
		try {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} catch(Throwable error) {
			// Nothing to do
		}
	}

}
