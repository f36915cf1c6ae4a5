/*
 * Immutable event for one authentication step (start, success, failure or logout), carrying the
 * user, channel and error that apply. Each static builder fills only the fields its step uses and
 * leaves the rest null. The token and new-user flag accepted by the constructors are not stored.
 */
package com.telmezo.data.events;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.util.ObjectUtil;

public class AuthStateChangeEvent {
  
  public enum State {
    AUTH_START,
    AUTH_SUCCESS,
    AUTH_FAILURE,
    LOGOUT,
  }
  
  public enum Channel {
    CREDENTIALS, SIGNUP, FACEBOOK, TWITTER, GOOGLE
  }
  
  private final User _user;
  private final State _state;
  private final Channel _channel;
  private final Throwable _error;
  
  public User getUser() {
    return _user;
  }
  
  public State getState() {
    return _state;
  }
  
  public Channel getChannel() {
    return _channel;
  }
  
  public Throwable getError() {
    return _error;
  }
  
  /**
   * Only the state is compared, not the user, channel or error: for example, two AUTH_FAILURE
   * events from different channels compare equal.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AuthStateChangeEvent)) return false;
    
    return ObjectUtil.safeEquals(_state, ((AuthStateChangeEvent) obj)._state);
  }
  
  //
  // Constructors
  //

  public AuthStateChangeEvent(User user, ApiToken token, State state, Channel channel, boolean newUser, Throwable error) {
    _user = user;
    _state = state;
    _channel = channel;
    _error = error;
  }

  public AuthStateChangeEvent(User user, ApiToken token, State state, Channel channel, Throwable error) {
    this(user, token, state, channel, false, error);
  }
  
  //
  // Builder Methods
  //
  
  public static AuthStateChangeEvent authStart(Channel channel) {
    // Start events carry only the channel, so getUser returns null for them.
    return new AuthStateChangeEvent(null, null, State.AUTH_START, channel, null);
  }
  
  public static AuthStateChangeEvent authSuccess(User user, ApiToken token, Channel channel, boolean newUser) {
    return new AuthStateChangeEvent(user, token, State.AUTH_SUCCESS, channel, newUser, null);
  }
  
  public static AuthStateChangeEvent authFailure(Channel channel, Throwable error) {
    return new AuthStateChangeEvent(null, null, State.AUTH_FAILURE, channel, error);
  }

  /**
   * Logout keeps the user, and FcmManager reads its id to drop the user topic. The channel is left
   * null.
   */
  public static AuthStateChangeEvent logout(User user) {
    return new AuthStateChangeEvent(user, null, State.LOGOUT, null, null);
  }
}
