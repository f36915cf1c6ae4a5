/*
 * Screen tracker that sends the screen name to an analytics tracker each time the screen becomes
 * tracked, meaning resumed and visible together.
 */
package com.telmezo.custom.analytics;

public class AnalyticsScreenTracker extends ScreenTracker {
  private final AnalyticsTracker _analytics;
  private String _screenName;

  public AnalyticsScreenTracker(
      String screenName,
      boolean initialVisibility
  ) {
    // With the no-op tracker, visibility changes are followed but nothing is recorded.
    this(new NoopAnalyticsTracker(), screenName, initialVisibility);
  }

  public AnalyticsScreenTracker(
      AnalyticsTracker analytics,
      String screenName,
      boolean initialVisibility
  ) {
    super(initialVisibility);
    this._analytics = analytics;
    this._screenName = screenName;
  }

  @Override
  protected void _onVisibilityChanged(boolean visible) {
    // Becoming hidden is ignored; only the switch to shown reports.
    if (visible) {
      _analytics.trackScreenName(_screenName);
    }
  }
}
