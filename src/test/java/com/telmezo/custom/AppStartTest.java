package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.stubs.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job while the subscription is inactive: launcher, loading, then the expired screen.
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
    public void launcherLeadsToTheExpiredScreenWhileTheSubscriptionIsInactive() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        ExpiredActivity expired = AppDriver.follow(loading, ExpiredActivity.class);

        assertTrue(loading.isFinishing());
        assertEquals(DataManager.State.EXPIRED, Application.injector().managerDataProvide().getState());
        assertEquals("Telmezo is not available at the moment. Please come back later.",
            ((TextView) expired.findViewById(R.id.expired_message)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expired_help).getVisibility());
    }
}
