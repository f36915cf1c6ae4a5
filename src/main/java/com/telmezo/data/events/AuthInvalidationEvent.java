/*
 * Data-free signal event whose equals treats every instance as equal to any other.
 */
package com.telmezo.data.events;

public class AuthInvalidationEvent {
  
  @Override
  public boolean equals(Object obj) {
    return obj instanceof AuthInvalidationEvent;
  }
  
  //
  // Builder Methods
  //
  
  public static AuthInvalidationEvent create() {
    return new AuthInvalidationEvent();
  }
}
