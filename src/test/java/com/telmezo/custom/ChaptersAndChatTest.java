/*
 * Drives the player's chapters list and the episode chat end to end. Before each test the main
 * looper's clock is run forward, the main screen is reached from the loading screen, the row at
 * position 1 is tapped to start playback, playback is paused, and the mini player opens
 * PlayerActivity; after each test playback is released. The helpers open the chat from the player
 * and wait for its messages, read row texts, pick an action from a row's popup menu and confirm
 * it, and send text. ClockedAudioTrackShadow makes playback follow the looper clock, and the
 * server is shared by the class, so messages posted in one test remain in the next.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.chapters.PlayerChaptersActivity;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.IndicatorImageButton;
import com.telmezo.data.managers.UserManager;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.stubs.ApiStandIn;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The player's chapters screen and the episode chat: reading, sending, live messages through the
 * Pusher stand-in, the unread dot, and deleting, reporting and blocking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrackShadow.class, instrumentedPackages = "com.google.android.exoplayer2")
public class ChaptersAndChatTest {
    private static ApiStandIn _api;
    /**
     * The main screen's PlaybackManager, read from a BaseActivity field; the tests start, check,
     * pause and release playback through it.
     */
    private PlaybackManager _playback;
    private PlayerActivity _player;
    private UserManager _users;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(true);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Before
    public void openThePlayerOnEpisode129() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        MainActivity main = AppDriver.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
        _playback = ((BaseActivity) main)._playbackManager;
        _users = Application.injector().managerUserProvide();
        // Waiting for isPlaying before pausing makes sure the pause acts on playback that has
        // actually started.
        AppDriver.click(AppDriver.row(main, 1));
        AppDriver.waitFor("the episode to play", () -> _playback.isPlaying());
        _playback.pause();
        AppDriver.click(main.findViewById(R.id.mini_player));
        _player = AppDriver.follow(main, PlayerActivity.class);
    }

    @After
    public void stopPlayback() {
        // Releasing the player and then idling the looper stops playback before the next test
        // builds new screens.
        _playback.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void _logIn(String email, String password) throws InterruptedException {
        // Logging out first lets these credentials replace whichever account the previous test
        // left logged in.
        _users.logout();
        AppDriver.logIn(email, password);
    }

    private ActivityController<ChatActivity> _openChat() throws InterruptedException {
        AppDriver.click(_player.findViewById(R.id.chat_button));
        // open keeps the controller so a test can later pause, stop and destroy the chat screen.
        ActivityController<ChatActivity> chat = AppDriver.open(_player, ChatActivity.class);
        RecyclerView list = chat.get().findViewById(R.id.list);
        AppDriver.waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return chat;
    }

    private static String _text(View row) {
        return ((TextView) row.findViewById(R.id.chat_messages_item_text)).getText().toString();
    }

    /** The text of the row at the position, null until the list, scrolled there, shows it. */
    private static String _textAt(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Scrolling only requests the row, which is bound on a later layout pass, so this call
            // returns null and a later waitFor poll reads the text.
            list.scrollToPosition(position);
        }
        return holder != null ? _text(holder.itemView) : null;
    }

    /**
     * Taps the row's menu button, then calls the latest popup's listener directly with the chosen
     * item, and confirms the dialog the action raises.
     */
    private static void _chooseFromMenu(View row, int action) {
        AppDriver.click(row.findViewById(R.id.chat_messages_item_menu));
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(action));
        _confirm();
    }

    private static void _confirm() {
        // The latest AlertDialog is the one raised by the last action; idling afterwards runs the
        // work its positive button posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void _send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_send_message)).setText(text);
        AppDriver.click(chat.findViewById(R.id.chat_send_button));
    }

    @Test
    public void chaptersListSeeksToTheChosenOneAndConfirmsLinks() throws Exception {
        AppDriver.click(_player.findViewById(R.id.chapters_button));
        PlayerChaptersActivity chapters = AppDriver.follow(_player, PlayerChaptersActivity.class);
        View news = AppDriver.row(chapters, 1);
        assertEquals("News", ((TextView) news.findViewById(R.id.chapter_item_title)).getText().toString());
        assertEquals("00:01", ((TextView) news.findViewById(R.id.chapter_item_time)).getText().toString());

        AppDriver.click(news.findViewById(R.id.chapter_item_link));
        // The link asks for confirmation, and the browser intent is started only after it is
        // given.
        _confirm();
        Intent browser = shadowOf(chapters).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://127.0.0.1/news", browser.getDataString());

        // Tapping the row closes the list; under the clocked AudioTrack shadow the position
        // advances only as the looper clock does, so reaching 2000 ms shows playback resumed from
        // the chapter.
        AppDriver.click(AppDriver.row(chapters, 2));
        assertTrue(chapters.isFinishing());
        AppDriver.waitFor("playback from the chapter", () -> _playback.isPlaying() && _playback.getPosition() >= 2000);
    }

    @Test
    public void chatReadsPagesSendsLiveDeletesReportsAndRefusesTheBanned() throws Exception {
        // Thirty extra messages make the history longer than one screen, so the whole list is
        // reached only by scrolling through older pages.
        for (int i = 1; i <= 30; i++) {
            _api.postMessageAs(1, 129, "Note " + i);
        }
        _api.postMessageAs(2, 129, "Great :thumbsup:");
        // Counted after posting, so it includes messages left on the shared server by other tests.
        int total = _api.messages(129).size();
        _logIn("bruno@telmezo.test", "brunopass1");

        ChatActivity chat = _openChat().get();
        RecyclerView list = chat.findViewById(R.id.list);
        // Row 0 holds the newest message, with its :thumbsup: shortcode shown as an emoji
        // character.
        assertEquals("Great \uD83D\uDC4D", _text(AppDriver.row(chat, 0)));
        // Scrolling toward the end of the loaded rows makes the list fetch older pages until it
        // holds every message on the server.
        list.scrollToPosition(29);
        AppDriver.waitFor("the older messages", () -> list.getAdapter().getItemCount() == total);

        // Back at the top, where a new message appears as row 0.
        list.scrollToPosition(0);
        _send(chat, "Hello host");
        AppDriver.waitFor("the sent message", () -> "Hello host".equals(_textAt(chat, 0)));
        // A row on screen doesn't prove the send reached the server, so the test waits for the
        // stored copy too.
        AppDriver.waitFor("its confirmation", () -> _api.messages(129).stream().anyMatch(m -> "Hello host".equals(m.optString("text"))));

        // A live message reaches the chat only once the episode_129 channel has a subscriber.
        AppDriver.waitFor("the chat's live channel", () -> _api.hasSubscribers("episode_129"));
        _api.postMessageAs(1, 129, "Live from the studio");
        AppDriver.waitFor("the live message", () -> "Live from the studio".equals(_textAt(chat, 0)));

        // The live message has pushed the sent one down to row 1; the delete removes it on the
        // server first and from the list afterwards.
        _chooseFromMenu(AppDriver.row(chat, 1), R.id.action_delete);
        AppDriver.waitFor("the deletion", () -> _api.messages(129).stream().noneMatch(m -> "Hello host".equals(m.optString("text"))));
        AppDriver.waitFor("the row to go", () -> !"Hello host".equals(_textAt(chat, 1)));

        // Reports the live message in row 0; the report is a POST under the episode's messages
        // path that ends in /report-abuse.
        _chooseFromMenu(AppDriver.row(chat, 0), R.id.action_report);
        AppDriver.waitFor("the report", () -> !_api.calls("POST", "/v2/episodes/129/messages/").isEmpty()
            && _api.calls("POST", "/v2/episodes/129/messages/").get(0).path.endsWith("/report-abuse"));

        // Once the server has banned the user, the next send brings up the banned notice instead.
        _api.banUser(2);
        _send(chat, "Still here");
        AppDriver.waitFor("the banned notice", () -> chat.findViewById(R.id.chat_status_banned).getVisibility() == View.VISIBLE);
    }

    @Test
    public void hostBlocksUnverifiedVerifiesAndClosedChatShowsTheUnreadDot() throws Exception {
        _logIn("carla@telmezo.test", "carlapass1");
        ChatActivity chat = _openChat().get();
        View verify = chat.findViewById(R.id.chat_status_unverified);
        // This account is unverified, so the chat shows the verification banner.
        assertEquals(View.VISIBLE, verify.getVisibility());
        AppDriver.click(verify);
        // The banner opens the server's /sso page with a token in the query.
        assertTrue(AppDriver.started(chat, "the verification page").getDataString().startsWith(_api.baseUrl() + "/sso?token="));
        shadowOf(chat).clickMenuItem(android.R.id.home);

        // Posted before the host logs in, so it is part of the history the host's chat loads.
        _api.postMessageAs(3, 129, "Carla here :wave:");
        _logIn("ada@telmezo.test", "hostpass1");
        ActivityController<ChatActivity> hostChatController = _openChat();
        ChatActivity hostChat = hostChatController.get();
        View carla = AppDriver.row(hostChat, 0);
        assertEquals("Carla here \uD83D\uDC4B", _text(carla));
        _chooseFromMenu(carla, R.id.action_block);
        AppDriver.waitFor("the block", () -> !_api.calls("PUT", "/v2/users/1/blocks/3").isEmpty());

        // With the host's chat destroyed the player is in front again, so the next message can
        // only show up as the unread dot on its chat button.
        hostChatController.pause().stop().destroy();
        _api.postMessageAs(2, 129, "Anyone there?");
        // IndicatorImageButton keeps the dot's state in the private _indicatorEnabled field, so
        // the test reads it by reflection.
        Field dot = IndicatorImageButton.class.getDeclaredField("_indicatorEnabled");
        dot.setAccessible(true);
        IndicatorImageButton chatButton = _player.findViewById(R.id.chat_button);
        AppDriver.waitFor("the unread dot", () -> {
            try {
                return dot.getBoolean(chatButton);
            } catch (IllegalAccessException e) {
                // Rethrown unchecked so the lambda fits BooleanSupplier.
                throw new AssertionError(e);
            }
        });
    }
}
