/*
 * Reports whether a cast session is active, plus its current episode and its loaded episodes. No
 * code in the class assigns the fields, so a plain new instance reports inactive with null
 * episodes.
 */
package com.telmezo.events;

import com.telmezo.data.models.Episode;

import java.util.List;

public class CastSessionStateChangeEvent {
  private boolean _active;
  private Episode _current;
  private List<Episode> _episodes;

  public boolean isActive() {
    return _active;
  }

  public List<Episode> getLoadedEpisodes() {
    return _episodes;
  }

  public Episode getCurrentEpisode() {
    return _current;
  }

  /**
   * Only the active flag is printed; the episodes are left out.
   */
  @Override
  public String toString() {
    return "{ " + "CastSessionStateChangeEvent" + " active: " + _active + " }";
  }
}
