package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.managers.UserManager;

import com.telmezo.stubs.ApiStandIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app under Robolectric: runs the main looper (and its clock) while the app's own
 * threads talk to the stand-ins, and follows the screens it opens.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the API and Pusher stand-ins, the subscription set as given by the test.
     */
    public static ApiStandIn startStandIns(boolean subscriptionActive) throws Exception {
        ApiStandIn api = new ApiStandIn();
        api.setSubscriptionActive(subscriptionActive);
        api.start();
        return api;
    }

    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The 15 s deadline is wall-clock time, not Robolectric's fake clock.
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            // idleFor runs the due tasks and moves the fake clock 10 ms ahead, so delayed posts
            // eventually run. idle() alone would never reach them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep leaves the app's background threads time to talk to the API.
            Thread.sleep(10);
        }
        // One last check after the deadline, so a condition met at the very end still passes.
        // Otherwise the test fails with the message.
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /**
     * Waits for the activity to start another one, and starts it.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        return open(from, screen).get();
    }

    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) throws InterruptedException {
        Intent next = started(from, screen.getSimpleName() + " to be opened");
        // An implicit intent (chooser, browser) has no component, so only an explicit one can be
        // opened here.
        assertNotNull(next.getComponent());
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Waits for the activity to start something (a screen, a chooser, a browser), and returns its intent.
     */
    public static Intent started(Activity from, String what) throws InterruptedException {
        // getNextStartedActivity consumes the intent it returns, so the one found must be kept.
        // The array lets the lambda store it.
        Intent[] next = new Intent[1];
        waitFor(what, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Logs the user in through the app's user manager, as the log-in screens do.
     */
    public static UserManager logIn(String email, String password) throws InterruptedException {
        UserManager users = Application.injector().managerUserProvide();
        // Authentication completes asynchronously, hence the wait for the logged state.
        users.authenticateWithCredentials(email, password);
        waitFor("the log-in of " + email, users::isUserLogged);
        return users;
    }

    /**
     * The list row at the position, once the list shows it.
     */
    public static View row(Activity screen, int position) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.list);
        // The holder is looked up again after the wait, and by then it is non-null.
        waitFor("the list's row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the view and runs what the click posted: Butter Knife takes the next click only once
     * the main looper has run it, and a test that ends first leaves it refusing clicks.
     */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
