/*
 * Plays episodes in the order kept by an EpisodesQueue and adapts its navigation to an abstract
 * _moveTo that subclasses implement to open an episode. Loading fetches the queue on the io
 * scheduler and handles the result on the main thread. After the list arrives, the player
 * subscribes to queue changes, opens the current episode without starting it and sets LOADED.
 * Prev, next and moveTo first move the queue's cursor and then open the episode it lands on.
 * _queueSubscription holds either the pending load or the queue-change listener, so _release can
 * dispose whichever one is active.
 */
package com.telmezo.playback.players;

import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EpisodesQueuePlayer extends AsyncPlayer {

    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesQueuePlayer.class);

    private final EpisodesQueue _queue;
    private boolean _continuousPlaybackEnabled = false;

    private Disposable _queueSubscription;

    public EpisodesQueuePlayer(String name, EpisodesQueue queue) {
        super(name);
        _queue = queue;

        // Overrides the field initializer, so a new player starts with continuous playback on.
        _continuousPlaybackEnabled = true;
    }

    public EpisodesQueue getQueue() {
        return _queue;
    }

    public boolean hasPrev() {
        return _queue.hasPrev();
    }

    public boolean hasNext() {
        return _queue.hasNext();
    }

    public void movePrev() {
        // A null result means the queue could not move, so the current episode stays open.
        Episode episode = _queue.movePrev();

        if (episode == null) {
            return;
        }

        // Autoplay is requested and the current playing state is passed on, so the subclass can
        // decide whether playback continues on the new episode.
        _moveTo(episode, true, isPlaying());
    }

    public void moveNext() {
        Episode episode = _queue.moveNext();

        if (episode == null) {
            return;
        }

        _moveTo(episode, true, isPlaying());
    }

    public void moveTo(Episode episode) {
        if (episode == null) {
            return;
        }

        // The queue cursor must be moved before _moveTo, so the queue and the opened episode
        // agree; if the episode is not in the queue, nothing changes.
        if (!_queue.moveTo(episode)) {
            // Episode not found in the queue
            return;
        }

        _moveTo(episode, true, isPlaying());
    }

    /**
     * Load
     */
    @Override
    protected void _load() {
        Observable<List<Episode>> observable = _queue.load()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread());

        DefaultObserver<List<Episode>> observer = new DefaultObserver<List<Episode>>() {

            @Override
            protected void _onNext(List<Episode> episodes) {
                // The subclass hook runs before observers are told, and the whole list is reported
                // as added starting at index 0.
                _onPlaybackQueueEpisodesLoaded(episodes);
                _notify(PlaybackQueueChangedEvent.added(episodes, 0));
            }

            @Override
            protected void _onCompleted() {
                // Read after the list has arrived, because the queue's cursor is only meaningful
                // once it has loaded.
                Episode currEpisode = _queue.getCurrentEpisode();

                if (currEpisode == null) {
                    // Abort loading as there's no episode to play
                    _setState(Player.State.ERROR);
                    return;
                }

                // Listen to changes to the queue items
                _queueSubscription = _queue.observe()
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new HandleQueueChange());

                // Open the current episode in the queue
                _moveTo(currEpisode, false, false);

                // Notify that queue loading is complete
                _onPlaybackQueueEpisodesLoadComplete();
            }

            @Override
            protected void _onError(Throwable err) {
                LOGGER.error(String.format("[%s] Error while loading queue: %s", getName(), err.getMessage()));
                _setState(Player.State.ERROR, err);
            }
        };

        observable.subscribeWith(observer);
        // Kept so that a release before the load finishes disposes it and none of the callbacks
        // above run.
        _queueSubscription = observer;
    }

    /**
     * Load complete callback
     */
    protected void _onPlaybackQueueEpisodesLoadComplete() {
        // Subclasses may override this to delay LOADED, for example until their own episode is
        // ready.
        _setState(Player.State.LOADED);
    }

    @Override
    protected void _release() {
        if (_queueSubscription != null) {
            // Disposed before the queue is released, so no change event arrives for a queue that
            // has already been released.
            _queueSubscription.dispose();
            _queueSubscription = null;
        }

        // Release the queue
        _queue.release();
    }

    abstract protected void _moveTo(Episode episode, boolean autoPlay, boolean playing);

    protected void _onPlaybackQueueEpisodesLoaded(List<Episode> episodes) { }

    abstract protected void _onPlaybackQueueEpisodesAdded(PlaybackQueueChangedEvent event);

    abstract protected void _onPlaybackQueueEpisodesRemoved(PlaybackQueueChangedEvent event);

    public Episode getCurrentEpisode() {
        return _queue.getCurrentEpisode();
    }

    public List<Episode> getEpisodes() {
        return _queue.getEpisodes();
    }

    abstract public long getSegmentPosition();

    abstract public long getSegmentDuration();

    public void setContinuousPlaybackEnabled(boolean enabled) {
        _continuousPlaybackEnabled = enabled;
    }

    protected boolean isContinuousPlaybackEnabled() {
        return _continuousPlaybackEnabled;
    }

    private class HandleQueueChange extends DefaultConsumer<PlaybackQueueChangedEvent> {

        @Override
        protected void _accept(PlaybackQueueChangedEvent event) {
            // Every queue event reaches observers, including types the switch below does not
            // dispatch.
            _notify(event);

            switch (event.getType()) {
                case ITEM_ADDED:
                    _onPlaybackQueueEpisodesAdded(event);
                    break;

                case ITEM_REMOVED:
                    _onPlaybackQueueEpisodesRemoved(event);
                    break;
            }
        }
    }
}
