/*
 * Builds a profile image URL, with the user name inserted unescaped.
 */
package com.telmezo.custom.auth;

public class TwitterUtil {
    public static String getImageUrl(String userName) {
        return "https://twitter.com/" + userName + "/profile_image?size=original";
    }
}
