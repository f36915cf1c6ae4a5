/*
 * Plays a single AudioSegment by resolving its media URL through the subclass and handing it to an
 * inner Player created from that URL. Loading builds the inner player once the URL is delivered on
 * the main thread, passes it the current speed, starts its load and then sets this player to
 * LOADED. The inner player's PLAYING, BUFFERING, PAUSED, ENDED and ERROR states are mirrored onto
 * this player. Play, pause and seek are forwarded to the inner player and do nothing while it does
 * not exist, that is, before the URL is delivered or after release.
 */
package com.telmezo.playback.players;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public abstract class SegmentPlayer extends AsyncPlayer {

    private final AppConfig _appConfig;
    private final Context _context;
    private final AudioSegment _segment;
    private Player _player;
    private Disposable _loadSubscription;

    public SegmentPlayer(String name, Context context, AppConfig appConfig, AudioSegment segment) {
        super(name);
        _context = context;
        _appConfig = appConfig;
        _segment = segment;
    }

    @Override
    public AudioSegment getSegment() {
        return _segment;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);

        if (_player != null) {
            _player.setSpeed(speed);
        }
    }

    /**
     * Null until the load delivers a URL, and again after release.
     */
    protected Player getPlayer() {
        return _player;
    }

    /**
     * Subclasses can override this factory to use a different player for the resolved URL.
     */
    protected Player _instancePlayer(String mediaUrl) {
        return new UrlPlayerExo(_context, _appConfig, getName(), mediaUrl);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void _load() {
        // _getMediaUrl() runs immediately on the calling thread, because Observable.just takes an
        // already computed value. Only the delivery of the result is moved to the io scheduler.
        // The load is kept so that a release before the delivery disposes it; nothing is then
        // created or set.
        _loadSubscription = Observable.just(_getMediaUrl())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
        .subscribeWith(new DefaultObserver<String>() {

            @Override
            protected void _onNext(String mediaUrl) {
                // Create and load the player
                _player = _instancePlayer(mediaUrl);
                // Copies the speed stored by setSpeed, so a speed set before the player existed
                // still takes effect.
                _player.setSpeed(getSpeed());
                _player.observe()
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new HandlePlayerStateChange());
                // Only starts the inner load; LOADED is set by _onCompleted right after this, not
                // when the inner player finishes loading.
                _player.load();
            }

            @Override
            protected void _onError(Throwable err) {
                // Set the playback state as error
                _setState(State.ERROR);
            }

            @Override
            protected void _onCompleted() {
                // Set the playback state as loaded (ready)
                _setState(State.LOADED);
            }
        });
    }

    @Override
    protected void _release() {
        // Cancels a URL delivery that is still pending, so no inner player is created after
        // release.
        if (_loadSubscription != null) {
            _loadSubscription.dispose();
            _loadSubscription = null;
        }
        if (_player != null) {
            _player.release();
            // Cleared so play, pause and seek do nothing and the position reads 0 until the next
            // load.
            _player = null;
        }
    }

    @Override
    protected void _play() {
        if (_player == null) {
            return;
        }

        _player.play();
    }

    @Override
    protected void _pause() {
        if (_player == null) {
            return;
        }

        _player.pause();
    }

    @Override
    protected void _seek(long position) {
        if (_player == null) {
            return;
        }

        _player.seek(position);
    }

    @Override
    protected long _getPosition() {
        // Returns 0 while no inner player exists.
        return _player != null ? _player.getPosition() : 0;
    }

    protected abstract String _getMediaUrl();

    private class HandlePlayerStateChange extends DefaultConsumer<PlayerEvent> {

        @Override
        protected void _accept(PlayerEvent event) {
            if (!(event instanceof PlayerStateChangeEvent)) {
                return;
            }

            PlayerStateChangeEvent stateEvent = (PlayerStateChangeEvent)event;

            // IDLE, LOADING and LOADED from the inner player are not mirrored; this player's
            // LOADED is set by the load observer instead.
            switch (stateEvent.getState()) {
                case PLAYING:
                    _setState(State.PLAYING);
                    break;

                case BUFFERING:
                    _setState(State.BUFFERING);
                    break;

                case PAUSED:
                    _setState(State.PAUSED);
                    break;

                case ENDED:
                    _setState(State.ENDED);
                    break;

                case ERROR:
                    _setState(State.ERROR, stateEvent.getError());
                    break;
            }
        }
    }
}
