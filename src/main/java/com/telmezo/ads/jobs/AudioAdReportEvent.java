/*
 * Wraps one ad event-tracking report as a queued job that can be saved and rebuilt. execute hands
 * the event to the repository's trackEvent, undo does nothing, and shouldRetry defers to the base
 * class's _isApiRecoverableError check. toPayload writes the identifier and the encoded event
 * under the keys "identifier" and "event", and fromPayload reads those same two keys back with the
 * matching decoder, so both sides must keep the key names in step.
 */
package com.telmezo.ads.jobs;

import com.telmezo.ads.AdsRepository;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.parsers.AudioAdEventTrackingJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.util.MD5Util;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioAdReportEvent extends Job {
    private static final Logger LOGGER = LoggerFactory.getLogger(AudioAdReportEvent.class);

    private final AdsRepository _repository;
    private final String _identifier;
    private final AudioAdEventTracking _event;

    public AudioAdReportEvent(AdsRepository repository, String identifier, AudioAdEventTracking event) {
        super(null, null);
        this._repository = repository;
        this._identifier = identifier;
        this._event = event;
    }

    @Override
    public Observable execute() {
        return _repository.trackEvent(_event);
    }

    @Override
    public Observable undo() {
        return Observable.empty();
    }

    @Override
    public boolean shouldRetry(Throwable error) {
        return _isApiRecoverableError(error);
    }

    @Override
    public String getKey() {
        // The key joins the identifier and an MD5 hash of the event URL, so two jobs with the same
        // identifier and URL share a key; identifier "abc" gives "abc_" followed by the hash.
        return _identifier + "_" + MD5Util.generateHash(_event.getUrl());
    }

    @Override
    public String getName() {
        return "event";
    }

    @Override
    public String getOppositeName() {
        return null;
    }

    @Override
    public JSONObject toPayload() {
        try {
            final JSONObject json = new JSONObject();
            json.put("identifier", _identifier);
            json.put("event", AudioAdEventTrackingJsonParser.ENCODER.encode(_event));
            return json;
        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Rebuilds a job from an object written by toPayload; a missing "identifier" or "event" key,
     * or a value of the wrong type, makes org.json throw JSONException, which is logged and turned
     * into a null result.
     */
    public static AudioAdReportEvent fromPayload(AdsRepository repository, JSONObject json) {
        try {
            return new AudioAdReportEvent(
                repository,
                json.getString("identifier"),
                AudioAdEventTrackingJsonParser.DECODER.decode(json.getJSONObject("event"))
            );
        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }
}
