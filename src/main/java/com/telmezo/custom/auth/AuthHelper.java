package com.telmezo.custom.auth;

import android.content.res.Resources;

import com.telmezo.custom.prod.app_53403.R;

/**
 * Helpers of the sign-in screens.
 */
public class AuthHelper {

    /**
     * The name of a social account as the sign-in screens show it, e.g. "@name".
     */
    public static String getFormattedUserName(Resources resources, String username) {
        // The username fills the format resource's placeholder unchanged; any prefix or decoration
        // comes from the resource itself.
        return resources.getString(R.string.auth_username_format, username);
    }
}
