/*
 * Holds one push notification: its id, action, creation time and a JSON payload. Java
 * serialization writes the payload as JSON text and parses it back, since the payload field itself
 * is transient. getWhatFromData reads the sync target from the payload. getEpisodeFromData turns
 * the payload's flat string fields into a Show and an Episode that points to it, or returns null
 * if the payload is incomplete or malformed.
 */
package com.telmezo.data.models;

import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.ObjectUtil;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotification implements SyncableModel, Serializable {

    /**
     * Notification action.
     */
    public enum Action {
        NEW_FAVORITE_EPISODE,
        SYNC,
    }

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PushNotification.class);

    // Key of the data property holding the sync target
    public static final String PROPERTY_WHAT_KEY = "what";

    // Sync target values
    public static final String SYNC_WHAT_BOOKMARKS = "bookmarks";
    public static final String SYNC_WHAT_CHANNELS = "channels";
    public static final String SYNC_WHAT_FAVORITES = "favorites";
    public static final String SYNC_WHAT_LIKES = "likes";
    public static final String SYNC_WHAT_NOTIFICATIONS = "notifications";
    public static final String SYNC_WHAT_PLAYS = "plays";
    public static final String SYNC_WHAT_USER = "user";

    private final int _notificationId;
    private final Action _action;
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry it as a
     * string instead of serializing the JSONObject itself.
     */
    private transient JSONObject _data;
    private String _createdAt;

    public PushNotification(int notificationId, Action action) {
        _notificationId = notificationId;
        _action = action;
    }

    /**
     * The sync identity is the notification id, so two notifications with the same id count as the
     * same syncable item.
     */
    @Override
    public int getId() {
        return _notificationId;
    }

    public int getNotificationId() {
        return _notificationId;
    }

    public Action getAction() {
        return _action;
    }

    public JSONObject getData() {
        return _data;
    }

    /**
     * Always null, so a notification is never reported as deleted through this method.
     */
    @Override
    public String getDeletedAt() {
        return null;
    }

    public PushNotification setData(JSONObject data) {
        _data = data;
        return this;
    }

    /**
     * Default fields go first and the payload text second (null when there is no payload).
     * readObject must read them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(_data != null ? _data.toString() : null);
    }

    /**
     * Mirrors writeObject. If the stored text is not valid JSON, the JSONException becomes an
     * InvalidObjectException, so deserialization fails instead of returning an object without its
     * payload.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String data = (String) in.readObject();
        try {
            _data = data != null ? new JSONObject(data) : null;
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public PushNotification setCreatedAt(String createdAt) {
        _createdAt = createdAt;
        return this;
    }

    /**
     * Equal only when the ids and the createdAt values both match. hashCode uses only the id,
     * which stays consistent because equal objects always share an id.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PushNotification)) {
            return false;
        }

        PushNotification b = (PushNotification) o;
        return _notificationId == b._notificationId &&
                ObjectUtil.safeEquals(_createdAt, b._createdAt);
    }

    @Override
    public int hashCode() {
        return getNotificationId();
    }

    @Override
    public String toString() {
        return "{ PushNotification #" + _notificationId + " " +
                "action: " + _action + " " +
                "createdAt: " + _createdAt + " }";
    }

    // ------------------------------------------------------------------------
    // Custom methods
    // ------------------------------------------------------------------------

    public String getWhatFromData() {
        // org.json's optString gives an empty string, not null, when the key is absent. Null comes
        // back only when there is no payload at all.
        return getData() != null ? getData().optString(PROPERTY_WHAT_KEY) : null;
    }

    /**
     * Get the Episode instance starting from the data payload.
     */
    public Episode getEpisodeFromData() {
        // Every failure below lands in the catch and yields null: a missing required key, a value
        // that is not a String, an unparsable number, or an unknown episode type name.
        try {
            Map data = JsonUtil.toPlainHashMap(_data);
            Show show;
            Episode episode;

            // Build the Show instance
            {
                // All required keys are checked before any object is built: show_id and
                // show_last_episode_at for the show, and episode_id, episode_title and
                // episode_type for the episode.
                if (!data.containsKey("show_id") || !data.containsKey("show_last_episode_at"))
                    throw new Exception("Missing required show info");

                if (!data.containsKey("episode_id") || !data.containsKey("episode_title") || !data.containsKey("episode_type"))
                    throw new Exception("Missing required episode info");

                // Values are cast to String before parsing, so ids must arrive as text. For
                // example, "12" becomes show id 12, while a non-String value fails the cast.
                show = new Show(Integer.parseInt((String)data.get("show_id")))
                        .setFavoritedLastEpisodeAt((String)data.get("show_last_episode_at"));
            }

            // Build the Episode instance
            {
                // episode_type must match an Episode.Type constant name exactly. A missing
                // duration becomes 0, and a missing non-stop flag becomes false, because
                // Boolean.parseBoolean is true only for "true" in any case. The publish time is
                // copied from the show's last-episode time, and downloads stay off unless a
                // download URL is present.
                episode = new Episode(Integer.parseInt((String)data.get("episode_id")))
                        .setType(Episode.Type.valueOf((String)data.get("episode_type")))
                        .setDuration(Integer.parseInt(data.containsKey("episode_duration") ? (String)data.get("episode_duration") : "0"))
                        .setNonStopLive(Boolean.parseBoolean(data.containsKey("episode_is_non_stop") ? (String)data.get("episode_is_non_stop") : "false"))
                        .setTitle((String)data.get("episode_title"))
                        .setImageOriginalUrl((String)data.get("episode_original_image_url"))
                        .setPublishedAt(show.getFavoriteLastEpisodeAt())
                        .setShowId(show.getShowId())
                        .setShow(show)
                        .setDownloadEnabled(false);

                // Add segment info
                String episodeDownloadUrl = (String)data.get("episode_download_url");

                // With a URL, the episode gets exactly one segment of type EPISODE pointing at it,
                // and downloads are turned on. Without a URL, no segments are set.
                if (episodeDownloadUrl != null) {
                    episode
                        .setSegments(Collections.singletonList(new AudioSegment()
                            .setType(AudioSegment.Type.EPISODE)
                            .setHttpUrl(episodeDownloadUrl)))
                        .setDownloadEnabled(true);
                }
            }

            return episode;


        } catch (Exception ex) {
            // The raw payload goes into the log so the failing notification can be examined;
            // callers must handle the null.
            LOGGER.error("Unable to deserialize Episode from FCM notification: " + _data, ex);
            return null;
        }
    }
}
