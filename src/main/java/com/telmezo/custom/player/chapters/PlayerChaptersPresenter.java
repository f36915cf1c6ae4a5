/*
 * Drives the chapter list for one episode and keeps its playing mark current. onCreate injects
 * dependencies and builds the adapter. onViewCreated binds views, tints the toolbar, attaches the
 * adapter and loads the chapters. Between onStart and onStop, a main-thread task asks every 250 ms
 * for the chapter at the playback position and passes it to the adapter. The adapter calls back
 * through onAdapterFinish to close the screen.
 */
package com.telmezo.custom.player.chapters;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayerChaptersPresenter extends Presenter implements RxAdapter.AdapterListener {
    private final Episode _episode;

    /**
     * Created in onCreate, so every later lifecycle method expects onCreate to have run first.
     */
    private EpisodeChapterAdapter _adapter;
    /**
     * Handle of the periodic task; non-null only while started, and reset to null wherever
     * disposed so it is never disposed twice.
     */
    private Disposable _subscription;

    @BindView(R.id.list) RecyclerView _list;
    @BindView(R.id.chapters_toolbar) Toolbar _toolbar;

    @Inject EventBus _bus;
    @Inject PlaybackManager _playbackManager;
    @Inject EpisodeChaptersManager _chaptersManager;
    @Inject DataManager _dataManager;
    @Inject CustomAppConfig _appConfig;

    public PlayerChaptersPresenter(Episode episode) {
        _episode = episode;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Application.injector().inject(this);

        // Setup list adapter
        _adapter = new EpisodeChapterAdapter();
        _adapter.setListener(this);
        // The adapter gets its own lifecycle calls from this presenter, starting with onCreate,
        // which injects its fields.
        _adapter.onCreate(activity);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Views are bound before _updateTheme and the list setup, because both read the bound
        // fields.
        ButterKnife.bind(PlayerChaptersPresenter.this, view);
        _updateTheme();
        _adapter.onViewCreated(activity, savedInstanceState);

        // Bind list
        _list.setLayoutManager(new LinearLayoutManager(getActivity()));
        _list.setAdapter(_adapter);

        // Load the chapters
        _loadChapters();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Start updating the chapter currently playing
        _subscription = RxSchedulers.mainThread().schedulePeriodicallyDirect(new DefaultRunnable() {
            @Override
            protected void _run() {
                _adapter.setPlayingChapter(_getPlayingChapter());
            }
        }, 250L, 250L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onStop() {
        // The null check lets onStop run safely even if the task was already disposed in
        // onDestroyView.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onStop();
    }


    @Override
    public void onDestroyView(BaseActivity activity) {
        // Delegate to adapter
        _adapter.onDestroyView(activity);

        // Dispose subscription
        if (_subscription != null) {
            // The task is also stopped here, so it cannot touch the adapter after the view is
            // gone, even if onStop has not run yet.
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    public void onDestroy() {
        // Delegate to adapter
        _adapter.onDestroy();

        super.onDestroy();
    }

    //
    // LISTENER METHODS
    //

    @Override
    public void onAdapterFinish() {
        finish();
    }

    //
    // PRIVATES
    //

    private void _updateTheme() {
        UserApplication app = _dataManager.getApplication();

        // Apply theme color
        ViewUtil.applyColor(getActivity(), app, _toolbar);

    }

    private void _loadChapters() {
        List<EpisodeChapter> chapters = _chaptersManager.getEpisodeChapters(_episode);

        // The playing mark is set right after adding so the list shows it before the first 250 ms
        // tick.
        _adapter.add(chapters);
        _adapter.setPlayingChapter(_getPlayingChapter());
    }

    private EpisodeChapter _getPlayingChapter() {
        // A paused or stopped player yields null, so no row is marked even when the position lies
        // inside a chapter.
        if (!_playbackManager.isPlaying()) {
            return null;
        }

        long position = _playbackManager.getPosition();

        return _chaptersManager.getEpisodeChapterAtTime(_episode, position);
    }
}
