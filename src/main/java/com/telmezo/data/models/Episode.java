package com.telmezo.data.models;

import com.telmezo.data.util.FormatUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Episode identity is the immutable ID; equals and hashCode ignore every other field. Metadata
 * comes from Model.
 */
public class Episode extends Model<Episode> implements Serializable {

    /**
     * The maximum length of the episode title.
     */
    public static final int TITLE_MAX_LENGTH = 140;

    /**
     * The maximum length of the episode description.
     */
    public static final int DESCRIPTION_MAX_LENGTH = 10_000;

    /**
     * Secondary metadata.
     */
    public static final String METADATA_DELETING = "deleting_state";

    /**
     * Serial UID.
     */
    static final long serialVersionUID = 1;

    /**
     * All the different types of encoding.
     */
    public enum EncodingStatus {
        PENDING,
        PROCESSING,
        READY,
        ERROR
    }

    /**
     * All the different offline statuses.
     */
    public enum OfflineStatus {
        DISABLED, // Episode download disabled
        NONE,
        WAITING,
        DOWNLOADING,
        DOWNLOADED,
        PAUSED,
        FAILED
    }

    /**
     * All the different type values.
     */
    public enum Type {
        RECORDED,
        LIVE,
        EXTERNAL,
        DRAFT
    }

    /**
     * All the different Visibility values.
     */
    public enum Visibility {
        PUBLIC,
        PRIVATE,
        LIMITED
    }

    /**
     * Permanent attributes.
     */
    private final int _episodeId;
    /**
     * Null until set; isLive and canDownload treat a null type as not live.
     */
    private Type _type;
    private String _title;
    private String _description;
    private String _siteUrl;
    private String[] _tags;
    /**
     * The Date fields mirror their ISO string fields and are refreshed only by the setters that
     * parse them.
     */
    private Date _publishedAtDate;
    private String _publishedAt;
    private String _bookmarkedAt;
    private String _releasedAt;
    private String _autoPublishedAt;
    private Date _autoPublishedAtDate;
    private long _duration;
    private String _imageOriginalUrl;
    private List<AudioSegment> _segments;

    // Cached file size
    private long _offlineFileSize;

    private Show _show;
    private User _author;
    private int _authorId;
    private int _showId;
    private int _likesCount;
    private int _messagesCount;

    // Statistics
    private String _likedAt;
    private String _playedAt;
    private Date _playedAtDate;
    private long _playedLastPosition;

    // Download
    private String _offlineAt;
    private String _offlineFilepath;
    private OfflineStatus _offlineStatus;
    private boolean _downloadEnabled;
    private String _autoDownloadAt;
    private boolean _unseen;

    // Other
    private boolean _isLive247;
    private boolean _isOnAir;
    private Visibility _visibility;
    private boolean _explicit;
    private EncodingStatus _encodingStatus;
    private String _mediaUrl;

    /**
     * Constructor.
     *
     * @param episodeId The index of the episode used to identify the episode.
     */
    public Episode(int episodeId) {
        // The ID is final. The offline status starts at NONE and downloads start enabled, so a new
        // episode reports NONE until it turns live or downloads are disabled.
        _episodeId = episodeId;
        _offlineStatus = OfflineStatus.NONE;
        _downloadEnabled = true;
    }

    /**
     * Return the episode ID.
     *
     * @return The episode ID.
     */
    public int getEpisodeId() {
        return _episodeId;
    }

    /**
     * Returns the episode title.
     *
     * @return The episode title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * Set the episode title.
     *
     * @param title The title to set.
     * @return The episode itself.
     */
    public Episode setTitle(String title) {
        _title = title;
        return this;
    }

    /**
     * Return the episode type.
     *
     * @return The episode type.
     */
    public Type getType() {
        return _type;
    }

    /**
     * Set the episode type.
     *
     * @param type The type to set.
     * @return The episode itself.
     */
    public Episode setType(Type type) {
        _type = type;
        return this;
    }

    /**
     * Returns true if the episode is live, false otherwise.
     *
     * @return true if the episode is live, false otherwise.
     */
    public boolean isLive() {
        // A null type is not live.
        return _type == Type.LIVE;
    }

    /**
     * Return the episode show.
     *
     * @return The episode show.
     */
    public Show getShow() {
        return _show;
    }

    /**
     * Set the episode show.
     *
     * @param show The show to set.
     * @return The episode itself.
     */
    public Episode setShow(Show show) {
        _show = show;
        return this;
    }

    /**
     * Return the episode author.
     *
     * @return The episode author.
     */
    public User getAuthor() {
        return _author;
    }

    /**
     * Set the episode author.
     *
     * @param author The author to set.
     * @return The episode itself.
     */
    public Episode setAuthor(User author) {
        _author = author;
        return this;
    }

    /**
     * Set the episode duration.
     *
     * @param duration The duration to set.
     * @return The episode itself.
     */
    public Episode setDuration(long duration) {
        _duration = duration;
        return this;
    }

    /**
     * Check if the duration is defined.
     *
     * @return true if the duration is greater than zero.
     */
    public boolean existDuration() {
        // Zero and negative durations both count as undefined.
        return this._duration > 0;
    }

    /**
     * Get the episode duration.
     *
     * @return The episode duration.
     */
    public long getDuration() {
        return _duration;
    }

    /**
     * Return the episode site url.
     *
     * @return The episode site url.
     */
    public String getSiteUrl() {
        return _siteUrl;
    }

    /**
     * Set the episode site url.
     *
     * @param siteUrl The episode site url to set.
     * @return The episode itself.
     */
    public Episode setSiteUrl(String siteUrl) {
        _siteUrl = siteUrl;
        return this;
    }

    /**
     * Set the episode tags.
     *
     * @param tags The tags to set.
     * @return The episode itself.
     */
    public Episode setTags(String[] tags) {
        _tags = tags;
        return this;
    }

    /**
     * Return the episode tags.
     *
     * @return The episode tags.
     */
    public String[] getTags() {
        return _tags;
    }

    /**
     * Return the original image url.
     *
     * @return The original image url.
     */
    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    /**
     * Set the original image url.
     *
     * @param imageOriginalUrl The original image url to set.
     * @return The episode itself.
     */
    public Episode setImageOriginalUrl(String imageOriginalUrl) {
        _imageOriginalUrl = imageOriginalUrl;
        return this;
    }

    /**
     * Return episode audio segments.
     *
     * @return The episode audio segments.
     */
    public List<AudioSegment> getSegments() {
        return _segments;
    }

    /**
     * Set episode audio segments.
     *
     * @param audioSegments The episode audio segments.
     * @return The episode itself.
     */
    public Episode setSegments(List<AudioSegment> audioSegments) {
        _segments = audioSegments;
        return this;
    }

    /**
     * Returns the description.
     *
     * @return The description.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Set the description.
     *
     * @param description The description to set.
     * @return The episode itself.
     */
    public Episode setDescription(String description) {
        _description = description;
        return this;
    }

    /**
     * The date when episode has shown to listeners.
     */
    public String getPublishedAt() {
        return _publishedAt;
    }

    /**
     * The date when episode has shown to listeners.
     */
    public Date getPublishedAtDate() {
        return _publishedAtDate;
    }

    /**
     * Set the date when episode has shown to listeners.
     *
     * @param publishedAt The publish date of the episode (ISO format) or null if not published yet.
     * @return The episode itself.
     */
    public Episode setPublishedAt(String publishedAt) {
        _publishedAt = publishedAt;
        // The string and its parsed Date are set together so getPublishedAtDate stays in step;
        // null clears both.
        _publishedAtDate = (publishedAt != null) ? FormatUtil.parseISODateTimeUTC(publishedAt) : null;
        return this;
    }

    /**
     * Returns true if the episode has been published, false otherwise.
     *
     * @return true if the episode has been published, false otherwise.
     */
    public boolean isPublished() {
        // Published means only that the published string is non-null; the parsed Date is not
        // checked.
        return _publishedAt != null;
    }

    /**
     * Returns true if the episode has been bookmarked, false otherwise.
     *
     * @return true if the episode has been bookmarked, false otherwise.
     */
    public boolean isBookmarked() {
        return _bookmarkedAt != null;
    }

    /**
     * Returns the bookmarked at date (ISO 8601 format) or null if the episode has not been marked.
     *
     * @return The bookmarked at date (ISO 8601 format) or null if the episode has not been marked.
     */
    public String getBookmarkedAt() {
        return _bookmarkedAt;
    }

    /**
     * Set the episode bookmarked at date (ISO 8601 format).
     *
     * @param bookmarkedAt The bookmarked at date (ISO 8601 format).
     */
    public Episode setBookmarkedAt(String bookmarkedAt) {
        _bookmarkedAt = bookmarkedAt;
        return this;
    }

    /**
     * Returns true if the episode has been released, false otherwise.
     *
     * @return true if the episode has been released, false otherwise.
     */
    public boolean isReleased() {
        return _releasedAt != null;
    }

    /**
     * Returns the released at date (ISO 8601 format) or null if the episode has not been released.
     *
     * @return The released at date (ISO 8601 format) or null if the episode has not been released.
     */
    public String getReleasedAt() {
        return _releasedAt;
    }

    /**
     * Set the episode released at date (ISO 8601 format).
     *
     * @param releasedAt The released at date (ISO 8601 format).
     */
    public Episode setReleasedAt(String releasedAt) {
        _releasedAt = releasedAt;
        return this;
    }

    /**
     * Returns the number of likes.
     *
     * @return The number of likes.
     */
    public int getLikesCount() {
        return _likesCount;
    }

    /**
     * Set the number of likes.
     *
     * @param likesCount The number of likes to set.
     * @return The episode itself.
     */
    public Episode setLikesCount(int likesCount) {
        _likesCount = likesCount;
        return this;
    }

    /**
     * Returns the number of messages.
     *
     * @return The number of messages.
     */
    public int getMessagesCount() {
        return _messagesCount;
    }

    /**
     * Set the number of messages.
     *
     * @param messagesCount The number of messages to set.
     * @return The episode itself.
     */
    public Episode setMessagesCount(int messagesCount) {
        _messagesCount = messagesCount;
        return this;
    }

    /**
     * Return the episode author id.
     *
     * @return The episode author id.
     */
    public int getAuthorId() {
        return _authorId;
    }

    /**
     * Set the episode author id.
     *
     * @param authorId The episode author id to set.
     * @return The episode itself.
     */
    public Episode setAuthorId(int authorId) {
        _authorId = authorId;
        return this;
    }

    /**
     * Return the episode show id.
     *
     * @return The episode show id.
     */
    public int getShowId() {
        return _showId;
    }

    /**
     * Set the episode show id.
     *
     * @param showId The episode show id to set.
     * @return The episode itself.
     */
    public Episode setShowId(int showId) {
        _showId = showId;
        return this;
    }

    /**
     * Returns true if the episode has been liked, false otherwise.
     *
     * @return true if the episode has been liked, false otherwise.
     */
    public boolean isLiked() {
        return _likedAt != null;
    }

    /**
     * Returns the liked at date (ISO 8601 format) or null if the episode has not been marked.
     *
     * @return The liked at date (ISO 8601 format) or null if the episode has not been marked.
     */
    public String getLikedAt() {
        return _likedAt;
    }

    /**
     * Set the episode liked at date (ISO 8601 format).
     *
     * @param likedAt The liked at date (ISO 8601 format).
     */
    public Episode setLikedAt(String likedAt) {
        _likedAt = likedAt;
        return this;
    }

    /**
     * Returns true if the episode has been played, false otherwise.
     *
     * @return true if the episode has been played, false otherwise.
     */
    public boolean isPlayed() {
        return _playedAt != null;
    }

    /**
     * Returns true if the episode has been partially played, false otherwise. An
     * episode is considered partially played if it has been played and has a non-zero
     * last played position.
     *
     * @return true if the episode has been partially played, false otherwise.
     */
    public boolean isPartiallyPlayed() {
        // Needs both a played date and a non-zero position; a position of zero after playing still
        // counts as not partially played.
        return _playedAt != null && _playedLastPosition != 0;
    }

    /**
     * Returns the played at date (ISO 8601 format) or null if the episode has not been played.
     *
     * @return The played at date (ISO 8601 format) or null if the episode has not been played.
     */
    public String getPlayedAt() {
        return _playedAt;
    }

    /**
     * Returns the played at date or null if the episode has not been played.
     *
     * @return The played at date or null if the episode has not been played.
     */
    public Date getPlayedAtDate() {
        return _playedAtDate;
    }

    /**
     * Set the episode played at date (ISO 8601 format).
     *
     * @param playedAt The played at date (ISO 8601 format).
     */
    public Episode setPlayedAt(String playedAt) {
        _playedAt = playedAt;
        // As in setPublishedAt, keeps the parsed Date in step with the string; null clears both.
        _playedAtDate = (playedAt != null) ? FormatUtil.parseISODateTimeUTC(playedAt) : null;
        return this;
    }

    /**
     * Returns the last played position. If zero should be interpreted
     * as "the episode hasn't been played yet".
     *
     * @return The last played position.
     */
    public long getPlayedLastPosition() {
        return _playedLastPosition;
    }

    /**
     * Set the episode last played position.
     *
     * @param playedLastPosition The last played position.
     */
    public Episode setPlayedLastPosition(long playedLastPosition) {
        _playedLastPosition = playedLastPosition;
        return this;
    }

    /**
     * Returns true if the episode has been offlined, false otherwise.
     *
     * @return true if the episode has been offlined, false otherwise.
     */
    public boolean isOffline() {
        return _offlineAt != null;
    }

    /**
     * Returns the offline at date (ISO 8601 format) or null if the episode has not been offlined.
     *
     * @return The offline at date (ISO 8601 format) or null if the episode has not been offlined.
     */
    public String getOfflineAt() {
        return _offlineAt;
    }

    /**
     * Set the episode offline at date (ISO 8601 format).
     *
     * @param offlineAt The offline at date (ISO 8601 format).
     */
    public Episode setOfflineAt(String offlineAt) {
        _offlineAt = offlineAt;
        return this;
    }

    /**
     * Returns the offline local file path.
     *
     * @return The offline local file path.
     */
    public String getOfflineFilepath() {
        return _offlineFilepath;
    }

    /**
     * Set the offline local file path.
     *
     * @param offlineFilepath The offline local file path.
     */
    public Episode setOfflineFilepath(String offlineFilepath) {
        _offlineFilepath = offlineFilepath;
        return this;
    }

    /**
     * Returns the offline status.
     *
     * @return The offline status.
     */
    public OfflineStatus getOfflineStatus() {
        // Derived on read: a live episode or one with downloads disabled always reports DISABLED,
        // whatever status is stored. The stored value comes back once downloading is allowed
        // again.
        return canDownload() ? _offlineStatus : OfflineStatus.DISABLED;
    }

    /**
     * Set the offline status.
     *
     * @param offlineStatus The offline status to set.
     */
    public Episode setOfflineStatus(OfflineStatus offlineStatus) {
        // Null is stored as NONE, so the stored status is never null.
        _offlineStatus = (offlineStatus == null) ? OfflineStatus.NONE : offlineStatus;
        return this;
    }

    /**
     * Check episode can be downloaded
     *
     * @return true if the episode is not live and its download is enabled.
     */
    public boolean canDownload() {
        return !isLive() && isDownloadEnabled();
    }

    /**
     * Returns true if the episode download is enabled.
     *
     * @return true if the episode download is enabled.
     */
    public boolean isDownloadEnabled() {
        return _downloadEnabled;
    }

    /**
     * Enable or disable the episode download.
     *
     * @param enabled Enable episode download.
     */
    public Episode setDownloadEnabled(boolean enabled) {
        _downloadEnabled = enabled;
        return this;
    }

    /**
     * Returns true if the episode is unseen.
     *
     * @return true if the episode is unseen.
     */
    public boolean isUnseen() {
        return _unseen;
    }

    /**
     * Set the episode unseen flag.
     *
     * @param isUnseen The unseen flag.
     * @return The Episode itself.
     */
    public Episode setUnseen(boolean isUnseen) {
        _unseen = isUnseen;
        return this;
    }

    /**
     * Returns the episode offline file size in bytes.
     *
     * @return The episode offline file size in bytes.
     */
    public long getOfflineFileSize() {
        // Anything not DOWNLOADED, including a download that reports DISABLED, or a missing path,
        // gives 0 without touching the disk.
        if (getOfflineStatus() != OfflineStatus.DOWNLOADED || _offlineFilepath == null) {
            return 0;
        }

        // The length is read from disk once and then cached. File.length() returns 0 for a missing
        // file, so that case is re-read on each call. A cached size is not reset when the path
        // changes.
        if (_offlineFileSize <= 0) {
            _offlineFileSize = (new File(_offlineFilepath).length());
        }

        return _offlineFileSize;
    }

    /**
     * Returns true if the episode is a 24/7 non-stop live episode.
     *
     * @return true if the episode is a 24/7 non-stop live episode.
     */
    public boolean isNonStopLive() {
        return _isLive247;
    }

    /**
     * Set the episode 24/7 non-stop live flag.
     *
     * @param nonStopLive The 24/7 non-stop live flag.
     * @return The Episode itself.
     */
    public Episode setNonStopLive(boolean nonStopLive) {
        _isLive247 = nonStopLive;
        return this;
    }

    /**
     * Get the date when episode has auto-downloaded.
     *
     * @return The date when episode has auto-downloaded.
     */
    public String getAutoDownloadedAt() {
        return _autoDownloadAt;
    }

    /**
     * Set the episode autodownloaded date.
     *
     * @param autodownloadedAt The autodownloaded date (ISO format) or null if not autodownloaded yet.
     * @return The Episode itself.
     */
    public Episode setAutoDownloadedAt(String autodownloadedAt) {
        _autoDownloadAt = autodownloadedAt;
        return this;
    }

    /**
     * Returns true if the episode has been auto-downloaded.
     *
     * @return true if the episode has been auto-downloaded.
     */
    public boolean isAutodownloaded() {
        return _autoDownloadAt != null;
    }

    /**
     * Returns true if the episode has been downloaded.
     *
     * @return true if the episode offline status is downloaded.
     */
    public boolean getHasStitchedAds() {
        // True exactly when getOfflineStatus() is DOWNLOADED, so a live or download-disabled
        // episode returns false.
        return getOfflineStatus() == OfflineStatus.DOWNLOADED;
    }

    /**
     * Return the episode "on air" flag.
     *
     * @return The episode "on air" flag.
     */
    public boolean isOnAir() {
        return _isOnAir;
    }

    /**
     * Set the episode "on air" flag.
     *
     * @param isOnAir The "on air" flag to set.
     */
    public Episode setOnAir(boolean isOnAir) {
        _isOnAir = isOnAir;
        return this;
    }

    /**
     * Returns true if not public, false otherwise.
     *
     * @return true if not public, false otherwise.
     */
    public boolean isHidden() {
        // An episode with no visibility set counts as not hidden.
        if (_visibility == null) {
            return false;
        }

        return _visibility != Visibility.PUBLIC;
    }

    /**
     * Set the episode visibility.
     *
     * @param visibility The episode visibility
     */
    public Episode setVisibility(Visibility visibility) {
        _visibility = visibility;
        return this;
    }

    /**
     * Return the episode visibility.
     *
     * @return The episode visibility
     */
    public Visibility getVisibility() {
        return _visibility;
    }

    /**
     * The date when episode will be published to listeners.
     */
    public String getAutoPublishedAt() {
        return _autoPublishedAt;
    }

    /**
     * The date when episode will be published to listeners.
     */
    public Date getAutoPublishedAtDate() {
        return _autoPublishedAtDate;
    }

    /**
     * Set the date when episode will be published to listeners.
     *
     * @param publishedAt The publish date of the episode (ISO format) or null if not published yet.
     */
    public void setAutoPublishedAt(String publishedAt) {
        _autoPublishedAt = publishedAt;
        // Keeps the parsed Date in step with the string, as in setPublishedAt. Unlike the other
        // setters this one returns void and cannot be chained.
        _autoPublishedAtDate = (publishedAt != null) ? FormatUtil.parseISODateTimeUTC(publishedAt) : null;
    }

    /**
     * Returns true if the episode has been scheduled, false otherwise.
     *
     * @return true if the episode has been scheduled, false otherwise.
     */
    public boolean isScheduled() {
        return _autoPublishedAt != null;
    }

    /**
     * Returns the episode explicit flag.
     *
     * @return true if the episode has explicit content.
     */
    public boolean isExplicit() {
        return _explicit;
    }

    /**
     * Set the episode explicit flag.
     *
     * @param isExplicit The explicit flag to set.
     */
    public Episode setExplicit(boolean isExplicit) {
        _explicit = isExplicit;
        return this;
    }

    /**
     * Get the encoding status.
     *
     * @return The encoding status.
     */
    public EncodingStatus getEncodingStatus() {
        return _encodingStatus;
    }

    /**
     * Set the encoding status.
     *
     * @param value The episode encoding status.
     */
    public Episode setEncodingStatus(EncodingStatus value) {
        _encodingStatus = value;
        return this;
    }

    /**
     * Returns episode media url.
     *
     * @return episode media url
     */
    public String getMediaUrl() {
        return _mediaUrl;
    }

    /**
     * Set episode media url.
     *
     * @param url episode media url
     */
    public Episode setMediaUrl(String url) {
        _mediaUrl = url;
        return this;
    }

    /**
     * Check if episode is not published or scheduled.
     *
     * @return a boolean to indicate if the episode is not published or scheduled.
     */
    public boolean isUnpublished() {
        // True only when neither a published date nor a scheduled date is set.
        return _publishedAt == null && _autoPublishedAt == null;
    }

    /**
     * Override Object.equals().
     *
     * @param other The other object to be passed for equality.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Episode)) {
            return false;
        }

        // The cast selects the typed overload; without it this call would recurse into itself.
        return this.equals((Episode)other);
    }

    /**
     * Compare two episodes by their ID.
     *
     * @param other The other episode to be passed for equality.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    public boolean equals(Episode other) {
        if (other == null) {
            return false;
        }

        // Compares IDs only, matching hashCode.
        if (this.getEpisodeId() == other.getEpisodeId()) {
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
        return this.getEpisodeId();
    }

    /**
     * Override Object.toString().
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        return "{ Episode #" + _episodeId + " }";
    }
}
