/*
 * Keeps the mini player in step with playback. onViewCreated finds its views, wires the tap
 * handlers and colours the play button. It then merges the playback state and episode change
 * queues, so any event of either kind reruns _hydrate, which reads everything fresh from the
 * PlaybackManager. onDestroyView drops that subscription.
 */
package com.telmezo.custom.miniplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.PlayButton;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The mini player at the bottom of the main screen: the current episode with a play/pause button;
 * a tap elsewhere opens the player. Hidden while nothing is loaded.
 */
public class MiniPlayerPresenter extends Presenter {
    /**
     * Set by the injection in onCreate, before onViewCreated reads them.
     */
    PlaybackManager _playbackManager;
    EventBus _bus;
    ImageLoader _imageLoader;
    DataManager _dataManager;

    private View _container;
    private TextView _title;
    private ImageView _image;
    private CircularPlayButton _playButton;
    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        _container = view.findViewById(R.id.mini_player);
        _title = view.findViewById(R.id.mini_player_title);
        _image = view.findViewById(R.id.mini_player_image);
        _playButton = view.findViewById(R.id.mini_player_play);

        _container.setOnClickListener(v -> NavigationHelper.openPlayer(getActivity()));
        _playButton.setOnClickListener(v -> _playbackManager.toggle());
        ViewUtil.applyColor(activity, _dataManager.getApplication(), _playButton);
        // The cast selects the ImageButton overload, so the button gets coloured by both
        // overloads.
        ViewUtil.applyColor(activity, _dataManager.getApplication(), (ImageButton) _playButton);

        // Event contents are ignored; either kind just triggers a full re-read of the playback
        // manager.
        _subscription = Observable.merge(
                _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE),
                _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(event -> _hydrate());

        // Runs once now so the view is right before the first event arrives.
        _hydrate();
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
        super.onDestroyView(activity);
    }

    private void _hydrate() {
        // No current episode: hide the whole bar and skip reading the title, image and state.
        if (_playbackManager.getCurrentEpisode() == null) {
            _container.setVisibility(View.GONE);
            return;
        }

        _container.setVisibility(View.VISIBLE);
        _title.setText(_playbackManager.getCurrentContentTitle());
        _imageLoader.loadThumbnail(getActivity(), _playbackManager.getCurrentContentImageUrl(), _image);

        // PLAYING shows playing, LOADING and BUFFERING both show buffering, and every other state
        // shows paused.
        switch (_playbackManager.getState()) {
            case PLAYING:
                _playButton.setState(PlayButton.State.PLAYING, false);
                break;
            case LOADING:
            case BUFFERING:
                _playButton.setState(PlayButton.State.BUFFERING, false);
                break;
            default:
                _playButton.setState(PlayButton.State.PAUSED, false);
                break;
        }
    }
}
