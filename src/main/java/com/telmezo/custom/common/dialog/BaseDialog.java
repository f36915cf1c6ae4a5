package com.telmezo.custom.common.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.analytics.AnalyticsScreenTracker;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;

import org.slf4j.LoggerFactory;

/**
 * A base dialog class allowing to create a dialog whose content is
 * rendered by a view dialog, and the lifecycle is managed by a
 * dedicated presenter
 */
public abstract class BaseDialog extends Dialog implements Presenter.PresenterListener {
  
  /**
   * The tracker used to track this dialog screen.
   */
  private AnalyticsScreenTracker _tracker;
  
  /**
   * The presenter driving the behavior of the dialog lifecycle.
   */
  private Presenter _presenter;
  
  /**
   * The instance of the saved state.
   */
  private Bundle _savedInstanceState;
  
  /**
   * The activity owning this dialog.
   */
  private final BaseActivity _activity;
  
  /**
   * Build a new dialog with a default theme wide enough for a
   * nice handheld screen.
   */
  public BaseDialog (BaseActivity activity){
    this(activity, R.style.SlidingDialog_Wide);
  }
  
  /**
   * Build a new dialog.
   */
  public BaseDialog (BaseActivity activity, int themeResId){
    super(activity, themeResId);
    this._activity = activity;
  }
  
  // ------------------------------------------------------------------
  // Abstract or overridable methods
  // ------------------------------------------------------------------
  
  /**
   * Create and return the Presenter driving the behavior of the dialog lifecycle, or NULL if no presenter
   * is required.
   */
  abstract protected Presenter onCreatePresenter ();
    
  /**
   * Defines the analytics screen name which will be used to tack it.
   */
  protected String _getAnalyticsScreenName () {
    return null;
  }
  
  /**
   * Defines the expected height for the dialog.
   *
   * A value of -1 means the height of the dialog match
   * the screen height minus status / toolbar height. Any other value
   * must instead specify an expected height in pixels.
   */
  protected int _getExpectedHeight (int matchScreenHeight) {
    return -1;
  }
  
  /**
   * Defines the expected vertical gravity.
   *
   * The default gravity is on the bottom, but can be overridden
   * to specify a different gravity.
   */
  protected int _getExpectedVerticalGravity () {
    return Gravity.BOTTOM;
  }
  
  // ------------------------------------------------------------------
  // Dialog lifecycle
  // ------------------------------------------------------------------
  
  @Override
  protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs before the presenter is created, so injected fields are already set when
    // onCreatePresenter is called.
    Application.injector().inject(this);
    LoggerFactory.getLogger(BaseDialog.class).info("onCreate");
    
    // Analytics
    if (_getAnalyticsScreenName() != null) {
      _tracker = new AnalyticsScreenTracker(_getAnalyticsScreenName(), true);
    }
    
    // Do not display the title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    
    // Store saved instance state, so we can future use it in onAttachedToWindow()
    this._savedInstanceState = savedInstanceState;
    
    // Initialize the presenter
    this._presenter = onCreatePresenter();
    if (this._presenter != null) {
      this._presenter.setUserVisibleHint(true);
      this._presenter.setListener(this);
      this._presenter.onCreate(_activity, savedInstanceState);
    }
  }
  
  @Override
  public void onAttachedToWindow () {
    super.onAttachedToWindow();
    LoggerFactory.getLogger(BaseDialog.class).info("onAttachedToWindow");
    
    // Get the view and dialog's context
    View view = getWindow().getDecorView();
    Resources res = getContext().getResources();
    
    // Measures
    int statusbarHeight = 0;
    // The status bar height is looked up by name from the platform resources; when the id is 0,
    // the status bar is not subtracted at all.
    int resId = res.getIdentifier("status_bar_height", "dimen", "android");
    if (resId > 0) {
      statusbarHeight = res.getDimensionPixelSize(resId);
    }
    int toolbarHeight = res.getDimensionPixelSize(R.dimen.toolbar_height);
    int screenWidth = res.getDisplayMetrics().widthPixels;
    // This is the usable height once the status bar is removed. For example, 2000 px minus a 60 px
    // status bar gives 1940 px.
    int screenHeight = res.getDisplayMetrics().heightPixels - statusbarHeight;
    
    // Calculate the dialog width and height
    int height;
    int width = screenWidth;
    // Subclasses receive this as matchScreenHeight. With the example above and a 112 px toolbar,
    // it is 1828 px.
    int maxHeight = screenHeight - toolbarHeight;
    
    WindowManager.LayoutParams layout = getWindow().getAttributes();
    layout.gravity = _getExpectedVerticalGravity() | Gravity.CENTER_HORIZONTAL;
    layout.width = width;
    
    // Take the expected height returned by the implementing class
    height = _getExpectedHeight(maxHeight);
    
    // If it's -1, the height of the dialog match its parent height minus the status / toolbar
    if (height == -1) {
      // This is the same value as maxHeight, so the default dialog fills everything below the
      // status bar and the toolbar.
      height = screenHeight - toolbarHeight;
    }
    
    // Apply the height
    layout.height = height;
    getWindow().setAttributes(layout);
    
    // Initialize the presenter's view
    if (this._presenter != null) {
      // The presenter view is bound only after the window size has been applied.
      this._presenter.onViewCreated(_activity, view, _savedInstanceState);
    }
  }
  
  // ------------------------------------------------------------------
  // Presenter
  // ------------------------------------------------------------------
  
  @Override
  public void onPresenterFinish () {
    dismiss();
  }
  
  @Override
  public Bundle onSaveInstanceState () {
    Bundle extra = super.onSaveInstanceState();
    if (_presenter != null) {
      _presenter.onSaveInstanceState(_activity, extra);
    }
    return extra;
  }
  
  @Override
  public void onDetachedFromWindow () {
    if (_presenter != null) {
      // The view is torn down before the presenter is destroyed. The listener is then cleared so a
      // late finish cannot dismiss this dialog.
      this._presenter.onDestroyView(_activity);
      this._presenter.onDestroy();
      this._presenter.setListener(null);
      this._presenter = null;
    }
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onStart () {
    super.onStart();
    if (_tracker != null) {
      // The presenter is started and then resumed together, because a dialog has no separate
      // resume step. onStop undoes this in reverse order.
      _tracker.onResume();
    }
    if (_presenter != null) {
      _presenter.onStart();
      _presenter.onResume();
    }
  }
  
  @Override
  protected void onStop () {
    if (_presenter != null) {
      _presenter.onPause();
      _presenter.onStop();
    }
    if (_tracker != null) {
      _tracker.onPause();
    }
    super.onStop();
  }
}
