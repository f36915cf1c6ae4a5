/*
 * Event carrying the show whose episode sorting changed, or no show when built with the
 * no-argument constructor. Events compare by their show through ObjectUtil.safeEquals.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.Show;
import com.telmezo.data.util.ObjectUtil;

public class ShowEpisodesSortingChangeEvent {
  
  private Show _show;

  public ShowEpisodesSortingChangeEvent() {
  }

  public ShowEpisodesSortingChangeEvent(Show show) {
    _show = show;
  }

  //
  // Getters
  //
  
  public Show getShow() {
    return _show;
  }
  
  //
  // Stateful methods
  //
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ShowEpisodesSortingChangeEvent)) return false;
    return equals((ShowEpisodesSortingChangeEvent) obj);
  }
  
  public boolean equals(ShowEpisodesSortingChangeEvent obj) {
    // A null argument is rejected here, before the comparison reads obj._show.
    if (obj == null) return false;
    return ObjectUtil.safeEquals(_show, obj._show);
  }
}
