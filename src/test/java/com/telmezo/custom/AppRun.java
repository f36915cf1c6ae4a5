package com.telmezo.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmezo.stubs.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's Run command (not a test of its own): starts the stand-ins, launches the launcher
 * activity from the real Application under Robolectric, follows the screens it opens until it
 * settles, and prints the screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        ApiStandIn api = new ApiStandIn();
        api.start();
        try {
            Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // Each round advances the fake clock 10 ms and sleeps 20 ms. i is reset whenever a new
            // screen opens, so the run ends after 300 quiet rounds, about 6 s with no new screen.
            for (int i = 0; i < 300; i++) {
                // A condition that is always true makes waitFor do a single 10 ms idleFor.
                AppDriver.waitFor("a moment", () -> true);
                Thread.sleep(20);
                Intent next = shadowOf(screen).getNextStartedActivity();
                // Intents without a component, such as a browser or a chooser, are not followed.
                if (next != null && next.getComponent() != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    i = 0;
                }
            }
            StringBuilder out = new StringBuilder("\n=== Screen: " + screen.getClass().getName() + "\n");
            _texts(screen.getWindow().getDecorView(), out);
            System.out.println(out);
        } finally {
            api.stop();
        }
    }

    private static void _texts(View view, StringBuilder out) {
        // isShown also checks the ancestors, so a hidden group skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                _texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
