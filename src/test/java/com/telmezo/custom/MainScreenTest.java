/*
 * Checks the main screen with a fresh API server and a new main screen for each test: the server
 * is started with an active subscription, the loading screen is followed to MainActivity, and the
 * server is stopped afterwards. One test pages the episode list and recovers from a failed page.
 * Another opens the info tab and checks the intents its contacts start. The last long-presses an
 * episode for its info dialog and checks the help action's e-mail chooser.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.stubs.ApiStandIn;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen: the episode list and its pages, the show info tab with its contacts, the
 * episode info dialog and the header's help action.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Not static, since each test starts and stops its own server and the paging test replaces it
     * partway through.
     */
    private ApiStandIn _api;
    private MainActivity _main;

    @Before
    public void openMainScreen() throws Exception {
        _api = AppDriver.startStandIns(true);
        _main = AppDriver.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
    }

    @After
    public void stopStandIns() throws Exception {
        _api.stop();
    }

    @Test
    public void episodeListLoadsTheNextPageAtTheEndAndRetriesAfterAnError() throws Exception {
        RecyclerView list = _main.findViewById(R.id.list);
        // Exactly 25 rows: the first page, with no status row after it yet.
        AppDriver.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 25);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Episode 30", ((TextView) first.findViewById(R.id.episode_item_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.episode_item_live_badge).getVisibility());

        // The API goes away: the error row comes at the end of the list, and a tap retries.
        _api.stop();
        // Scrolling to the last episode asks for the next page, which fails because the server is
        // down.
        list.scrollToPosition(24);
        // The error row is recognised by its view type, the list_status_error layout id, at the
        // last adapter position.
        AppDriver.waitFor("the error row", () -> list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1) == R.layout.list_status_error);
        // It sits at position 25, right after the 25 episodes, and is bound only once it is
        // scrolled into view.
        list.scrollToPosition(25);
        AppDriver.waitFor("the error row's view", () -> list.findViewHolderForAdapterPosition(25) != null);
        View error = list.findViewHolderForAdapterPosition(25).itemView;
        assertEquals(_main.getString(R.string.action_retry_details),
            ((TextView) error.findViewById(R.id.list_status_error_message)).getText().toString());

        // A new server is started before the tap so the retry can succeed.
        _api = AppDriver.startStandIns(true);
        AppDriver.click(error);
        // The count rising from 25 to 30 shows that the retried page loaded.
        AppDriver.waitFor("the second page", () -> list.getAdapter().getItemCount() == 30);
    }

    @Test
    public void infoTabShowsTheShowAndOpensItsContacts() throws Exception {
        ((ViewPager) _main.findViewById(R.id.main_pager)).setCurrentItem(1);
        // The info tab's views exist only once the pager has built page 1, so the test waits for
        // them before reading.
        AppDriver.waitFor("the info tab", () -> _main.findViewById(R.id.main_info_show_name) != null);

        assertEquals("Morning Signals", ((TextView) _main.findViewById(R.id.main_info_show_name)).getText().toString());
        assertEquals("Talk, music and news every morning.", ((TextView) _main.findViewById(R.id.main_info_description)).getText().toString());
        assertTrue(((TextView) _main.findViewById(R.id.main_info_author_name)).getText().toString().contains("Ada"));

        assertContactOpens(R.id.main_info_email_value, "mailto:studio@telmezo.test");
        assertContactOpens(R.id.main_info_web_value, "https://127.0.0.1/morning-signals");
        assertContactOpens(R.id.main_info_phone_value, "tel:+390200000000");
        assertContactOpens(R.id.main_info_sms_value, "sms:+390200000001");
        assertEquals(View.GONE, _main.findViewById(R.id.main_info_skype_value).getVisibility());
    }

    @Test
    public void episodeInfoDialogAndHelpAction() throws Exception {
        RecyclerView list = _main.findViewById(R.id.list);
        AppDriver.waitFor("the first page", () -> list.findViewHolderForAdapterPosition(1) != null);
        // A long press on an episode row opens its info dialog rather than playing it.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppDriver.waitFor("the episode info", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Episode 29", ((TextView) dialog.findViewById(R.id.episode_info_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.episode_info_description)).getText().length() > 0);

        // Robolectric gives each test new app directories, while FileProvider keeps the first ones it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The help action starts a chooser around an e-mail to the help address, with the logs
        // attached as a content URI from the app's FileProvider.
        shadowOf(_main).clickMenuItem(R.id.action_help);
        Intent chooser = AppDriver.started(_main, "the help e-mail");
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("help@telmezo.test", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri logs = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The e-mail text is used as the assertion message, so a missing attachment reports what
        // the body said.
        assertNotNull(email.getStringExtra(Intent.EXTRA_TEXT), logs);
        // The authority is the app package plus .fileprovider, so the logs are served by the app's
        // own provider.
        assertEquals("com.telmezo.custom.prod.app_53403.fileprovider", logs.getAuthority());
    }

    /**
     * Clicks a contact view and checks the intent it starts; when that intent is a chooser, the
     * intent inside it is checked instead.
     */
    private void assertContactOpens(int id, String uri) {
        AppDriver.click(_main.findViewById(id));
        Intent intent = shadowOf(_main).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
