/*
 * Reports episodes added to or removed from the playback queue. The added factory keeps the given
 * insertion position, while removed always stores -1.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.List;

public class PlaybackQueueChangedEvent implements PlayerEvent {
  public enum Type { ITEM_ADDED, ITEM_REMOVED }

  private final Type _type;
  private final List<Episode> _episodes;
  private final int _position;

  public PlaybackQueueChangedEvent(Type type, List<Episode> episodes, int position) {
    _type = type;
    _episodes = episodes;
    _position = position;
  }

  public Type getType() {
    return _type;
  }

  public List<Episode> getEpisodes() {
    return _episodes;
  }

  public int getPosition() {
    return _position;
  }

  public static PlaybackQueueChangedEvent added(List<Episode> episodes, int position) {
    return new PlaybackQueueChangedEvent(Type.ITEM_ADDED, episodes, position);
  }

  /**
   * Position -1 stands for "no index"; check getType before relying on getPosition.
   */
  public static PlaybackQueueChangedEvent removed(List<Episode> episodes) {
    return new PlaybackQueueChangedEvent(Type.ITEM_REMOVED, episodes, -1);
  }
}
