/*
 * Hosts the authentication flow: it shows a wall fragment first, swaps later fragments into one
 * frame, and finishes with result 2 once a user is logged in, either found on resume or reported
 * by an AUTH_SUCCESS event on the bus. Fragments drive a shared loading flag through startLoading
 * and stopLoading, which shows the progress bar, blocks back navigation and survives recreation
 * via the saved state.
 */
package com.telmezo.custom.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AuthActivity extends BaseActivity {
  @Inject EventBus _bus;
  @Inject UserManager _userManager;

  @BindView(R.id.auth_toolbar) Toolbar _toolbar;
  @BindView(R.id.auth_progress) ProgressBar _progress;

  private boolean _loading;
  private Disposable _subscription;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);

    // Inject dependencies
    Application.injector().inject(this);


    // Prepare the view
    setContentView(R.layout.activity_auth);

    // Binding must follow setContentView so the toolbar and progress views exist for the setup
    // calls below.
    ButterKnife.bind(this);
    _prepareToolbar();
    _updateTheme();

    // Display the first fragment
    if (_getCurrentFragment() == null) {
      AuthWallFragment fragment = new AuthWallFragment();

      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.auth_frame, fragment);
      transaction.commit();
      // Runs the replacement now so the frame holds the wall fragment before onCreate returns.
      fragmentManager.executePendingTransactions();
    }

    // Subscribe to authentication events
    _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(new HandleAuthStateChange());

    // Restore UI state
    if (savedState != null) {
      _loading = savedState.getBoolean("is_loading");
      _updateLoadingUIState();
    }

    // Result 3: canceled, unless login succeeds
    setResult(3, getIntent());
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Covers a user already logged in when the screen returns to the foreground; the result
    // replaces the 3 set in onCreate.
    if (_userManager.isUserLogged()) {
      setResult(2, getIntent());
      finish();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("is_loading", _loading);
  }

  @Override
  protected void onDestroy() {
    // Disposed before super so no auth event reaches a destroyed activity; nulling avoids a second
    // dispose.
    if (_subscription != null) {
      _subscription.dispose();
      _subscription = null;
    }
    super.onDestroy();
  }

  /**
   * Replaces the frame's fragment with slide animations and puts the change on the back stack, so
   * back returns to the previous fragment with the reverse slide.
   */
  public void showFragment(BaseFragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.setCustomAnimations(
        R.anim.slide_in_right,
        R.anim.slide_out_left,
        R.anim.slide_in_left,
        R.anim.slide_out_right);
    transaction.replace(R.id.auth_frame, fragment);
    transaction.addToBackStack(null);
    // Allowing state loss lets fragments call this after state is saved without an exception, at
    // the cost of the change being lost if the activity is recreated.
    transaction.commitAllowingStateLoss();
    fragmentManager.executePendingTransactions();
  }

  @Override
  public void onBackPressed() {
    // While loading, back presses are swallowed so the flow cannot be left mid-request.
    if (_loading) {
      return;
    }
    hideKeyboard();
    super.onBackPressed();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // The toolbar up arrow goes through onBackPressed so the same loading guard and keyboard
      // hiding apply.
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results are handed on to whichever fragment currently fills the frame; with an empty frame
    // they stop here.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.auth_frame);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  /** API to control loading UI from fragments */

  protected void startLoading() {
    _loading = true;
    _updateLoadingUIState();
  }

  protected void stopLoading() {
    _loading = false;
    _updateLoadingUIState();
  }

  /** UI management */

  private Fragment _getCurrentFragment() {
    return getSupportFragmentManager().findFragmentById(R.id.auth_frame);
  }

  private void _updateLoadingUIState() {
    // Hidden with GONE rather than INVISIBLE, so the bar takes no layout space when idle.
    _progress.setVisibility(_loading ? View.VISIBLE : View.GONE);
  }

  private void _prepareToolbar() {
    setSupportActionBar(_toolbar);
    // The action bar exists here because setSupportActionBar was just called with the bound
    // toolbar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("");
  }

  private void _updateTheme() {
    // Colors the toolbar and progress bar with the current application's theme data.
    UserApplication application = _dataManager.getApplication();
    ViewUtil.applyColor(this, application, _toolbar);
    ViewUtil.applyColor(this, application, _progress);
  }

  /** Events handlers management */

  private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
    @Override
    protected void _accept(AuthStateChangeEvent event) {
      // Other auth state changes leave the activity open and its result unchanged.
      if (event.getState() != AuthStateChangeEvent.State.AUTH_SUCCESS) {
        return;
      }
      setResult(2, getIntent());
      finish();
    }
  }
}
