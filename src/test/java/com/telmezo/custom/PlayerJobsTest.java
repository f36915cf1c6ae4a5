package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmezo.custom.auth.AuthActivity;
import com.telmezo.custom.deeplink.DeeplinkActivity;
import com.telmezo.custom.form.EditText;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.player.PlayerActivity;
import com.telmezo.custom.player.PlayerLikeButton;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.system.SystemNotificationsService;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.stubs.ApiStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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

/**
 * Playback as the listener drives it: the episode list, the mini player, the player screen, the
 * media notification and buttons, the saved position, statistics and likes. The stand-in serves
 * each episode's audio, which ExoPlayer plays on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClockedAudioTrackShadow.class, instrumentedPackages = "com.google.android.exoplayer2")
public class PlayerJobsTest {
    private static ApiStandIn _api;
    private ActivityController<MainActivity> _mainController;
    private MainActivity _main;
    private PlaybackManager _playback;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(true);
        // Episode 126 starts with an ad slot, which the ad server fills with a served ad.
        _api.setAdsEnabled(true, 126, new JSONObject()
            .put("ad_id", "ad-1")
            .put("audio", new JSONObject().put("audio_id", "audio-1").put("url", _api.baseUrl() + "/audio/ad-1.wav").put("duration", 3000)
                .put("events", _tracking("start", "impression", "first_quartile", "midpoint", "third_quartile", "complete")))
            .put("banners", new JSONArray().put(new JSONObject().put("banner_id", "banner-1").put("format", "image")
                .put("width", 300).put("height", 250).put("content", _api.baseUrl() + "/images/banner-1.png")
                .put("open_url", "https://127.0.0.1/sponsor").put("events", _tracking("impression", "open")))));
    }

    private static JSONObject _tracking(String... events) throws JSONException {
        JSONObject tracking = new JSONObject();
        for (String event : events) {
            tracking.put(event, new JSONArray().put(new JSONObject().put("url", _api.baseUrl() + "/ads/track/" + event).put("method", "GET")));
        }
        return tracking;
    }

    /**
     * A VIEW intent carrying a link, in the form DeeplinkActivity receives.
     */
    private static Intent _link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Before
    public void openMainScreen() throws Exception {
        // ExoPlayer's audio clock needs the fake clock well past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        _mainController = AppDriver.open(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
        _main = _mainController.get();
        // The cast to BaseActivity is how the test reaches the _playbackManager field.
        _playback = ((BaseActivity) _main)._playbackManager;
    }

    @After
    public void stopPlayback() {
        // Releasing the player and idling the main looper stops the audio and flushes pending
        // callbacks before the next test.
        _playback.release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the list's second row (episode 129) and opens the player from the mini player. */
    private PlayerActivity _playEpisode129InThePlayer() throws InterruptedException {
        // Row index 1 is the second row of the list, episode 129 in newest-first order.
        AppDriver.click(AppDriver.row(_main, 1));
        _waitForPosition(100);
        AppDriver.click(_main.findViewById(R.id.mini_player));
        return AppDriver.follow(_main, PlayerActivity.class);
    }

    /**
     * Both conditions must hold: a paused player sitting at a later position does not count, only
     * running playback past the given milliseconds.
     */
    private void _waitForPosition(long after) throws InterruptedException {
        AppDriver.waitFor("the position to pass " + after, () -> _playback.isPlaying() && _playback.getPosition() > after);
    }

    @Test
    public void playsFromTheListWithTheMiniPlayerAndReportsThePlay() throws Exception {
        View row = AppDriver.row(_main, 1);
        AppDriver.click(row);
        _waitForPosition(300);
        // Row index 1 maps to episode 129, and the mini player shows its title.
        assertEquals(129, _playback.getCurrentEpisode().getEpisodeId());
        assertEquals("Episode 29", ((TextView) _main.findViewById(R.id.mini_player_title)).getText().toString());
        // The white icon on the white bar takes the app's colour.
        int colour = ViewUtil.getPrimaryColor(_main, Application.injector().managerDataProvide().getApplication());
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.MULTIPLY), ((ImageButton) _main.findViewById(R.id.mini_player_play)).getColorFilter());
        AppDriver.waitFor("the play report", () -> !_api.calls("POST", "/v2/statistics/plays").isEmpty());
        assertEquals("129", _api.calls("POST", "/v2/statistics/plays").get(0).params.get("episode_id"));

        // Clicking the playing row again pauses it. Resuming from the mini player's button must
        // then play on at least 200 ms beyond the paused position.
        AppDriver.click(row);
        AppDriver.waitFor("the pause", () -> !_playback.isPlaying());
        long paused = _playback.getPosition();
        AppDriver.click(_main.findViewById(R.id.mini_player_play));
        _waitForPosition(paused + 200);
    }

    @Test
    public void playerScreenControlsSeekMovesAndShares() throws Exception {
        PlayerActivity player = _playEpisode129InThePlayer();
        assertEquals("Episode 29", ((TextView) player.findViewById(R.id.episode_title)).getText().toString());

        AppDriver.click(player.findViewById(R.id.play_button));
        AppDriver.waitFor("the pause", () -> !_playback.isPlaying());
        SeekBar seekbar = player.findViewById(R.id.seekbar);
        assertTrue(seekbar.isEnabled());
        // The drag is simulated by calling the seek bar's own listener around setProgress, as a
        // touch would: start tracking, move to 2000, stop tracking.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekbar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekbar);
        seekbar.setProgress(2000);
        drag.onStopTrackingTouch(seekbar);
        // Letting go of the thumb seeks and plays on.
        _waitForPosition(2100);

        // Next goes to the older episode 128 and previous comes back to 129, with the screen's
        // title following the current episode.
        AppDriver.click(player.findViewById(R.id.next_episode_button));
        AppDriver.waitFor("the next episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 128);
        AppDriver.waitFor("its title", () -> "Episode 28".equals(((TextView) player.findViewById(R.id.episode_title)).getText().toString()));
        AppDriver.click(player.findViewById(R.id.prev_episode_button));
        AppDriver.waitFor("the previous episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 129);

        // Share opens a chooser, and the intent wrapped inside it carries the episode link as
        // EXTRA_TEXT.
        AppDriver.click(player.findViewById(R.id.share_button));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://127.0.0.1/episode/129",
            ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The live episode heads the show: it plays, but can't be sought.
        AppDriver.click(player.findViewById(R.id.prev_episode_button));
        AppDriver.waitFor("the live episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 130);
        // The live episode disables the seek bar and shows the live area.
        AppDriver.waitFor("the seek bar to lock", () -> !seekbar.isEnabled());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_live_area).getVisibility());

        // The live episode's details, answered after the player moved on, leave the next episode shown.
        TestScheduler held = new TestScheduler();
        // Io work is queued on a scheduler that the test advances by hand, so the detail lookups
        // started during these moves stay unanswered until triggerActions.
        RxSchedulers.overrideIo(held);
        AppDriver.click(player.findViewById(R.id.next_episode_button));
        AppDriver.waitFor("episode 129", () -> _playback.getCurrentEpisode().getEpisodeId() == 129);
        AppDriver.click(player.findViewById(R.id.prev_episode_button));
        AppDriver.waitFor("the live episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 130);
        AppDriver.click(player.findViewById(R.id.next_episode_button));
        AppDriver.waitFor("episode 129", () -> _playback.getCurrentEpisode().getEpisodeId() == 129);
        // The default io scheduler is restored before the held actions run, and the looper is then
        // idled so their main-thread results apply. The title must still be episode 129's, not the
        // late-answered live episode's.
        RxSchedulers.overrideIo(null);
        held.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Episode 29", ((TextView) player.findViewById(R.id.episode_title)).getText().toString());
    }

    @Test
    public void notificationAndMediaButtonsControlPlayback() throws Exception {
        // The device creates the service that the application binds; Robolectric leaves that to the test.
        SystemNotificationsService service = Robolectric.buildService(SystemNotificationsService.class).create().get();
        AppDriver.click(AppDriver.row(_main, 1));
        _waitForPosition(100);

        // The notification is posted once playback runs, so the test polls the service's last
        // foreground notification.
        AppDriver.waitFor("the playback notification", () -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Episode 29", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            actions.add(action.title.toString());
        }
        // The actions are checked in order: previous, pause (the episode is playing), next.
        assertEquals(Arrays.asList(_main.getString(R.string.action_playback_prev_episode), _main.getString(R.string.action_pause),
            _main.getString(R.string.action_playback_next_episode)), actions);

        // Each action's saved intent is delivered through onStartCommand, as the system would
        // deliver its PendingIntent: actions[1] is pause and actions[2] is next.
        service.onStartCommand(shadowOf(notification.actions[1].actionIntent).getSavedIntent(), 0, 1);
        AppDriver.waitFor("the pause", () -> !_playback.isPlaying());
        service.onStartCommand(shadowOf(notification.actions[2].actionIntent).getSavedIntent(), 0, 2);
        AppDriver.waitFor("the next episode", () -> _playback.getCurrentEpisode().getEpisodeId() == 128);

        // One headset-hook key-up toggles playback: the first broadcast makes playback pass 100 ms
        // on episode 128, and the second pauses it.
        Intent headset = new Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        _main.sendBroadcast(headset);
        _waitForPosition(100);
        _main.sendBroadcast(headset);
        AppDriver.waitFor("the pause", () -> !_playback.isPlaying());
    }

    @Test
    public void likeAsksForALogInAndGoesOnAfterIt() throws Exception {
        PlayerActivity player = _playEpisode129InThePlayer();
        PlayerLikeButton like = player.findViewById(R.id.like_button);

        // No one is logged in, so a like opens the log-in wall for a result instead of liking.
        AppDriver.click(like);
        Intent wall = shadowOf(player).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), wall.getComponent().getClassName());
        // Handing back code 3 with the wall's own intent leaves the heart empty.
        shadowOf(player).receiveResult(wall, 3, wall);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(like.isHeartFull());

        // The second attempt completes the log-in form and then feeds AuthActivity's actual result
        // code and intent back to the player.
        AppDriver.click(like);
        wall = shadowOf(player).getNextStartedActivityForResult().intent;
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, wall).setup().get();
        AppDriver.click(auth.findViewById(R.id.auth_choose_telmezo));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) auth.findViewById(R.id.auth_login_email)).setText("bruno@telmezo.test");
        ((EditText) auth.findViewById(R.id.auth_login_password)).setText("brunopass1");
        AppDriver.click(auth.findViewById(R.id.auth_login_button));
        AppDriver.waitFor("the log-in", auth::isFinishing);
        shadowOf(player).receiveResult(wall, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

        AppDriver.waitFor("the like", () -> _api.isLiked(2, 129));
        assertTrue(like.isHeartFull());
        AppDriver.click(like);
        AppDriver.waitFor("the unlike", () -> !_api.isLiked(2, 129));
        assertFalse(like.isHeartFull());
    }

    @Test
    public void resumesTheLastEpisodeWhereItStoppedAndSyncsPlaysAfterLogIn() throws Exception {
        AppDriver.click(AppDriver.row(_main, 1));
        // Playing past 1200 ms gives the saved position a clearly non-zero value.
        _waitForPosition(1200);
        AppDriver.click(_main.findViewById(R.id.mini_player_play));
        AppDriver.waitFor("the pause", () -> !_playback.isPlaying());
        long stopped = _playback.getPosition();

        // The process ends in the background (what the app saved stays); started again, the app
        // reloads it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_main);
        // A copy taken before release and stop. Only its String entries are written back
        // afterwards, overwriting what the teardown stored for those keys.
        Map<String, ?> saved = new HashMap<>(preferences.getAll());
        _playback.release();
        _mainController.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences.Editor editor = preferences.edit();
        saved.forEach((key, value) -> { if (value instanceof String) editor.putString(key, (String) value); });
        // commit writes synchronously, so the restored values are in place before the activity
        // starts again.
        editor.commit();
        shadowOf(Looper.getMainLooper()).idle();
        _mainController.start().resume();
        // The episode is restored loaded, within 100 ms of where it stopped, and paused.
        AppDriver.waitFor("the restored episode", () -> _playback.isLoaded() && _playback.getCurrentEpisode().getEpisodeId() == 129
            && Math.abs(_playback.getPosition() - stopped) < 100);
        assertFalse(_playback.isPlaying());

        // The plays another device made come down after the log-in.
        _api.addPlay(2, 125, "2026-12-10T08:00:00Z");
        AppDriver.logIn("bruno@telmezo.test", "brunopass1");
        EpisodeRepository episodes = Application.injector().repositoryEpisodeProvide();
        // blockingFirst reads the current actions of episode 125; a non-null played-at time shows
        // the play came down after the log-in.
        AppDriver.waitFor("the synced play", () -> episodes.mapEpisodeActions(new Episode(125)).blockingFirst().getPlayedAt() != null);
    }

    @Test
    public void linksToAnEpisodePlayItAndOtherLinksOpenTheMainScreen() throws Exception {
        // This link form names the episode by a path segment; following it opens the player, which
        // plays episode 125.
        DeeplinkActivity link = Robolectric.buildActivity(DeeplinkActivity.class, _link("https://127.0.0.1/ada/episode-125")).setup().get();
        AppDriver.follow(link, PlayerActivity.class);
        _waitForPosition(100);
        assertEquals(125, _playback.getCurrentEpisode().getEpisodeId());

        // A link left before its episode arrives plays nothing: the answer is held until the link is gone.
        TestScheduler held = new TestScheduler();
        // Main-thread delivery is held, so the episode lookup's answer cannot reach the link
        // activity until triggerActions.
        RxSchedulers.overrideMainThread(held);
        ActivityController<DeeplinkActivity> left = Robolectric.buildActivity(DeeplinkActivity.class, _link("https://127.0.0.1/episode/128")).create();
        AppDriver.waitFor("the lookup", () -> !_api.calls("GET", "/v2/episodes/128").isEmpty());
        Thread.sleep(500);
        left.destroy();
        RxSchedulers.overrideMainThread(null);
        held.triggerActions();
        // Episode 125 is still current and the destroyed link activity started nothing.
        assertEquals(125, _playback.getCurrentEpisode().getEpisodeId());
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());

        // A link with another scheme and path opens the main screen instead of the player.
        DeeplinkActivity other = Robolectric.buildActivity(DeeplinkActivity.class, _link("telmezo://127.0.0.1/about")).setup().get();
        AppDriver.follow(other, MainActivity.class);
    }

    @Test
    public void anAdSlotPlaysTheAdWithItsBannerAndTrackingThenTheEpisode() throws Exception {
        DeeplinkActivity link = Robolectric.buildActivity(DeeplinkActivity.class, _link("https://127.0.0.1/episode/126")).setup().get();
        PlayerActivity player = AppDriver.follow(link, PlayerActivity.class);
        AppDriver.waitFor("the ad", () -> _playback.isPlayingAd());
        TextView position = player.findViewById(R.id.player_progress_current);
        // During the ad, the player screen shows the ad's own running position (not 00:00) and its
        // total.
        AppDriver.waitFor("the ad's own position and total", () -> _playback.isPlayingAd() && !"00:00".equals(position.getText().toString())
            && player.findViewById(R.id.player_progress_total).getVisibility() == View.VISIBLE);
        // Two impression calls are expected: one from the ad audio's tracking and one from the
        // banner's.
        AppDriver.waitFor("the banner's impression", () -> !_api.calls("GET", "/ads/track/impression").isEmpty()
            && _api.calls("GET", "/ads/track/impression").size() == 2);
        // Clicking the episode image while the banner shows opens the banner's open_url.
        AppDriver.click(player.findViewById(R.id.player_episode_image));
        assertEquals("https://127.0.0.1/sponsor", shadowOf(player).getNextStartedActivity().getDataString());

        AppDriver.waitFor("the episode after the ad", () -> !_playback.isPlayingAd() && _playback.isPlaying() && _playback.getPosition() > 100);
        // Once the episode plays, every other configured event must have been reported; open comes
        // from the banner click above.
        for (String event : Arrays.asList("start", "first_quartile", "midpoint", "third_quartile", "complete", "open")) {
            AppDriver.waitFor("the ad's " + event, () -> !_api.calls("GET", "/ads/track/" + event).isEmpty());
        }

        // An answer with no audio is no ad: reported as such, and the episode plays.
        _api.setAdsEnabled(true, 127, new JSONObject().put("ad_id", "ad-2").put("events", _tracking("no_ad")));
        Robolectric.buildActivity(DeeplinkActivity.class, _link("https://127.0.0.1/episode/127")).setup();
        AppDriver.waitFor("the no-ad report", () -> !_api.calls("GET", "/ads/track/no_ad").isEmpty());
        AppDriver.waitFor("episode 127", () -> _playback.getCurrentEpisode().getEpisodeId() == 127 && _playback.isPlaying()
            && !_playback.isPlayingAd() && _playback.getPosition() > 100);
    }
}
