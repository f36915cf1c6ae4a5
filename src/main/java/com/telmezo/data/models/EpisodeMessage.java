package com.telmezo.data.models;

import com.telmezo.data.util.StringUtil;

import java.io.Serializable;

/**
 * A message may exist before the server gives it an ID, so identity falls back to a local ID; see
 * equals and hashCode.
 */
public class EpisodeMessage extends Model<EpisodeMessage> implements Serializable {

    /**
     * Serial UID.
     */
    static final long serialVersionUID = 1;

    /**
     * Message statuses, flagged as pending and/or failure.
     */
    public enum Status {
        /**
         * Each status is one action, such as send, delete, ban or report, in one of three phases:
         * pending, success or failure. Success is neither pending nor failure.
         */
        SENDING(true, false),
        SEND_SUCCESS(false, false),
        SEND_FAILURE(false, true),

        DELETING(true, false),
        DELETE_SUCCESS(false, false),
        DELETE_FAILURE(false, true),

        BANNING(true, false),
        BAN_SUCCESS(false, false),
        BAN_FAILURE(false, true),

        REPORTING(true, false),
        REPORT_SUCCESS(false, false),
        REPORT_FAILURE(false, true),
        ;

        private final boolean _isPending;
        private final boolean _isFailure;

        Status(boolean isPending, boolean isFailure) {
            _isPending = isPending;
            _isFailure = isFailure;
        }

        public boolean isPending() {
            return _isPending;
        }

        public boolean isFailure() {
            return _isFailure;
        }

    }

    /**
     * Property used to set a status of a message in its metadata.
     */
    public static final String METADATA_STATUS = "status";

    /**
     * Property used to flag a new message in its metadata.
     */
    public static final String METADATA_NEW = "new";

    /**
     * Permanent attributes.
     */
    private int _messageId; // 0 if not set
    /**
     * Used as a fallback identity while the message ID is still 0.
     */
    private String _localId;
    private int _episodeId;
    private String _createdAt;
    private String _text;
    private int _authorId;
    private String _authorFullname;
    private String _authorSiteUrl;
    private String _authorImageOriginalUrl;
    private boolean _authorIsOwner;
    private String _appName;
    private String _appUrl;

    /**
     * Constructor.
     *
     * @param messageId The index of the message used to identify the message.
     */
    public EpisodeMessage(int messageId) {
        // Pass 0 for a message with no server ID yet.
        _messageId = messageId;
    }

    /**
     * Return the message ID.
     *
     * @return The message ID or 0 if not set.
     */
    public int getMessageId() {
        return _messageId;
    }

    /**
     * Set the message ID.
     * @return This object itself.
     */
    public EpisodeMessage setMessageId(int id) {
        _messageId = id;
        return this;
    }

    /**
     * Return the message local ID.
     * @return The message local ID.
     */
    public String getLocalId() {
        return _localId;
    }

    /**
     * Set the message local ID.
     * @return This object itself.
     */
    public EpisodeMessage setLocalId(String id) {
        _localId = id;
        return this;
    }

    /**
     * Return the message episode ID.
     * @return The message episode ID.
     */
    public int getEpisodeId() {
        return _episodeId;
    }

    /**
     * Set the message episode Id.
     * @param episodeId The message episode ID.
     * @return This object itself.
     */
    public EpisodeMessage setEpisodeId(int episodeId) {
        _episodeId = episodeId;
        return this;
    }

    /**
     * Return the date in which the message was created (UTC ISO format).
     * @return The date in which the message was created (UTC ISO format).
     */
    public String getCreatedAt() {
        return _createdAt;
    }

    /**
     * Set the date in which the message was created (UTC ISO format).
     * @param value The creation date.
     * @return This object itself.
     */
    public EpisodeMessage setCreatedAt(String value) {
        _createdAt = value;
        return this;
    }

    /**
     * Return the message text.
     * @return The message text.
     */
    public String getText() {
        return _text;
    }

    /**
     * Set the message text.
     * @return This object itself.
     */
    public EpisodeMessage setText(String text) {
        _text = text;
        return this;
    }

    /**
     * Return the message author ID.
     * @return The message author ID.
     */
    public int getAuthorId() {
        return _authorId;
    }

    /**
     * Set the message author ID.
     * @return This object itself.
     */
    public EpisodeMessage setAuthorId(int id) {
        _authorId = id;
        return this;
    }

    /**
     * Return the message author fullname.
     * @return The message author fullname.
     */
    public String getAuthorFullname() {
        return _authorFullname;
    }

    /**
     * Set the message author fullname.
     * @return This object itself.
     */
    public EpisodeMessage setAuthorFullname(String fullname) {
        _authorFullname = fullname;
        return this;
    }

    /**
     * Return the message author site url.
     * @return The message author site url.
     */
    public String getAuthorSiteUrl() {
        return _authorSiteUrl;
    }

    /**
     * Set the message author site url.
     * @return This object itself.
     */
    public EpisodeMessage setAuthorSiteUrl(String url) {
        _authorSiteUrl = url;
        return this;
    }

    /**
     * Return the message author original image url.
     * @return The message author original image url.
     */
    public String getAuthorImageOriginalUrl() {
        return _authorImageOriginalUrl;
    }

    /**
     * Set the message author original image url.
     * @return This object itself.
     */
    public EpisodeMessage setAuthorImageOriginalUrl(String url) {
        _authorImageOriginalUrl = url;
        return this;
    }

    /**
     * Return true if the message author is the episode's owner.
     * @return true if the message author is the episode's owner.
     */
    public boolean isAuthorOwner() {
        return _authorIsOwner;
    }

    /**
     * Set if the message author is the episode's owner.
     * @return This object itself.
     */
    public EpisodeMessage setAuthorOwner(boolean owner) {
        _authorIsOwner = owner;
        return this;
    }

    /**
     * Return the name of the app (if any) used to send the message.
     * @return The name of the app (if any) used to send the message.
     */
    public String getAppName() {
        return _appName;
    }

    /**
     * Set the name of the app used to send the message.
     * @return This object itself.
     */
    public EpisodeMessage setAppName(String name) {
        _appName = name;
        return this;
    }

    /**
     * Return the app url (if any) used to send the message.
     * @return The app url (if any) used to send the message.
     */
    public String getAppUrl() {
        return _appUrl;
    }

    /**
     * Set the url of the app used to send the message.
     * @return This object itself.
     */
    public EpisodeMessage setAppUrl(String url) {
        _appUrl = url;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EpisodeMessage)) {
            return false;
        }

        return this.equals((EpisodeMessage)other);
    }

    /**
     * Two messages that both lack both IDs are never equal, and a message with neither ID is not
     * equal even to itself through this method.
     */
    public boolean equals(EpisodeMessage other) {
        if (other == null) {
            return false;
        }

        // Equal if both message IDs are set and match
        if (_messageId != 0 && other._messageId != 0 && _messageId == other._messageId) {
            return true;
        }

        // Otherwise compare messages by local ID
        return !StringUtil.isEmpty(_localId) &&
                !StringUtil.isEmpty(other._localId) &&
                _localId.equals(other._localId);
    }

    /**
     * Override Object.hashCode().
     *
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Hash code by local ID (if available), which a message keeps once the server assigns
        // its message ID, so a copy with the ID hashes the same
        if (!StringUtil.isEmpty(_localId))
            return _localId.hashCode();

        // Hash code by message ID
        if (_messageId != 0) {
            return getMessageId();
        }

        // A constant for messages with neither ID; they are never equal to anything by equals
        // anyway.
        return 1;
    }
}
