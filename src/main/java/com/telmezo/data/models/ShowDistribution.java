/*
 * Tracks a show's submission to one distribution platform: its status, podcast URL, rejection
 * reason and agreement message. A new distribution starts as NOT_SUBMITTED. Equality and hashing
 * depend only on the platform, so a list holds at most one equal entry per platform only if
 * callers check equality before adding.
 */
package com.telmezo.data.models;

import java.io.Serializable;

public class ShowDistribution implements Serializable {

    static final long serialVersionUID = 1L;

    public enum Status {
        NOT_SUBMITTED,
        PENDING,
        APPROVED,
        REJECTED,
        DISABLED
    }

    private final DistributionPlatform _platform;
    private Status _status;
    private String _podcastUrl;
    private String _rejectedReason;
    private String _agreementMessage;

    /**
     * The status starts as NOT_SUBMITTED, so canSubmit is true until the status is changed.
     */
    public ShowDistribution(DistributionPlatform platform) {
        _platform = platform;
        _status = Status.NOT_SUBMITTED;
    }

    public DistributionPlatform getPlatform() {
        return _platform;
    }

    public Status getStatus() {
        return _status;
    }

    public ShowDistribution setStatus(Status value) {
        _status = value;
        return this;
    }

    public String getPodcastUrl() {
        return _podcastUrl;
    }

    public ShowDistribution setPodcastUrl(String value) {
        _podcastUrl = value;
        return this;
    }

    public String getRejectedReason() {
        return _rejectedReason;
    }

    public ShowDistribution setRejectedReason(String value) {
        _rejectedReason = value;
        return this;
    }

    public String getAgreementMessage() {
        return _agreementMessage;
    }

    public ShowDistribution setAgreementMessage(String value) {
        _agreementMessage = value;
        return this;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShowDistribution)) {
            return false;
        }

        return equals((ShowDistribution)o);
    }

    public boolean equals(ShowDistribution b) {
        if (b == null) {
            return false;
        }

        // Compares the platforms with ==, that is, by reference. Status and the other fields are
        // ignored.
        return this.getPlatform() == b.getPlatform();
    }

    @Override
    public int hashCode() {
        // Derived from the platform alone, which keeps it consistent with equals.
        return getPlatform().hashCode();
    }

    /**
     * Check if this distribution can be submitted.
     */
    public boolean canSubmit() {
        // True only while nothing has been submitted. PENDING, APPROVED, REJECTED and DISABLED all
        // give false.
        return _status == Status.NOT_SUBMITTED;
    }

    /**
     * Check if this distribution submission has been disabled.
     */
    public boolean isDisabled() {
        return _status == Status.DISABLED;
    }
}
