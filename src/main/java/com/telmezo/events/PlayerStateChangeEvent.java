/*
 * Reports a Player.State along with an error Throwable, which may be null.
 */
package com.telmezo.events;

import com.telmezo.playback.players.Player;

public class PlayerStateChangeEvent implements PlayerEvent {
  private final Player.State _state;
  private final Throwable _error;

  public PlayerStateChangeEvent(Player.State state, Throwable error) {
    _state = state;
    _error = error;
  }

  public Player.State getState() {
    return _state;
  }

  public Throwable getError() {
    return _error;
  }

  /**
   * Compares only the state, so two events with the same state but different errors are equal.
   */
  @Override
  public boolean equals(Object object) {
    if (!(object instanceof PlayerStateChangeEvent)) {
      return false;
    }
    return _state == ((PlayerStateChangeEvent) object)._state;
  }

  @Override
  public String toString() {
    // Prints only whether an error is present, not the error itself.
    return "{ PlayerStateChangeEvent " + _state + ", hasError: " + (_error != null) + " }";
  }
}
