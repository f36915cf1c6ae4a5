/*
 * Event naming a changed preference through a public, mutable name field.
 */
package com.telmezo.data.events;

public class PreferenceChangeEvent {
  
  public String _name;

  //
  // Getters
  //

  public String getName() {
    return _name;
  }
}
