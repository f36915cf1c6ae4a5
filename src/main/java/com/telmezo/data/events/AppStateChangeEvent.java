/*
 * Immutable event holding both the new and the previous app State, so a listener can read the
 * current state or detect a move out of INACTIVE.
 */
package com.telmezo.data.events;

import com.telmezo.data.appstate.AppStateManager.State;

public class AppStateChangeEvent {
  
  private final State _currentState;
  private final State _prevState;
  
  public State getCurrentState() {
    return _currentState;
  }
  
  /**
   * True only when the previous state was INACTIVE and the new state is any other value.
   */
  public boolean becameActive() {
    return _prevState == State.INACTIVE && _currentState != State.INACTIVE;
  }
  
  //
  // Constructors
  //
  
  public AppStateChangeEvent(State currentState, State prevState) {
    _currentState = currentState;
    _prevState = prevState;
  }
  
  //
  // Builder Methods
  //
  
  public static AppStateChangeEvent changed(State currentState, State prevState) {
    return new AppStateChangeEvent(currentState, prevState);
  }
}
