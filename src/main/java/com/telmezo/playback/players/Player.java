package com.telmezo.playback.players;

import com.telmezo.data.models.AudioSegment;
import com.telmezo.events.PlayerEvent;

import io.reactivex.Observable;

/**
 * Common contract for all players. Positions and durations are plain longs.
 */
public interface Player {

    enum State {
        IDLE,           // Player is not ready to be used
        LOADING,        // Player is allocating resources and loading data
        LOADED,         // Player has been loaded and is ready to be used
        PLAYING,        // Player is playing
        BUFFERING,      // Player is buffering (similar to loading but while is playing)
        PAUSED,         // Player is paused
        ENDED,          // Player has ended what it had to play
        /**
         * ERROR is terminal until the player is released and loaded again.
         */
        ERROR           // Player experienced an error while playing, and needs to be resetted
    };

    public void load();

    public void release();

    public void play();

    public void pause();

    /**
     * Position is in the same unit returned by getPosition and getDuration.
     */
    public void seek(long position);

    public AudioSegment getSegment();

    public long getPosition();

    public long getDuration();

    public void setSpeed(float speed);

    public Observable<PlayerEvent> observe();

    public boolean canPause();

    public boolean canAdjustSpeed();

    /**
     * True if load() may be called ahead of play() to buffer in advance.
     */
    public boolean canPreload();

    /**
     * False means this player's time is excluded from the combined position and duration of a
     * playlist.
     */
    public boolean isProgressVisible();

    /**
     * True if an error from this player should be skipped instead of failing the whole playlist.
     */
    public boolean canIgnoreError();
}
