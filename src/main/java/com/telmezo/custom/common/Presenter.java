package com.telmezo.custom.common;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telmezo.custom.BaseActivity;
import com.telmezo.data.models.User;

/**
 * Lifecycle-driven base for screen logic; the host must forward lifecycle calls in order, since
 * getters such as getResources() fail after onDestroy() clears the activity.
 */
public abstract class Presenter {
    private BaseActivity _activity;
    private View _view;
    private PresenterListener _listener;
    private boolean _resumed = false;
    private boolean _started = false;
    private boolean _visibleHint = false;
    private boolean _visible = false;

    public Resources getResources() {
        return _activity.getResources();
    }

    public BaseActivity getActivity() {
        return _activity;
    }

    public View getView() {
        return _view;
    }

    public void setListener(PresenterListener listener) {
        _listener = listener;
    }

    public boolean isTablet() {
        return _activity.isTablet();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        _activity = activity;
    }

    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        _view = view;
    }

    /**
     * Only the view is dropped here; the activity stays until onDestroy().
     */
    public void onDestroyView(BaseActivity activity) {
        _view = null;
    }

    public void onDestroy() {
        _activity = null;
    }

    public void onStart() {
        _started = true;
    }

    public void onResume() {
        _resumed = true;
        _updateVisibility();
    }

    public void onPause() {
        _resumed = false;
        _updateVisibility();
    }

    public void onStop() {
        _started = false;
    }

    public boolean isStarted() {
        return _started;
    }

    public boolean isResumed() {
        return _resumed;
    }

    public void finish() {
        // Copied to a local so a listener cleared concurrently is not dereferenced.
        PresenterListener listener = _listener;
        if (listener != null) {
            listener.onPresenterFinish();
        }
    }

    public void setUserVisibleHint(boolean isVisible) {
        _visibleHint = isVisible;
        _updateVisibility();
    }

    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {

    }

    public void onViewInvisible() {

    }

    public void onViewVisible() {

    }

    /**
     * Visible only while both resumed and hinted visible; the callbacks fire on transitions only,
     * so repeated onResume() or hint calls do not repeat them.
     */
    private void _updateVisibility() {
        boolean isVisible = _visibleHint && _resumed;
        if (isVisible == _visible) {
            return;
        }

        _visible = isVisible;
        if (_visible) {
            onViewVisible();
        } else {
            onViewInvisible();
        }
    }

    /**
     * Make sure the user is logged-in, asking her to log-in if needed. The operation could be
     * asynchronous (i.e. because we wait for a log-in).
     *
     * @param requestId A custom request identifier which will be passed back to the onEnsureLoginResult() method
     * @param params Custom bundle parameters which will be passed back to the onEnsureLoginResult() method.
     */
    public void ensureLogin(int requestId, Bundle params) {
        // Requires onCreate() to have run and onDestroy() not yet, otherwise getActivity() is
        // null.
        getActivity().ensureLogin(requestId, params);
    }

    /**
     * Called whenever Activity.onCreateOptionsMenu() is called.
     *
     * @return If you have put items in the menu, then return true so that the menu
     * is displayed. Otherwise, return false.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Called whenever the user has a selected an option in the menu.
     *
     * @return If ypu handled this menu item, then return true to tell the Android system to stop further processing.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void updateUI() {
    }

    /**
     * Called after an ensureLogin() call was completed.
     *
     * @param requestId The request identifier set in the ensureLogin() call.
     * @param params Custom bundle parameters set in the ensureLogin() call.
     * @param isLogin True if the user successfully log-in, false otherwise.
     * @param user The currently logged user, null if isLogin == false
     */
    public void onEnsureLoginResult(int requestId, Bundle params, boolean isLogin, User user) {
    }

    public interface PresenterListener {
        void onPresenterFinish();
    }
}
