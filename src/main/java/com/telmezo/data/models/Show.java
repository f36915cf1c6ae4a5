/*
 * Holds a show's profile, contact details, favourite state and episode-sorting preferences, with
 * chainable setters that return the same instance. Contact setters and setDescription store empty
 * text as null, which lets hasContacts rely on plain null checks. The favourite timestamps feed
 * hasNewEpisodes. The sorting, IHR-status and visibility fields feed helpers that settle the sort
 * order used in the UI, IHR approval, and whether the show can be shared or deleted. Identity and
 * hashing depend only on the show id.
 */
package com.telmezo.data.models;

import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Show extends Model<Show> implements Serializable {

    static final long serialVersionUID = 1L;
    public static final int TITLE_MAX_LENGTH = 40;
    public static final int DESCRIPTION_MAX_LENGTH = 10000;
    public static final String SORTING_NEWEST = "newest";
    public static final String SORTING_OLDEST = "oldest";

    public enum Visibility {
        PUBLIC,
        PRIVATE,
        LIMITED
    }

    public enum IhrStatus {
        PENDING,
        APPROVED,
        REJECTED
    }

    private final int _showId;
    private String _title;
    private String _description;
    private User _author;
    private ShowCategory _category;
    private int _authorId;
    private String _imageOriginalUrl;
    private String _email;
    private String _websiteUrl;
    private String _facebookUrl;
    private String _twitterName;
    private String _skypeName;
    private String _smsNumber;
    private String _telephoneNumber;
    /**
     * A non-null value marks the show as a favourite. isFavorite checks nothing else.
     */
    private String _favoriteAt;
    private String _lastSeenAt;
    private boolean _autodownloadEnabled;
    private boolean _notificationsEnabled;
    /**
     * Kept as a string and compared as text with _lastSeenAt in hasNewEpisodes. It is also parsed
     * into a Date on demand.
     */
    private String _lastEpisodeAt;
    private String _episodesSorting;
    /**
     * A user-chosen sort order. When set, it takes precedence over _episodesSorting.
     */
    private String _overrideEpisodesSorting;
    private int _listenableEpisodesCount;
    private int _editableEpisodesCount;
    /**
     * Stored as a string and matched against IhrStatus constant names, not held as the enum.
     */
    private String _ihrStatus;
    private String _language;
    private String _facebookPageId;
    private String _facebookPageName;
    private String _nextEpisodeSuggestedTitle;
    private List<ShowDistribution> _distributions;
    private String _rssFeedUrl;
    private boolean _distributionsDuplicationWarning;
    /**
     * May be null. getSafeVisibility treats null as PUBLIC.
     */
    private Visibility _visibility;

    public Show(int showId) {
        _showId = showId;
    }

    // ------------------------------------------------------------------------
    // Custom methods
    // ------------------------------------------------------------------------

    public boolean isFavorite() {
        return _favoriteAt != null;
    }

    public Show setFavoritedAt(String value) {
        _favoriteAt = value;
        return this;
    }

    public String getFavoriteAt() {
        return _favoriteAt;
    }

    public String getFavoriteLastSeenAt() {
        return _lastSeenAt;
    }

    public Show setFavoritedLastSeenAt(String value) {
        _lastSeenAt = value;
        return this;
    }

    public boolean isFavoriteAutodownloadEnabled() {
        return _autodownloadEnabled;
    }

    public Show setFavoritedAutodownloadEnabled(boolean value) {
        _autodownloadEnabled = value;
        return this;
    }

    public boolean isFavoriteNotificationsEnabled() {
        return _notificationsEnabled;
    }

    public Show setFavoritedNotificationsEnabled(boolean value) {
        _notificationsEnabled = value;
        return this;
    }

    /**
     * The comparison is a plain String.compareTo, so it follows chronological order only when both
     * timestamps use the same fixed-width layout and time zone. Equal strings give false, since
     * the episode was not published after the last visit.
     */
    public boolean hasNewEpisodes() {
        // If the last episode metadata is empty we can't consider
        // have any new episode
        if (_lastEpisodeAt == null) return false;

        // If this is a favorite show and the favorite.last_seen_at information
        // is empty we consider it have a new episode
        if (_lastSeenAt == null) return true;

        // Compare the show last_episode_at information with the user last seen date.
        // If the show last episode was published after the user last seen date, then
        // the show has a new episode for the user
        return _lastEpisodeAt.compareTo(_lastSeenAt) > 0;
    }

    /**
     * Only the show id is compared, so two copies that differ in title or any other field are
     * still equal. This matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof Show)) return false;

        return equals((Show)o);
    }

    /**
     * Called directly when the argument's static type is Show. A null argument gives false rather
     * than an exception.
     */
    public boolean equals(Show b) {
        if (b == null) return false;
        return getShowId() == b.getShowId();
    }

    @Override
    public int hashCode() {
        return getShowId();
    }

    public int getShowId() {
        return _showId;
    }

    public String getTitle() {
        return _title;
    }

    public Show setTitle(String title) {
        _title = title;
        return this;
    }

    public String getDescription() {
        return _description;
    }

    public Show setDescription(String description) {
        // Empty input is stored as null, so the getter never returns an empty description set
        // through this method.
        _description = StringUtil.isEmpty(description) ? null : description;
        return this;
    }

    public User getAuthor() {
        return _author;
    }

    public Show setAuthor(User author) {
        _author = author;
        return this;
    }

    /**
     * Check if this model has at least one contact info.
     */
    public boolean hasContacts() {
        // Empty strings never count, because each contact setter stores them as null. Only the
        // seven fields listed here are checked; the Facebook page id and name are not included.
        return _email != null ||
               _websiteUrl != null ||
               _facebookUrl != null ||
               _twitterName != null ||
               _skypeName != null ||
               _telephoneNumber != null ||
               _smsNumber != null;
    }

    public String getWebsiteUrl() {
        return _websiteUrl;
    }

    public Show setWebsiteUrl(String url) {
        _websiteUrl = StringUtil.isEmpty(url) ? null : url;
        return this;
    }

    public String getEmail() {
        return _email;
    }

    public Show setEmail(String email) {
        _email = StringUtil.isEmpty(email) ? null : email;
        return this;
    }

    public String getFacebookUrl() {
        return _facebookUrl;
    }

    public Show setFacebookUrl(String url) {
        _facebookUrl = StringUtil.isEmpty(url) ? null : url;
        return this;
    }

    public String getTwitterName() {
        return _twitterName;
    }

    public Show setTwitterName(String name) {
        _twitterName = StringUtil.isEmpty(name) ? null : name;
        return this;
    }

    public Show setSkypeName(String name) {
        _skypeName = StringUtil.isEmpty(name) ? null : name;
        return this;
    }

    public String getSkypeName() {
        return _skypeName;
    }

    public Show setSmsNumber(String number) {
        _smsNumber = StringUtil.isEmpty(number) ? null : number;
        return this;
    }

    public String getSmsNumber() {
        return _smsNumber;
    }

    public Show setTelephoneNumber(String number) {
        _telephoneNumber = StringUtil.isEmpty(number) ? null : number;
        return this;
    }

    public String getTelephoneNumber() {
        return _telephoneNumber;
    }

    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    public Show setImageOriginalUrl(String url) {
        // Unlike the contact setters, this one does not turn empty text into null.
        _imageOriginalUrl = url;
        return this;
    }

    public int getAuthorId() {
        return _authorId;
    }

    public Show setAuthorId(int id) {
        _authorId = id;
        return this;
    }

    public String getFavoriteLastEpisodeAt() {
        return _lastEpisodeAt;
    }

    public Date getFavoriteLastEpisodeAtDate() {
        // Null when no last-episode time is set; otherwise the text is parsed as a UTC date and
        // time through FormatUtil.
        return _lastEpisodeAt != null ? FormatUtil.parseISODateTimeUTC(_lastEpisodeAt) : null;
    }

    /**
     * The value set here drives hasNewEpisodes and getFavoriteLastEpisodeAtDate.
     */
    public Show setFavoritedLastEpisodeAt(String value) {
        _lastEpisodeAt = value;
        return this;
    }

    public String getEpisodesSorting() {
        return _episodesSorting;
    }

    public Show setEpisodesSorting(String sorting) {
        _episodesSorting = sorting;
        return this;
    }

    public String getOverrideEpisodesSorting() {
        return _overrideEpisodesSorting;
    }

    public Show setOverrideEpisodesSorting(String sorting) {
        _overrideEpisodesSorting = sorting;
        return this;
    }

    public ShowCategory getCategory() {
        return _category;
    }

    public Show setCategory(ShowCategory category) {
        _category = category;
        return this;
    }

    public int getListenableEpisodesCount() {
        return _listenableEpisodesCount;
    }

    public Show setListenableEpisodesCount(int count) {
        _listenableEpisodesCount = count;
        return this;
    }

    public int getEditableEpisodesCount() {
        return _editableEpisodesCount;
    }

    public Show setEditableEpisodesCount(int count) {
        _editableEpisodesCount = count;
        return this;
    }

    public String getIhrStatus() {
        return _ihrStatus;
    }

    public Show setIhrStatus(String status) {
        _ihrStatus = status;
        return this;
    }

    public String getLanguage() {
        return _language;
    }

    public Show setLanguage(String language) {
        _language = language;
        return this;
    }

    public String getFacebookPageId() {
        return _facebookPageId;
    }

    public Show setFacebookPageId(String id) {
        _facebookPageId = id;
        return this;
    }

    public String getFacebookPageName() {
        return _facebookPageName;
    }

    public Show setFacebookPageName(String name) {
        _facebookPageName = name;
        return this;
    }

    public String getNextEpisodeSuggestedTitle() {
        return _nextEpisodeSuggestedTitle;
    }

    public Show setNextEpisodeSuggestedTitle(String value) {
        _nextEpisodeSuggestedTitle = value;
        return this;
    }

    public List<ShowDistribution> getDistributions() {
        return _distributions;
    }

    public Show setDistributions(List<ShowDistribution> distributions) {
        _distributions = distributions;
        return this;
    }

    public String getRssFeedUrl() {
        return _rssFeedUrl;
    }

    public Show setRssFeedUrl(String url) {
        _rssFeedUrl = url;
        return this;
    }

    public boolean isDistributionsDuplicationWarningEnabled() {
        return _distributionsDuplicationWarning;
    }

    public Show setDistributionsDuplicationWarning(boolean enabled) {
        _distributionsDuplicationWarning = enabled;
        return this;
    }

    public Visibility getVisibility() {
        return _visibility;
    }

    public Visibility getSafeVisibility() {
        // Falls back to PUBLIC when no visibility is set, so callers never have to handle null.
        return _visibility == null ? Visibility.PUBLIC : _visibility;
    }

    public Show setVisibility(Visibility visibility) {
        _visibility = visibility;
        return this;
    }

    @Override
    public String toString() {
        return "{ Show #" + _showId + " }";
    }

    /**
     * Check if show episodes sorting has been reversed by the user.
     */
    public boolean isEpisodesSortingReversed() {
        // Example: with "newest" and an override of "oldest", this gives true. With the override
        // null or equal to "newest", it gives false.
        return _episodesSorting != null && _overrideEpisodesSorting != null
                && !_episodesSorting.equals(_overrideEpisodesSorting);
    }

    /**
     * Get the episodes sorting used in UI, which could be overridden by the user through settings.
     */
    public String getUserEpisodesSorting() {
        // The override wins whenever it is set; otherwise the show's own sorting is returned,
        // which may also be null.
        return _overrideEpisodesSorting != null ? _overrideEpisodesSorting : _episodesSorting;
    }

    /**
     * Check if the show has been approved for IHR.
     */
    public boolean isIhrApproved() {
        // True only when the stored status equals the APPROVED constant's name. Null or any other
        // text gives false.
        return ObjectUtil.safeEquals(_ihrStatus, IhrStatus.APPROVED.name());
    }

    /**
     * Check if the show can be deleted: only when it has no editable episodes.
     */
    public boolean canBeDeleted() {
        // Only the editable count matters. A show with listenable episodes but zero editable ones
        // can still be deleted.
        return _editableEpisodesCount == 0;
    }

    /**
     * Check if the show can be shared via URL.
     */
    public boolean canBeShared() {
        // A show with no visibility set counts as PUBLIC and is shareable; PRIVATE and LIMITED are
        // not.
        return getSafeVisibility() == Visibility.PUBLIC;
    }

}
