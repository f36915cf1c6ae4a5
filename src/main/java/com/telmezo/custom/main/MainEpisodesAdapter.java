/*
 * Shows a show's episodes as list rows and turns row actions into playback commands or an info
 * dialog. Each row is an EpisodeItemView bound to the episode at its position, with this adapter
 * as its action listener. Between onViewCreated and onDestroyView it listens on the bus for
 * playback episode and playback state changes. It then updates only the rows of the episodes named
 * in each event instead of refreshing the whole list.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.ItemAdapter;
import com.telmezo.custom.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.EpisodeItemView;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class MainEpisodesAdapter extends ItemAdapter<Episode, EpisodeViewHolder> implements EpisodeItemView.ActionListener {

    /**
     * Looks up both the episode that stopped being current and the new one so both rows are
     * redrawn; a lookup that yields null is skipped.
     */
    private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            Episode previousEpisode = get(getItemIndex(event.getPreviusEpisode()));
            if (previousEpisode != null) {
                update(previousEpisode);
            }

            Episode updatedEpisode = get(getItemIndex(event.getEpisode()));
            if (updatedEpisode != null) {
                update(updatedEpisode);
            }
        }
    }

    /**
     * A state change names a single episode, so only that row is redrawn.
     */
    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            Episode updatedEpisode = get(getItemIndex(event.getEpisode()));
            if (updatedEpisode != null) {
                update(updatedEpisode);
            }
        }
    }

    // ------------------------------------------------------------------------
    // Injected members

    @Inject
    EventBus _bus;

    @Inject
    PlaybackManager _playbackManager;

    // -------------------------------------------------------------------------
    // Objects

    private final Show _show;

    /**
     * Holds both playback subscriptions from onViewCreated so onDestroyView can dispose them with
     * one call; it is null while no view exists.
     */
    private CompositeDisposable _subscription;

    // ------------------------------------------------------------------------
    // Constructors

    public MainEpisodesAdapter(Show show) {
        _show = show;

        Application.injector().inject(this);

        // Stable ids come from getItemId, which returns the episode id, so RecyclerView can keep
        // rows matched to episodes across updates; this requires ids to be unique within the list.
        setHasStableIds(true);
    }

    // ------------------------------------------------------------------------
    // View lifecycle

    @Override
    public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {
        super.onViewCreated(activity, savedInstanceState);

        // Subscribe to episode playback state changes, in order to update
        // the episode item when playback state changes
        _subscription = new CompositeDisposable(
                _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandlePlaybackEpisodeChange()),

                _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandlePlaybackStateChange()));
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Unsubscribe playback events
        if (_subscription != null) {
            // Disposing before super.onDestroyView stops playback events from updating rows after
            // the view is gone, and nulling the field makes a repeated call harmless.
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    // ------------------------------------------------------------------------
    // RecyclerView.Adapter

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.main_episodes_list_item, parent, false);

        // The layout's root must be an EpisodeItemView, since it is cast and passed as both the
        // holder's item view and its episode view; any other root type throws ClassCastException.
        return new EpisodeViewHolder(view, (EpisodeItemView) view);
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        final EpisodeItemView view = holder.episodeView;
        view.setEpisode(get(position));
        // The listener is set on every bind because views are recycled between positions; taps
        // then arrive at onEpisodeActionPlay and onEpisodeActionInfo.
        view.setActionListener(this);
    }

    @Override
    public long getItemId(int position) {
        return get(position).getEpisodeId();
    }

    // ------------------------------------------------------------------------
    // Public API

    @Override
    public void onEpisodeActionPlay(Episode episode) {
        // If current episode is playing, we want to pause it
        if (_playbackManager.isPlaying() && ObjectUtil.safeEquals(episode, _playbackManager.getCurrentEpisode())) {
            _playbackManager.pause();
        }

        // If the current episode is not playing, we want to load the episode
        // to the player
        else {
            // Every other case, including the current episode while paused or a different episode
            // while one is playing, loads the tapped episode with this adapter's show and then
            // calls play.
            _playbackManager.load(episode, _show);
            // Try to autoplay after loading.
            _playbackManager.play();

        }
    }

    @Override
    public void onEpisodeActionInfo(Episode episode) {
        // Built with the adapter's activity and shown at once; nothing keeps a reference to the
        // dialog.
        PlayerEpisodeInfoDialog playerEpisodeInfoDialog = new PlayerEpisodeInfoDialog(getActivity(), episode);
        playerEpisodeInfoDialog.show();
    }

}
