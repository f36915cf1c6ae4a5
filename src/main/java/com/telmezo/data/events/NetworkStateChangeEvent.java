/*
 * Immutable event wrapping one NetworkService.State value, built through create or the public
 * constructor. It defines no equals, so instances compare by identity.
 */
package com.telmezo.data.events;

import com.telmezo.data.network.NetworkService;

public class NetworkStateChangeEvent {
  
  private final NetworkService.State _state;
  
  //
  // Getters
  //
  
  public NetworkService.State getState() {
    return _state;
  }
  
  //
  // Constructors
  //
  
  public NetworkStateChangeEvent(NetworkService.State state) {
    _state = state;
  }
  
  //
  // Builder Methods
  //
  
  public static NetworkStateChangeEvent create(NetworkService.State state) {
    return new NetworkStateChangeEvent(state);
  }
}
