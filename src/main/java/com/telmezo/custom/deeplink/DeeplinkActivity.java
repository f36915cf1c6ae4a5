package com.telmezo.custom.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.telmezo.custom.Application;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Opens what an incoming link names: an episode (".../episode/{id}" or ".../{user}/{episode}"
 * permalinks) starts playing and the player opens; any other link opens the main screen.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.injector().inject(this);

        Observable<Episode> episode = _resolveEpisode(getIntent().getData());

        if (episode == null) {
            _openMain();
            return;
        }

        episode
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Episode>() {
                @Override
                protected void _onNext(Episode episode) {
                    Show show = _dataManager.getShow();

                    if (show != null && episode.getShowId() == show.getShowId()) {
                        _playbackManager.load(episode, show);
                    } else {
                        _playbackManager.load(episode);
                    }
                    _playbackManager.play();

                    NavigationHelper.openPlayer(DeeplinkActivity.this);
                    finish();
                }

                @Override
                protected void _onError(Throwable e) {
                    _openMain();
                }
            });
    }

    private Observable<Episode> _resolveEpisode(Uri uri) {
        if (uri == null) {
            return null;
        }

        List<String> segments = uri.getPathSegments();

        if (segments.size() == 2 && "episode".equals(segments.get(0))) {
            try {
                return _episodeRepository.getEpisode(Integer.parseInt(segments.get(1)));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        if (segments.size() == 2) {
            return _episodeRepository.getEpisode(segments.get(0), segments.get(1));
        }

        return null;
    }

    private void _openMain() {
        NavigationHelper.openMain(this);
        finish();
    }
}
