/*
 * Checks the app's start with an active subscription. LoadingActivity is built, the test waits for
 * it to start MainActivity and builds that, then checks the header title and waits for the episode
 * list to fill. One API server serves the whole class and is stopped after it.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The start job once the test has set the subscription active: launcher, loading, then the main
 * screen with the show and its first page of episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartActiveTest {
    private static ApiStandIn _api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(true);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Test
    public void launcherLeadsToTheMainScreenWithTheShowAndItsFirstPage() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        MainActivity main = AppDriver.follow(loading, MainActivity.class);

        assertEquals("Morning Signals", ((TextView) main.findViewById(R.id.main_header_title)).getText().toString());
        RecyclerView list = main.findViewById(R.id.list);
        // The adapter can be set after the activity is built, hence the null check; 25 rows is the
        // size of the first page, as MainScreenTest counts it.
        AppDriver.waitFor("the first page of episodes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 25);
    }
}
