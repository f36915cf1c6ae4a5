package com.telmezo.data.models;

import java.io.Serializable;
import java.util.List;

/**
 * Channel identity is the immutable ID; equals and hashCode use only it, so two instances with
 * different attributes but the same ID are equal and collide in sets and maps.
 */
public class Channel implements Serializable {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1;

    /**
     * Permanent attributes.
     */
    private final int _channelId;
    private String _name;
    private String _subtitle;
    private String _description;
    private String _bannerImageOriginalUrl;
    private String _squareImageOriginalUrl;
    private String _siteUrl;
    private String _language;
    /**
     * Stored by reference; callers that mutate the list passed in or returned by the getter change
     * this channel's list too.
     */
    private List<Show> _featuredShows;
    private int _sort;
    /**
     * Kept as one string, not a list, and matched by substring in isAvailable; null means every
     * country.
     */
    private String _countries;
    private boolean _enabled;

    /**
     * Constructor.
     * 
     * @param channelId The index of the channel used to identify the channel.
     */
    public Channel(int channelId) {
        // The ID is final and is the only field set here; every other attribute stays null, zero
        // or false until its setter runs, so a new channel is disabled.
        _channelId = channelId;
    }

    /**
     * Return the channel ID.
     * 
     * @return The channel ID.
     */
    public int getChannelId() {
        return _channelId;
    }

    /**
     * Set the channel name.
     *
     * @return This object itself.
     */
    public Channel setName(String name) {
        _name = name;
        return this;
    }

    /**
     * Return the channel name.
     * 
     * @return The channel name.
     */
    public String getName() {
        return _name;
    }

    /**
     * Returns the channel subtitle.
     *
     * @return The channel subtitle.
     */
    public String getSubtitle() {
        return _subtitle;
    }

    /**
     * Set the channel subtitle.
     *
     * @return This object itself.
     */
    public Channel setSubtitle(String subtitle) {
        _subtitle = subtitle;
        return this;
    }

    /**
     * Set the channel description.
     *
     * @return This object itself.
     */
    public Channel setDescription(String description) {
        _description = description;
        return this;
    }

    /**
     * Returns the channel description.
     *
     * @return The channel description.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Set the banner image url in original resolution.
     *
     * @return This object itself.
     */
    public Channel setBannerImageOriginalUrl(String url) {
        _bannerImageOriginalUrl = url;
        return this;
    }

    /**
     * Return the banner image url in original resolution.
     *
     * @return The banner image url in original resolution.
     */
    public String getBannerImageOriginalUrl() {
        return _bannerImageOriginalUrl;
    }

    /**
     * Set the channel featured shows.
     *
     * @return This object itself.
     */
    public Channel setFeaturedShows(List<Show> shows) {
        _featuredShows = shows;
        return this;
    }

    /**
     * Returns the channel featured shows.
     *
     * @return The channel featured shows.
     */
    public List<Show> getFeaturedShows() {
        return _featuredShows;
    }

    /**
     * Get the "sort index".
     *
     * @return The "sort".
     */
    public int getSortIndex() {
        return _sort;
    }

    /**
     * Set the channel sort index.
     *
     * @return This object itself.
     */
    public Channel setSortIndex(int sort) {
        _sort = sort;
        return this;
    }

    /**
     * Get the list of country codes in which the channel should be displayed,
     * or null if it is enabled in all countries.
     *
     * @return The channel country codes.
     */
    public String getCountries() {
        return _countries;
    }

    /**
     * Set the list of country codes in which the channel should be displayed,
     * or null if it is enabled in all countries.
     *
     * @return This object itself.
     */
    public Channel setCountries(String countries) {
        _countries = countries;
        return this;
    }

    /**
     * Get the channel "enabled" status.
     *
     * @return The channel "enabled" status.
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Set the channel "enabled" status.
     *
     * @return This object itself.
     */
    public Channel setEnabled(boolean enabled) {
        _enabled = enabled;
        return this;
    }

    /**
     * Returns true if the channel should be visible in the user country.
     *
     * @return true if the channel should be visible in the user country.
     */
    public boolean isAvailable(String country) {
        // A disabled channel is never available, even when its country list would match.
        if (!_enabled) {
            return false;
        }
        // A null country string means no restriction.
        if (_countries == null) {
            return true;
        }
        // This is a substring test, so a short country code also matches inside any longer code or
        // word in the string that contains it. A null country throws NullPointerException here
        // once the channel is enabled and has a country list.
        return _countries.contains(country);
    }


    /**
     * Return the square image url in original resolution.
     *
     * @return The square image url in original resolution.
     */
    public String getSquareImageOriginalUrl() {
        return _squareImageOriginalUrl;
    }

    /**
     * Set the square image url in original resolution.
     *
     * @return This object itself.
     */
    public Channel setSquareImageOriginalUrl(String url) {
        _squareImageOriginalUrl = url;
        return this;
    }

    /**
     * Return the channel language.
     *
     * @return The channel language.
     */
    public String getLanguage() {
        return _language;
    }

    /**
     * Set the channel language.
     *
     * @return This object itself.
     */
    public Channel setLanguage(String language) {
        _language = language;
        return this;
    }

    /**
     * Return the website url.
     *
     * @return The website url.
     */
    public String getSiteUrl() {
        return _siteUrl;
    }

    /**
     * Set the site url.
     *
     * @return This object itself.
     */
    public Channel setSiteUrl(String siteUrl) {
        _siteUrl = siteUrl;
        return this;
    }

    /**
     * Override Object.equals().
     *
     * @param other The other object to be passed for equality.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Channel)) {
            return false;
        }

        // The cast selects the typed overload below; without it this call would recurse into
        // itself.
        return this.equals((Channel)other);
    }

    /**
     * Compare two channels by their ID.
     *
     * @param other The other channel to be passed for equality.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    public boolean equals(Channel other) {
        if (other == null) {
            return false;
        }

        // Only the ID is compared, matching hashCode, which returns the ID.
        if (this.getChannelId() == other.getChannelId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Override Object.hashCode().
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Uses the ID directly, which keeps it consistent with equals.
        return this.getChannelId();
    }

    /**
     * Override Object.toString().
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return "{ Channel #" + _channelId + " }";
    }
}
