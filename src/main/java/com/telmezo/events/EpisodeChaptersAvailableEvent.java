/*
 * Announces that chapters are available for an episode. The constructor is private, so instances
 * come only from create, and getEpisode returns the stored episode.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;

import java.util.List;

public class EpisodeChaptersAvailableEvent {
  private final Episode _episode;
  private final List<EpisodeChapter> _chapters;

  private EpisodeChaptersAvailableEvent(Episode episode, List<EpisodeChapter> chapters) {
    _episode = episode;
    _chapters = chapters;
  }

  public Episode getEpisode() {
    return _episode;
  }

  /**
   * Stores both references as given, without copying the list or checking either argument for
   * null.
   */
  public static EpisodeChaptersAvailableEvent create(Episode episode,
                                                     List<EpisodeChapter> chapters) {
    return new EpisodeChaptersAvailableEvent(episode, chapters);
  }
}
