package com.telmezo.custom.models;

import android.annotation.SuppressLint;

import com.telmezo.custom.parsers.ColorParser;

/**
 * Information about the user application data, including visual
 * attributes
 *
 */
public class UserApplication {

    /**
     * Application ID
     */
    private final int _applicationId;
    /**
     * Assigned once in the constructor; it is the only field equality compares.
     */
    public int getApplicationId() { return _applicationId; }

    /**
     * Software subscription active
     */
    private boolean _subscriptionActive;
    public boolean getSubscriptionActive() { return _subscriptionActive; }
    /**
     * Setters return this so decoders can chain them.
     */
    public UserApplication setSubscriptionActive(boolean active) { _subscriptionActive = active; return this; }

    /**
     * Help email address
     */
    private String _helpEmail;
    public String getHelpEmail() { return _helpEmail; }
    public UserApplication setHelpEmail(String email) { _helpEmail = email; return this; }

    /**
     * Application cover image URL
     */
    private String _coverUrl;
    public String getCoverUrl() { return _coverUrl; }
    public UserApplication setCoverUrl(String url) { _coverUrl = url; return this; }

    /**
     * Application primary and accent colors
     */
    private int _primaryColor;
    public int getPrimaryColor() { return _primaryColor; }
    public UserApplication setPrimaryColor(int color) { _primaryColor = color; return this; }

    /**
     * Stored with alpha; toString and the JSON encoder drop the alpha byte.
     */
    private int _accentColor;
    public int getAccentColor() { return _accentColor; }
    public UserApplication setAccentColor(int color) { _accentColor = color; return this; }

    /**
     * Constructor.
     *
     * @param applicationId the application ID
     */
    public UserApplication(int applicationId) {
        _applicationId = applicationId;
    }

    /**
     * Check if equals with another object
     *
     * @param obj The Object to compare with
     */
    @Override
    public boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof UserApplication)) {
            return false;
        }

        // The cast picks the UserApplication overload, so both equals paths share one rule.
        return equals((UserApplication) obj);
    }

    /**
     * Check if equals with another UserApplication object
     *
     * @param o The UserApplication object to compare with.
     */
    public boolean equals(UserApplication o) {
        if (o == null) {
            return false;
        }

        // Identity is the application ID alone: two objects with the same ID but different colors
        // or email are equal. hashCode is derived from the same ID, so hash-based collections
        // treat equal objects as the same.
        return getApplicationId() == o.getApplicationId();
    }

    @Override
    public int hashCode() {
        return _applicationId;
    }

    @SuppressLint("DefaultLocale")
    @Override
    /**
     * Print the object as string.
     */
    public String toString() {
        String ret = "";

        ret += "{ ";
        // %d needs no locale-specific digits here, which is why the DefaultLocale lint warning is
        // suppressed.
        ret += String.format("UserApplication id: %d, ", _applicationId);
        ret += "active: " + _subscriptionActive + ", ";
        ret += "help email: " + _helpEmail + ", ";
        ret += "cover url: " + _coverUrl + ", ";
        // Colors print as six hex digits without alpha, e.g. 0xFF336699 prints as 336699.
        ret += "primary color: " + ColorParser.encodeToHex(_primaryColor) + ", ";
        ret += "accent color: " + ColorParser.encodeToHex(_accentColor) + " ";
        ret += "}";

        return ret;
    }
}
