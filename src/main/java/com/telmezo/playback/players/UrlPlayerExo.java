/*
 * Wraps one ExoPlayer that is built at load time with an HTTP source carrying the app's user
 * agent, and maps its callbacks onto this player's states. The play, pause and seek hooks call the
 * ExoPlayer directly, so they depend on _load having run and _release not having run yet. Every
 * playback-state and playing-flag callback goes through _onExoStateChange. While loading, it waits
 * only for READY to report LOADED; afterwards it derives ENDED, PLAYING or BUFFERING. Errors go
 * straight to ERROR.
 */
package com.telmezo.playback.players;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.telmezo.data.config.AppConfig;

/**
 * Plays one media URL through ExoPlayer. It is LOADED once the media is ready, then follows
 * ExoPlayer's states: BUFFERING, PLAYING, PAUSED, ENDED, ERROR.
 */
public class UrlPlayerExo extends AsyncPlayer {

    private final Context _context;
    private final AppConfig _appConfig;
    private final String _mediaUrl;
    private SimpleExoPlayer _player;

    public UrlPlayerExo(Context context, AppConfig appConfig, String name, String mediaUrl) {
        super(name);
        _context = context;
        _appConfig = appConfig;
        _mediaUrl = mediaUrl;
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored in the base class, so _load can apply it to a player built later; an
        // existing player gets it at once.
        super.setSpeed(speed);

        if (_player != null) {
            _player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    @Override
    protected void _load() {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setUserAgent(_appConfig.getUserAgent());

        _player = new SimpleExoPlayer.Builder(_context)
            .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSourceFactory(_context, http)))
            .build();
        _player.setPlaybackParameters(new PlaybackParameters(getSpeed()));
        _player.addListener(new ExoListener());
        // The media is set and prepared right away; readiness is reported later through the
        // listener, not by this call.
        _player.setMediaItem(MediaItem.fromUri(_mediaUrl));
        _player.prepare();
    }

    @Override
    protected void _play() {
        _player.play();
    }

    @Override
    protected void _pause() {
        _player.pause();
    }

    @Override
    protected void _seek(long position) {
        _player.seekTo(position);
    }

    @Override
    protected void _release() {
        if (_player != null) {
            _player.release();
            // Nulling the field makes the getters return 0 and makes late callbacks in
            // _onExoStateChange return early.
            _player = null;
        }
    }

    @Override
    protected long _getPosition() {
        return _player != null ? _player.getCurrentPosition() : 0;
    }

    @Override
    protected long _getDuration() {
        long duration = _player != null ? _player.getDuration() : C.TIME_UNSET;
        // ExoPlayer reports C.TIME_UNSET while the duration is unknown; it is mapped to 0 so
        // callers can test for a positive value.
        return duration != C.TIME_UNSET ? duration : 0;
    }

    private void _onExoStateChange() {
        if (_player == null) {
            return;
        }

        int state = _player.getPlaybackState();

        if (isLoading()) {
            if (state == com.google.android.exoplayer2.Player.STATE_READY) {
                _setState(State.LOADED);
            }
            return;
        }

        if (state == com.google.android.exoplayer2.Player.STATE_ENDED) {
            _setState(State.ENDED);
        } else if (_player.isPlaying()) {
            _setState(State.PLAYING);
        } else if (_player.getPlayWhenReady()) {
            _setState(State.BUFFERING);
        }
    }

    private class ExoListener implements com.google.android.exoplayer2.Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            _onExoStateChange();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            _onExoStateChange();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            _setState(State.ERROR, error);
        }
    }
}
