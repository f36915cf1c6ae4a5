/*
 * Waits for the data manager to settle, then routes the incoming link. onCreate subscribes to the
 * bus's data-manager state queue and also checks the current state at once. _onStateChange ignores
 * the two startup states; on the first settled state it drops the bus subscription and picks a
 * screen. For a ready manager, _openLink has _resolveEpisode turn the URI path into a repository
 * lookup, runs it on the io scheduler and, back on the main thread, loads and plays the episode or
 * falls back to the main screen. The one _subscription field holds first the bus listener, then
 * the episode lookup, so onDestroy cancels whichever is live.
 */
package com.telmezo.custom.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telmezo.custom.Application;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Opens what an incoming link names: an episode (".../episode/{id}" or ".../{user}/{episode}"
 * permalinks) starts playing and the player opens; any other link opens the main screen. Links
 * resolve only once the data manager is ready: an inactive subscription opens the expired screen
 * and an error the launcher screen, as a start from the launcher would.
 */
public class DeeplinkActivity extends Activity {

    @Inject
    EpisodeRepository _episodeRepository;

    @Inject
    PlaybackManager _playbackManager;

    @Inject
    CustomAppConfig _appConfig;

    @Inject
    DataManager _dataManager;

    @Inject
    EventBus _bus;

    private Disposable _subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.injector().inject(this);

        // Subscribing before the first state check means a change that lands in between still
        // reaches the handler, and the handler re-reads the state anyway.
        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange());

        // Handles a manager that is already past startup without waiting for an event.
        _onStateChange();
    }

    @Override
    protected void onDestroy() {
        _dispose();
        super.onDestroy();
    }

    private void _dispose() {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
    }

    private void _onStateChange() {
        DataManager.State state = _dataManager.getState();

        // Still starting: keep the bus listener and wait for the next change event.
        if (state == DataManager.State.UNINITIALIZED || state == DataManager.State.INITIALIZING) {
            return;
        }
        // The first settled state decides the route; disposing here stops later state changes from
        // navigating a second time.
        _dispose();

        if (state == DataManager.State.READY) {
            _openLink();
        } else if (state == DataManager.State.EXPIRED) {
            NavigationHelper.openExpired(this);
            finish();
        } else {
            // Any state besides the four named lands here and restarts through LoadingActivity.
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
        }
    }

    private void _openLink() {
        Observable<Episode> episode = _resolveEpisode(getIntent().getData());

        // No usable episode path (no data, wrong segment count, non-numeric id) opens the main
        // screen.
        if (episode == null) {
            _openMain();
            return;
        }

        // Reuses _subscription after its bus listener was disposed above, so onDestroy also
        // cancels a lookup that is still running.
        _subscription = episode
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    Show show = _dataManager.getShow();

                    // The data manager's show is passed only when the ids match; an episode of
                    // another show is loaded without one.
                    if (show != null && episode.getShowId() == show.getShowId()) {
                        _playbackManager.load(episode, show);
                    } else {
                        _playbackManager.load(episode);
                    }
                    _playbackManager.play();

                    NavigationHelper.openPlayer(DeeplinkActivity.this);
                    // Finishing keeps this routing screen out of the back stack once the player is
                    // open.
                    finish();
                }

                @Override
                protected void _onError(Throwable e) {
                    // Any lookup error falls back to the main screen.
                    _openMain();
                }
            });
    }

    private Observable<Episode> _resolveEpisode(Uri uri) {
        if (uri == null) {
            return null;
        }

        List<String> segments = uri.getPathSegments();

        // Example: "/episode/42" has segments ["episode", "42"] and looks up id 42, while
        // "/episode/abc" fails parseInt and returns null. This check runs first, so a two-segment
        // path starting with "episode" never reaches the string lookup below.
        if (segments.size() == 2 && "episode".equals(segments.get(0))) {
            try {
                return _episodeRepository.getEpisode(Integer.parseInt(segments.get(1)));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        // Example: "/someshow/pilot" looks up by the two strings "someshow" and "pilot"; paths
        // with zero, one, three or more segments return null.
        if (segments.size() == 2) {
            return _episodeRepository.getEpisode(segments.get(0), segments.get(1));
        }

        return null;
    }

    private void _openMain() {
        NavigationHelper.openMain(this);
        finish();
    }

    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            // The event's payload is ignored; _onStateChange re-reads the current state itself.
            _onStateChange();
        }
    }
}
