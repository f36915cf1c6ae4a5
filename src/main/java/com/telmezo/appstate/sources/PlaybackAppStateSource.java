/*
 * Reports whether playback is active, acting as an app-state source. It starts from the flag given
 * to the constructor and then follows playback-state change events from the event bus. After
 * attachment, each event is handled on the main thread, stores the event's playing flag and calls
 * notifySourceStateChanged, so isSourceActive returns the value from the latest event.
 */
package com.telmezo.appstate.sources;

import com.telmezo.data.appstate.AppStateSource;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackStateChangeEvent;

import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackAppStateSource extends AppStateSource {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackAppStateSource.class);

    private final EventBus _bus;
    private Disposable _subscription;
    private boolean _isPlaying;

    public PlaybackAppStateSource(EventBus bus, boolean isPlaying) {
        this._bus = bus;
        this._isPlaying = isPlaying;
    }

    @Override
    protected void _onAttached() {
        // Repeated attachment must not subscribe twice; this class never clears the subscription,
        // so only the first attach subscribes.
        if (_subscription != null) {
            return;
        }

        _subscription = _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackStateChange());
    }

    @Override
    public boolean isSourceActive() {
        return _isPlaying;
    }

    /**
     * Handle playback state change
     */
    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {

        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            LOGGER.debug("playback state changed: {}", event.getState());
            _isPlaying = event.isPlaying();
            notifySourceStateChanged();
        }
    }
}
