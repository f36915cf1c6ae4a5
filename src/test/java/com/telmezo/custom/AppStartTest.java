package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.expired.ExpiredActivity;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.stubs.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start job: launcher, loading, then the screen the stand-in's answer leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static ApiStandIn _api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = new ApiStandIn();
        _api.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Test
    public void launcherLeadsToTheExpiredScreenWhileTheSubscriptionIsInactive() throws Exception {
        _api.setSubscriptionActive(false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        ExpiredActivity expired = AppDriver.follow(loading, ExpiredActivity.class);

        assertTrue(loading.isFinishing());
        assertEquals(DataManager.State.EXPIRED, Application.injector().managerDataProvide().getState());
        assertEquals("Telmezo is not available at the moment. Please come back later.",
            ((TextView) expired.findViewById(R.id.expired_message)).getText().toString());
        assertEquals(View.VISIBLE, expired.findViewById(R.id.expired_help).getVisibility());
    }

    @Test
    public void launcherLeadsToTheMainScreenOnceTheSubscriptionIsActive() throws Exception {
        _api.setSubscriptionActive(true);
        // The app fetched its data while starting; coming to the foreground re-syncs it.
        DataManager data = Application.injector().managerDataProvide();
        AppDriver.waitFor("the first answer", () -> data.getState() != DataManager.State.INITIALIZING);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        if (data.getState() == DataManager.State.EXPIRED) {
            loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        }

        MainActivity main = AppDriver.follow(loading, MainActivity.class);

        assertEquals("Morning Signals", ((TextView) main.findViewById(R.id.main_header_title)).getText().toString());
        RecyclerView list = main.findViewById(R.id.list);
        AppDriver.waitFor("the first page of episodes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 25);
    }
}
