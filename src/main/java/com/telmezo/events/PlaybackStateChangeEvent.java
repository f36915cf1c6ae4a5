/*
 * Pairs a PlaybackManager.State with the episode it concerns, both held in final fields.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;
import com.telmezo.playback.PlaybackManager;

public class PlaybackStateChangeEvent {
  private final PlaybackManager.State _state;
  private final Episode _episode;

  public PlaybackStateChangeEvent(PlaybackManager.State state, Episode episode) {
    _state = state;
    _episode = episode;
  }

  public PlaybackManager.State getState() {
    return _state;
  }

  public Episode getEpisode() {
    return _episode;
  }

  /**
   * True for PLAYING and also for BUFFERING, so buffering counts as playing; a null state throws
   * NullPointerException here.
   */
  public boolean isPlaying() {
    return _state.equals(PlaybackManager.State.PLAYING) ||
           _state.equals(PlaybackManager.State.BUFFERING);
  }

  public static PlaybackStateChangeEvent create(PlaybackManager.State state, Episode episode) {
    return new PlaybackStateChangeEvent(state, episode);
  }
}
