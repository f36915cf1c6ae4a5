/*
 * Checks the loading screen's error path. No API server runs when LoadingActivity starts, so the
 * data manager ends in ERROR and the retry view replaces the progress view. A server with an
 * active subscription is then started, a tap on the retry view reloads, and the main screen
 * follows with the state READY.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.stubs.ApiStandIn;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job when the API can't be reached: the retry view, then the main screen once it can.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartRetryTest {
    /**
     * Set only once the test starts the server partway through, which is why the teardown checks
     * for null.
     */
    private static ApiStandIn _api;

    @AfterClass
    public static void stopStandIns() throws Exception {
        if (_api != null) {
            _api.stop();
        }
    }

    @Test
    public void showsTheRetryViewWhileTheApiIsDownAndRetriesToTheMainScreen() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View error = loading.findViewById(R.id.loading_error);
        AppDriver.waitFor("the retry view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_progress).getVisibility());
        assertEquals(DataManager.State.ERROR, Application.injector().managerDataProvide().getState());

        // Started only after ERROR has been seen, so the first load is sure to fail.
        _api = new ApiStandIn();
        _api.setSubscriptionActive(true);
        _api.start();
        // AppDriver.click runs the main looper around the tap, so the retry begins before follow
        // starts waiting.
        AppDriver.click(error);

        AppDriver.follow(loading, MainActivity.class);
        assertEquals(DataManager.State.READY, Application.injector().managerDataProvide().getState());
    }
}
