/*
 * Describes the start or stop of an episode's playback: the episode, its start date, a position,
 * whether it ended and whether it was cast. The start and stop factories fix the Event value, and
 * start always passes a null end with ended set to false. startDelayForEpisode derives a delay
 * from the episode's duration.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.Date;

public class PlaybackEpisodeEvent {
  public enum Event { START, STOP }

  private final Event _event;
  private final Episode _episode;
  private final Date _start;
  private final long _position;
  private final boolean _ended;
  private final boolean _cast;

  public PlaybackEpisodeEvent(Event event, Episode episode, Date start, Date end, long position,
                              boolean ended, boolean cast) {
    _event = event;
    _episode = episode;
    _start = start;
    _position = position;
    _ended = ended;
    _cast = cast;
  }

  public Event getState() {
    return _event;
  }

  public Episode getEpisode() {
    return _episode;
  }

  public Date getStart() {
    return _start;
  }

  public long getPosition() {
    return _position;
  }

  public boolean isEnded() {
    return _ended;
  }

  public boolean isCasting() {
    return _cast;
  }

  /**
   * Prints only the Event value, not the episode or the position.
   */
  @Override
  public String toString() {
    return "{ PlaybackEpisodeSegmentStateChangeEvent " + _event + " }";
  }

  public static PlaybackEpisodeEvent start(Episode episode, Date start, long position, boolean cast) {
    return new PlaybackEpisodeEvent(Event.START, episode, start, null, position, false, cast);
  }

  public static PlaybackEpisodeEvent stop(Episode episode, Date start, Date end, long position,
                                          boolean ended, boolean cast) {
    return new PlaybackEpisodeEvent(Event.STOP, episode, start, end, position, ended, cast);
  }

  /**
   * Returns 5000 for live episodes or for a duration of at least 5000. Otherwise it returns the
   * duration minus 1000, but never less than 1000. For example, 3000 gives 2000, and 1500 gives
   * max(1000, 500) = 1000. A null episode throws NullPointerException.
   */
  public static long startDelayForEpisode(Episode episode) {
    if (episode.isLive() || episode.getDuration() >= 5000) {
      return 5000;
    }
    return Math.max(1000, episode.getDuration() - 1000);
  }
}
