/*
 * Immutable event tracking a user block request through three states: in progress, succeeded and
 * failed. Each static builder pairs the user with one state, and two events are equal only when
 * both state and user match.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

public class UserBlockStateChangeEvent {
  
  public enum State {
    BLOCKING,
    BLOCK_SUCCESS,
    BLOCK_FAILURE,
  }
  
  private final User _user;
  private final State _state;
  
  public User getUser() {
    return _user;
  }
  
  public State getState() {
    return _state;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof UserBlockStateChangeEvent)) return false;
    
    // Unlike AuthStateChangeEvent, the user is compared too, so BLOCK_SUCCESS for one user does
    // not equal BLOCK_SUCCESS for another.
    return ObjectUtil.safeEquals(_state, ((UserBlockStateChangeEvent) obj)._state) &&
           ObjectUtil.safeEquals(_user, ((UserBlockStateChangeEvent) obj)._user);
  }
  
  //
  // Constructors
  //
  
  public UserBlockStateChangeEvent(User user, State state) {
    _user = user;
    _state = state;
  }
  
  //
  // Builder Methods
  //
  
  public static UserBlockStateChangeEvent blocking(User user) {
    return new UserBlockStateChangeEvent(user, State.BLOCKING);
  }
  
  public static UserBlockStateChangeEvent blocked(User user) {
    return new UserBlockStateChangeEvent(user, State.BLOCK_SUCCESS);
  }
  
  public static UserBlockStateChangeEvent blockFailure(User user) {
    return new UserBlockStateChangeEvent(user, State.BLOCK_FAILURE);
  }
}
