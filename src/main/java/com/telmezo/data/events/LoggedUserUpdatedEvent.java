/*
 * Immutable event carrying the logged-in user after an update. Two events compare equal when their
 * users are equal.
 */
package com.telmezo.data.events;

import com.telmezo.data.models.User;

public class LoggedUserUpdatedEvent {

  private final User _user;

  //
  // Getters
  //
  
  public User getUser() {
    return _user;
  }
  
  //
  // Constructors
  //
  
  public LoggedUserUpdatedEvent(User user) {
    _user = user;
  }
  
  //
  // Builder Methods
  //
  
  public static LoggedUserUpdatedEvent create(User user) {
    return new LoggedUserUpdatedEvent(user);
  }
  
  //
  // Stateful methods
  //
  
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof LoggedUserUpdatedEvent)) return false;
    return equals((LoggedUserUpdatedEvent) obj);
  }
  
  /**
   * Requires a non-null argument and a non-null user on this event. Equality is then User.equals
   * applied to the two users.
   */
  public boolean equals(LoggedUserUpdatedEvent obj) {
    return getUser().equals(obj.getUser());
  }
}
