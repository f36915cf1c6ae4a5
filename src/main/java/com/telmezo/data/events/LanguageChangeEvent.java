/*
 * Language change signal: the constructor takes a language string but stores nothing.
 */
package com.telmezo.data.events;

public class LanguageChangeEvent {
  
  public LanguageChangeEvent(String language) { }
  
  //
  // Builder Methods
  //
  
  public static LanguageChangeEvent create(String language) {
    return new LanguageChangeEvent(language);
  }
}
