/*
 * Signals application start: the constructor accepts user, account and network arguments but keeps
 * none of them, so listeners receive no data.
 */
package com.telmezo.data.events;

public class ApplicationStartedEvent {
  
  public ApplicationStartedEvent(boolean newUser, long accountId, long networkType) { }
  
  //
  // Builder Methods
  //
  
  public static ApplicationStartedEvent started(boolean newUser, long accountId, long networkType) {
    return new ApplicationStartedEvent(newUser, accountId, networkType);
  }
}
