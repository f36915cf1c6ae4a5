package com.telmezo.data.models;

/**
 * Identity is the chapter ID alone. The class is not Serializable, unlike the other models here.
 */
public class EpisodeChapter {

    /**
     * Permanent attributes.
     */
    private final int _chapterId;
    /**
     * Start and end are stored as given; nothing checks that the end comes after the start.
     */
    private long _startsAt;
    private String _title;
    private String _imageOriginalUrl;
    private String _externalUrl;
    private long _endsAt;

    /**
     * Constructor.
     *
     * @param chapterId The index of the chapter used to identify the chapter.
     */
    public EpisodeChapter(int chapterId) {
        // Only the ID is set; the times default to 0 and the strings to null until their setters
        // run.
        _chapterId = chapterId;
    }

    /**
     * Return the chapter ID.
     *
     * @return The chapter ID.
     */
    public int getChapterId() {
        return _chapterId;
    }

    /**
     * Return the chapter start time.
     * @return The chapter start time.
     */
    public long getStartsAt() {
        return _startsAt;
    }

    /**
     * Set the chapter start time.
     * @return This object itself.
     */
    public EpisodeChapter setStartsAt(long value) {
        _startsAt = value;
        return this;
    }

    /**
     * Returns the chapter title.
     *
     * @return The chapter title.
     */
    public String getTitle() {
        return _title;
    }

    /**
     * Set the chapter title.
     * @param title The chapter title.
     * @return This object itself.
     */
    public EpisodeChapter setTitle(String title) {
        _title = title;
        return this;
    }

    /**
     * Return the original chapter image URL.
     * @return The original chapter image URL.
     */
    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    /**
     * Set the original chapter image URL.
     * @return This object itself.
     */
    public EpisodeChapter setImageOriginalUrl(String value) {
        _imageOriginalUrl = value;
        return this;
    }

    /**
     * Return the chapters external URL.
     * @return The chapter external URL.
     */
    public String getExternalUrl() {
        return _externalUrl;
    }

    /**
     * Set the chapters external URL.
     * @return This object itself.
     */
    public EpisodeChapter setExternalUrl(String value) {
        _externalUrl = value;
        return this;
    }

    /**
     * Return the chapter end time.
     * @return The chapter end time.
     */
    public long getEndsAt() {
        return _endsAt;
    }

    /**
     * Set the chapter end time.
     * @return This object itself.
     */
    public EpisodeChapter setEndsAt(long value) {
        _endsAt = value;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EpisodeChapter)) {
            return false;
        }

        // The cast selects the typed overload; without it this call would recurse into itself.
        return this.equals((EpisodeChapter)other);
    }

    public boolean equals(EpisodeChapter other) {
        if (other == null) {
            return false;
        }

        // Chapters with the same ID are equal even when their titles or times differ.
        if (this.getChapterId() == other.getChapterId()) {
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
        // Uses the ID, consistent with equals.
        return this.getChapterId();
    }

    /**
     * Override Object.toString().
     *
     * @return A string representation of the object.
     */
    @Override
    public String toString() {
        // The title is concatenated directly, so a null title prints as "null".
        return "{ EpisodeChapter #" + _chapterId + " title: " + _title + " }";
    }
}
