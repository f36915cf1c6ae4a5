/*
 * Reports whether one of the application's activities is currently started, as an app state
 * source. Once attached it receives activity lifecycle callbacks. It keeps a weak reference to the
 * most recently started activity and clears that reference when the same activity stops. Each of
 * these changes calls notifySourceStateChanged, and isSourceActive is true only while the
 * referenced activity is still reachable.
 */
package com.telmezo.data.appstate.sources;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telmezo.data.appstate.AppStateSource;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VisibleActivityStateSource extends AppStateSource implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOGGER = LoggerFactory.getLogger(VisibleActivityStateSource.class);

    private final Application _application;
    /**
     * Held weakly so this source does not keep a stopped activity from being garbage collected; it
     * is null when no started activity is tracked.
     */
    private WeakReference<Activity> _currentActivity;

    public VisibleActivityStateSource(Application application) {
        this._application = application;
    }

    @Override
    protected void _onAttached() {
        // Callbacks begin only here, so an activity already started before attachment stays
        // untracked until another one starts.
        this._application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public boolean isSourceActive() {
        return this._currentActivity != null && this._currentActivity.get() != null;
    }

    /*
     * Activity listeners
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        LOGGER.debug("activity started {}", activity);
        this._currentActivity = new WeakReference<>(activity);
        this.notifySourceStateChanged();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        LOGGER.debug("activity stopped {}", activity);
        // A stop for any activity other than the tracked one is ignored. When one activity
        // replaces another, the new one starts before the old one stops, so clearing here would
        // wrongly report that nothing is visible.
        if(this._currentActivity != null && this._currentActivity.get() != null && this._currentActivity.get() != activity) {
            return;
        }

        this._currentActivity = null;
        this.notifySourceStateChanged();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
