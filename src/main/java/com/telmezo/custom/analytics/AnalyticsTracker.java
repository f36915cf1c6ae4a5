/*
 * Receives a screen name each time a tracked screen is shown.
 */
package com.telmezo.custom.analytics;

public interface AnalyticsTracker {
  public void trackScreenName(String screenName);

}
