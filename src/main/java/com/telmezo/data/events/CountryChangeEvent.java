/*
 * Country change signal: the constructor takes a country string but stores nothing.
 */
package com.telmezo.data.events;

public class CountryChangeEvent {
  
  public CountryChangeEvent(String country) { }
  
  //
  // Builder Methods
  //
  
  public static CountryChangeEvent create(String country) {
    return new CountryChangeEvent(country);
  }
}
