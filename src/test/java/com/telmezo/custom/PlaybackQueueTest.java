package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.playback.PlaybackManager;
import com.telmezo.playback.players.Player;
import com.telmezo.playback.players.PlaylistPlayer;
import com.telmezo.playback.players.UrlPlayerExo;
import com.telmezo.stubs.ApiStandIn;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Playback: the play queue of a show, whose next and previous move across the API's pages, the
 * player of one audio URL and a playlist released while its segments load.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {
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
    public void nextAndPreviousCrossTheShowsPages() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        DataManager data = loading._dataManager;
        // The loading activity fetches the show; data.getShow() is only used once the data manager
        // reports READY.
        AppDriver.waitFor("the show", () -> data.getState() == DataManager.State.READY);
        PlaybackManager playback = loading._playbackManager;

        // Newest first: the first page holds episodes 130 to 106, the second one 105 to 101.
        playback.load(new Episode(106), data.getShow());
        // Episode 106 is the last of the first page, so the queue counts as ready only once
        // episode 105 from the second page has been added.
        AppDriver.waitFor("the queue", () -> playback.isLoaded() && playback.getEpisodes().contains(new Episode(105)));
        assertEquals(106, playback.getCurrentEpisode().getEpisodeId());

        playback.moveNext();
        AppDriver.waitFor("the next episode", () -> playback.getCurrentEpisode().getEpisodeId() == 105);
        // The first step back returns to 106; the wait for 107 shows that the queue holds newer
        // episodes again before the second step back reaches it.
        playback.movePrev();
        AppDriver.waitFor("the previous page", () -> playback.getEpisodes().contains(new Episode(107)));
        playback.movePrev();
        AppDriver.waitFor("the previous episodes", () -> playback.getCurrentEpisode().getEpisodeId() == 107);
    }

    @Test
    public void urlPlayerLoadsAndPlaysAnAudioFileServedHere() throws Exception {
        UrlPlayerExo player = new UrlPlayerExo(RuntimeEnvironment.getApplication(),
            new CustomAppConfig(RuntimeEnvironment.getApplication(), AppEnvironment.PROD), "probe", _api.baseUrl() + "/audio/episode-101.wav");
        // A copy-on-write list, because player events may be added on another thread while the
        // waiting lambda reads the list.
        List<Player.State> states = new CopyOnWriteArrayList<>();
        player.observe().subscribe(event -> states.add(((PlayerStateChangeEvent) event).getState()));

        player.play();
        AppDriver.waitFor("the end of the audio", () -> states.contains(Player.State.ENDED));

        // The first three states must arrive in exactly this order; PLAYING is only checked to
        // occur somewhere in the list.
        assertEquals(Arrays.asList(Player.State.LOADING, Player.State.LOADED, Player.State.BUFFERING), states.subList(0, 3));
        assertTrue(states.contains(Player.State.PLAYING));
        // The served file lasts about three seconds: 3000 ms, with 50 ms of slack.
        assertEquals(3000, player.getDuration(), 50);
        player.release();
        assertEquals(Player.State.IDLE, player.getState());
    }

    @Test
    public void aPlaylistReleasedWhileItsSegmentsLoadMakesNoPlayers() {
        PublishSubject<List<AudioSegment>> segments = PublishSubject.create();
        List<AudioSegment> created = new ArrayList<>();
        // The anonymous subclass replaces segment loading with a subject that the test feeds by
        // hand, and it records each player request instead of building a player.
        PlaylistPlayer playlist = new PlaylistPlayer("playlist", new Episode(101)) {
            @Override
            protected Observable<List<AudioSegment>> _loadSegments() {
                return segments;
            }

            @Override
            protected Player _createPlayer(AudioSegment segment) {
                created.add(segment);
                return null;
            }
        };
        // Immediate schedulers make load, release and the late onNext run one after another on
        // this thread.
        RxSchedulers.overrideIo(RxSchedulers.immediate());
        RxSchedulers.overrideMainThread(RxSchedulers.immediate());
        try {
            playlist.load();
            playlist.release();
            // The segments arrive only after release. The finally block restores the default
            // schedulers even if a step throws, so other tests are unaffected.
            segments.onNext(Collections.singletonList(new AudioSegment()));
        } finally {
            RxSchedulers.overrideIo(null);
            RxSchedulers.overrideMainThread(null);
        }
        // No player was requested and the state is IDLE, so the released playlist ignored the
        // segments that arrived late.
        assertTrue(created.isEmpty());
        assertEquals(Player.State.IDLE, playlist.getState());
    }
}
