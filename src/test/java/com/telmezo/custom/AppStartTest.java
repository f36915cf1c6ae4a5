/*
 * Covers three starts, each with the subscription inactive on the shared API server. In the first,
 * the launcher reaches the expired screen, and the main screen follows a renewal made in the
 * background. In the second, a deep link to an episode ends on the expired screen without fetching
 * the episode. In the third, cached data from another application is ignored. Each test resets the
 * subscription itself because the first one turns it on and the server outlives every test.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.deeplink.DeeplinkActivity;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.stubs.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start job while the subscription is inactive: launcher, loading, then the expired screen, which
 * gives way to the main screen once the subscription is renewed and the app returns to the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ApiStandIn _api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(false);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Test
    public void launcherLeadsToTheExpiredScreenUntilTheSubscriptionIsRenewed() throws Exception {
        _api.setSubscriptionActive(false);
        ActivityController<LoadingActivity> loadingController = Robolectric.buildActivity(LoadingActivity.class).setup();
        LoadingActivity loading = loadingController.get();

        // open keeps the ActivityController rather than only the activity, since the expired
        // screen's lifecycle is driven by hand below.
        ActivityController<ExpiredActivity> expiredController = AppDriver.open(loading, ExpiredActivity.class);
        ExpiredActivity expired = expiredController.get();

        // The loading screen finishes itself once it has handed over to the expired screen.
        assertTrue(loading.isFinishing());
        assertEquals(DataManager.State.EXPIRED, Application.injector().managerDataProvide().getState());
        assertEquals("Telmezo is not available at the moment. Please come back later.",
            ((TextView) expired.findViewById(R.id.expired_message)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expired_help).getVisibility());

        // Renewed while the app is in the background: back in the foreground, the re-sync opens the main screen.
        loadingController.pause().stop().destroy();
        // The subscription changes only while the expired screen is stopped, so the main screen
        // can only come from the work its start and resume run.
        expiredController.pause().stop();
        _api.setSubscriptionActive(true);
        expiredController.start().resume();
        AppDriver.follow(expired, MainActivity.class);
        assertTrue(expired.isFinishing());
    }

    @Test
    public void aLinkToAnEpisodeOpensTheExpiredScreenAndPlaysNothing() throws Exception {
        _api.setSubscriptionActive(false);
        // DeeplinkActivity is built straight from an ACTION_VIEW intent for the episode link, as
        // the system would start it.
        DeeplinkActivity link = Robolectric.buildActivity(DeeplinkActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://127.0.0.1/episode/105"))).setup().get();

        AppDriver.follow(link, ExpiredActivity.class);
        assertTrue(link.isFinishing());
        // No GET was made under /v2/episodes/, so the linked episode was never fetched.
        assertTrue(_api.calls("GET", "/v2/episodes/").isEmpty());
    }

    @Test
    public void cachedDataOfAnotherAppIsNotUsed() throws Exception {
        _api.setSubscriptionActive(false);
        // Seeds the default shared preferences with data for application 999 and a sync time of
        // now, so the cache looks fresh and is skipped only because its application doesn't match.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("spUserApplicationData", "{\"application\":{\"application_id\":999,\"subscription_active\":true},"
                + "\"show\":{\"show_id\":9,\"title\":\"Another show\"}}")
            .putLong("spLastSyncCustomAppData", System.currentTimeMillis())
            .commit();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        AppDriver.follow(loading, ExpiredActivity.class);
        // The show id is the server's 7, not the cached 9, so the app fetched its own data instead
        // of reading the cache.
        assertEquals(7, Application.injector().managerDataProvide().getShow().getShowId());
    }
}
