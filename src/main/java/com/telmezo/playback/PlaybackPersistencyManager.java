/*
 * Saves the current playback episode and container to preferences whenever the playback episode
 * changes, and reloads them when the app becomes active with nothing loaded. Both listeners
 * receive bus events on the main thread and share the playback manager and preferences. The pair
 * one listener writes is what the other reads back, so what gets restored depends on the container
 * type recorded at the last change.
 */
package com.telmezo.playback;

import android.annotation.SuppressLint;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackPersistencyManager {

    private final Logger _logger = LoggerFactory.getLogger(PlaybackPersistencyManager.class);
    private final PlaybackManager _playbackManager;
    private final PreferencesManager _preferences;

    @SuppressLint("CheckResult")
    public PlaybackPersistencyManager(EventBus eventBus, UserManager userManager, PlaybackManager playbackManager, PreferencesManager preferences) {
        _playbackManager = playbackManager;
        _preferences = preferences;

        // Listen to playback events and persist playback status to restore it in next session
        eventBus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new SavePlaybackQueue());

        // Listen to app state changes
        eventBus.queue(EventQueues.APP_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAppStateChange());
    }

    /**
     * Checks the saved container in order. An Episode container loads the saved episode alone, and
     * a Show or UserCollection loads the episode within that container only when an episode was
     * saved. A Channel loads the channel alone, and any other or absent container loads nothing.
     */
    private void _restorePlayback() {
        Episode lastEpisode = _preferences.getPlaybackLastEpisode();
        Object lastContainer = _preferences.getPlaybackLastContainer();

        _logger.info("Reloading episode " + lastEpisode + " in container " + lastContainer);

        // Restore an episode
        if (lastContainer instanceof Episode) {
            _playbackManager.load(lastEpisode);
        } else if (lastEpisode != null && lastContainer instanceof Show) {
            _playbackManager.load(lastEpisode, (Show) lastContainer);
        } else if (lastEpisode != null && lastContainer instanceof UserCollection) {
            _playbackManager.load(lastEpisode, (UserCollection) lastContainer);
        } else if (lastContainer instanceof Channel) {
            _playbackManager.load((Channel) lastContainer);
        }
    }

    private class SavePlaybackQueue extends DefaultConsumer<PlaybackEpisodeChangeEvent> {

        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            // State is read from the playback manager rather than from the event, so the
            // preferences hold whatever is current when the event is handled.
            Episode currentEpisode = _playbackManager.getCurrentEpisode();
            Object currentContainer = _playbackManager.getCurrentContainer();

            _preferences.setPlaybackLastEpisode(currentEpisode);
            _preferences.setPlaybackLastContainer(currentContainer);
        }
    }

    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent> {

        @Override
        protected void _accept(AppStateChangeEvent event) {
            // Restore playback when the app becomes active and nothing is loaded
            if (event.becameActive() && _playbackManager.getState() == PlaybackManager.State.NONE) {
                _restorePlayback();
            }
        }
    }
}
