/*
 * Tracks when a screen is both resumed and visible, calling _onVisibilityChanged(true) once on
 * entering that state and false once on leaving it. Lifecycle and visibility hints may arrive in
 * any order.
 */
package com.telmezo.custom.analytics;

public abstract class ScreenTracker {
  private boolean _visible;

  private boolean _resumed = false;

  private boolean _tracked;

  public ScreenTracker(boolean initialVisibility)  {
    this._visible = initialVisibility;
    this._tracked = false;
  }

  public void onResume() {
    this._resumed = true;
    _trackIfNeeded();
  }

  public void onPause() {
    this._resumed = false;
    _trackIfNeeded();
  }

  public void setUserVisibleHint(boolean visible) {
    this._visible = visible;
    _trackIfNeeded();
  }

  /**
   * Example: visible initially, onResume reports true; a repeat setUserVisibleHint(true) does
   * nothing since _tracked is set; onPause then reports false.
   */
  private void _trackIfNeeded()  {
    if (_resumed && _visible) {
      if (! _tracked) {
        _onVisibilityChanged(true);
        _tracked = true;
      }
    }
    else if (_tracked) {
      _onVisibilityChanged(false);
      _tracked = false;
    }
  }

  protected abstract void _onVisibilityChanged(boolean visible);
}
