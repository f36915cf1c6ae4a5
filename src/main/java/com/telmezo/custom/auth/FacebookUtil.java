/*
 * Static helpers for sign-in through the Facebook SDK. They build a profile picture URL from a
 * user id, split permission lists into read and publish sets using PUBLISH_PERMISSIONS, and find
 * which requested permissions an AccessToken lacks. getReadPermissions and getPublishPermissions
 * both rely on fiterPermissions and append the filtered additionals after the filtered main list.
 */
package com.telmezo.custom.auth;

import com.facebook.AccessToken;
import com.telmezo.data.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class FacebookUtil {
    private static final String[] PUBLISH_PERMISSIONS = new String[] {
        "publish_actions",
        "ads_management",
        "create_event",
        "rsvp_event",
        "manage_friendlists",
        "manage_notifications",
        "manage_pages"
    };

    /** Gets the profile picture url. **/
    public static String getImageUrl(String userId) {
        // userId is inserted unescaped, and the picture is requested at 400 by 400.
        return "https://graph.facebook.com/" + userId + "/picture?width=400&height=400";
    }

    /** Get the list of permissions (filter out publish permissions). **/
    public static List<String> getReadPermissions(List<String> permissions, List<String> additionals) {
        // permissions must not be null. additionals may be null and is then skipped. Duplicates
        // are kept.
        List<String> result = new ArrayList<>();
        result.addAll(fiterPermissions(permissions, false));

        if (additionals != null) {
            result.addAll(fiterPermissions(additionals, false));
        }

        return result;
    }

    /** Get the list of publish permissions (filter out read permissions). **/
    public static List<String> getPublishPermissions(List<String> permissions, List<String> additionals) {
        List<String> result = new ArrayList<>();
        result.addAll(fiterPermissions(permissions, true));

        if (additionals != null) {
            result.addAll(fiterPermissions(additionals, true));
        }

        return result;
    }

    /** Get the list the missing permissions. **/
    public static List<String> getMissingPermissions(AccessToken accessToken, List<String> permissions) {
        if (accessToken == null || accessToken.getPermissions() == null) {
            // Without a token or its permission set, the input list itself is returned and every
            // permission counts as missing.
            return permissions;
        }

        List<String> missing = new ArrayList<>();

        for (String permission : permissions) {
            if (!accessToken.getPermissions().contains(permission)) {
                missing.add(permission);
            }
        }

        return missing;
    }

    public static List<String> fiterPermissions(List<String> permissions, boolean isPublish) {
        List<String> result = new ArrayList<>();

        for (String permission : permissions) {
            // A permission is publish only if PUBLISH_PERMISSIONS holds it. With isPublish false,
            // "email" is kept and "manage_pages" is dropped.
            if (ArrayUtil.contains(PUBLISH_PERMISSIONS, permission) == isPublish) {
                result.add(permission);
            }
        }

        return result;
    }
}
