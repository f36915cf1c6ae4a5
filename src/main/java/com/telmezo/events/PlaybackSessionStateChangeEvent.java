/*
 * Carries one of four playback session states. Each static factory builds an instance for a single
 * state, and toString prints that state's name inside braces.
 */
package com.telmezo.events;

public class PlaybackSessionStateChangeEvent {
  public enum State { PLAYING, PAUSED, STOPPED, UPDATED }

  private final State _state;

  public PlaybackSessionStateChangeEvent(State state) {
    _state = state;
  }

  public State getState() {
    return _state;
  }

  @Override
  public String toString() {
    return "{ PlaybackSessionStateChangeEvent " + _state + " }";
  }

  /**
   * Each call returns a new instance, and with no equals override, two events with the same state
   * are still unequal.
   */
  public static PlaybackSessionStateChangeEvent playing() {
    return new PlaybackSessionStateChangeEvent(State.PLAYING);
  }

  public static PlaybackSessionStateChangeEvent stopped() {
    return new PlaybackSessionStateChangeEvent(State.STOPPED);
  }

  public static PlaybackSessionStateChangeEvent paused() {
    return new PlaybackSessionStateChangeEvent(State.PAUSED);
  }

  public static PlaybackSessionStateChangeEvent updated() {
    return new PlaybackSessionStateChangeEvent(State.UPDATED);
  }
}
