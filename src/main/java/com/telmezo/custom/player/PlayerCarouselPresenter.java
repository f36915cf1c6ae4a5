/*
 * Keeps the chapter line under the player's artwork current by polling. While the screen is
 * resumed, a main-thread timer redraws the line every second from the playback position and the
 * chapter manager. Injection fills the fields in onCreate, the text view is found in
 * onViewCreated, and the timer lives only between onResume and onPause.
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The line under the artwork: the chapter being played, or the show's name when the episode has no
 * chapters.
 */
public class PlayerCarouselPresenter extends Presenter {
    PlaybackManager _playbackManager;
    EventBus _bus;
    EpisodeChaptersManager _chaptersManager;

    private TextView _subtitle;
    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        _subtitle = view.findViewById(R.id.player_chapter_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first tick fires at once, so the line is right as soon as the screen resumes. Ticks
        // run on the main thread because _hydrate writes to a view, and they need onViewCreated to
        // have set _subtitle.
        _subscription = Observable.interval(0, 1, TimeUnit.SECONDS, RxSchedulers.mainThread())
            .subscribe(tick -> _hydrate());
    }

    @Override
    public void onPause() {
        // Clearing the field after disposing makes a second onPause do nothing.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
        super.onPause();
    }

    private void _hydrate() {
        Episode episode = _playbackManager.getCurrentEpisode();
        // No chapter is looked up while an ad plays or when no episode is loaded, so the line then
        // falls back to the content subtitle.
        EpisodeChapter chapter = episode != null && !_playbackManager.isPlayingAd()
            ? _chaptersManager.getEpisodeChapterAtTime(episode, _playbackManager.getPosition())
            : null;

        _subtitle.setText(chapter != null ? chapter.getTitle() : _playbackManager.getCurrentContentSubtitle());
    }
}
