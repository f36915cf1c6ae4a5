/*
 * Records playback moving from one episode to another, keeping the current and previous episodes
 * in final fields. The class implements the PlayerEvent marker interface, and create forwards to
 * the public constructor unchanged.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

public class PlaybackEpisodeChangeEvent implements PlayerEvent {
  private final Episode _currentEpisode;
  private final Episode _previousEpisode;

  public PlaybackEpisodeChangeEvent(Episode currentEpisode, Episode previousEpisode) {
    _currentEpisode = currentEpisode;
    _previousEpisode = previousEpisode;
  }

  public Episode getEpisode() {
    return _currentEpisode;
  }

  public Episode getPreviusEpisode() {
    return _previousEpisode;
  }

  public static PlaybackEpisodeChangeEvent create(Episode currentEpisode,
                                                  Episode previousEpisode) {
    return new PlaybackEpisodeChangeEvent(currentEpisode, previousEpisode);
  }
}
