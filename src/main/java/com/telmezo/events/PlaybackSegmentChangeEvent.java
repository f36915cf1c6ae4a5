/*
 * Signals a segment change during an episode's playback, keeping the episode in a final field for
 * getEpisode; create forwards to the public constructor.
 */
package com.telmezo.events;

import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;

public class PlaybackSegmentChangeEvent implements PlayerEvent{
  private final Episode _episode;

  public PlaybackSegmentChangeEvent(Episode episode, AudioSegment segment) {
    _episode = episode;
  }

  public Episode getEpisode() {
    return _episode;
  }

  public static PlaybackSegmentChangeEvent create(Episode episode, AudioSegment segment) {
    return new PlaybackSegmentChangeEvent(episode, segment);
  }
}
