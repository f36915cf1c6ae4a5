/*
 * Analytics tracker that accepts screen names and discards them.
 */
package com.telmezo.custom.analytics;

public class NoopAnalyticsTracker implements AnalyticsTracker {
  @Override
  public void trackScreenName(String screenName) {
    // No operation
  }
}
