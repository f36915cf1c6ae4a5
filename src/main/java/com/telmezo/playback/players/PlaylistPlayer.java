package com.telmezo.playback.players;

import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays an episode as a sequence of segments, each with its own sub-player. Only one sub-player is
 * current at a time, and position and duration are reported across all of them.
 */
public abstract class PlaylistPlayer extends AsyncPlayer {

    @SuppressWarnings("unused")
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaylistPlayer.class);

    private final List<Player> _players;
    private final Episode _episode;
    /**
     * This is -1 when there are no players, so both -1 and any out-of-range index mean "no current
     * player".
     */
    private int _currPlayerIndex = -1;
    private CompositeDisposable _subscription;

    public PlaylistPlayer(String name, Episode episode) {
        super(name);
        _episode = episode;
        _players = new ArrayList<>();
    }

    @Override
    public AudioSegment getSegment() {
        Player player = _getCurrentPlayer();
        return player != null ? player.getSegment() : null;
    }

    public long getSegmentPosition() {
        Player player = _getCurrentPlayer();
        return player != null ? player.getPosition() : 0;
    }

    public long getSegmentDuration() {
        Player player = _getCurrentPlayer();
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);

        // Propagate speed to all sub-players
        for (Player player : _players) {
            if (player.canAdjustSpeed()) {
                player.setSpeed(speed);
            }
        }
    }

    @Override
    protected void _load() throws Exception {
        // The load is kept in the subscription, so a release before the delivery disposes it.
        _subscription = new CompositeDisposable();
        _subscription.add(_loadSegments().
            subscribeOn(RxSchedulers.io()).
            observeOn(RxSchedulers.mainThread()).

        subscribeWith(new DefaultObserver<List<AudioSegment>>() {

            @Override
            protected void _onError(Throwable err) {
                _setState(State.ERROR, err);
            }

            @Override
            protected void _onNext(List<AudioSegment> segments) {
                // Create players
                for (AudioSegment segment : segments) {
                    // Skip expired segments
                    if (segment.isExpired()) {
                        continue;
                    }

                    // Create the player
                    Player player = _createPlayer(segment);

                    if (player == null) {
                        continue;
                    }

                    // Propagate speed to the player
                    if (player.canAdjustSpeed()) {
                        player.setSpeed(getSpeed());
                    }

                    // Add to the playlist and subscribe to its events
                    _players.add(player);
                    _subscription.add(player.observe()
                        .subscribeOn(RxSchedulers.mainThread())
                        .subscribe(new HandlePlayerEvent(player))
                    );
                }

                // Ensure there's at least 1 player
                if (_players.size() == 0) {
                    _setState(State.ERROR);
                    return;
                }

                // Set the first player as current one
                _currPlayerIndex = 0;

                // If the player supports preloading, do it
                if (_getCurrentPlayer().canPreload()) {
                    _getCurrentPlayer().load();
                }

                // Notify segment change
                _notify(PlaybackSegmentChangeEvent.create(_episode, _getCurrentPlayer().getSegment()));

                // Set state to LOADED
                _setState(Player.State.LOADED);
            }
        }));
    }

    @Override
    protected void _play() {
        Player player = _getCurrentPlayer();

        if (player == null) {
            return;
        }

        // If a segment expired, we should reload all segments
        if (_shouldReloadPlayers()) {
            release();
            play();
            return;
        }

        player.play();
    }


    @Override
    protected void _pause() {
        Player player = _getCurrentPlayer();

        if (player == null) {
            return;
        }

        // A player that cannot pause is released instead, so resuming has to load it again.
        if (player.canPause()) {
            player.pause();
        }
        else {
            // Release the player as paused state is not supported
            player.release();
        }
    }

    @Override
    protected void _seek(long localMs) {
        boolean oldIsPlaying = isPlaying();

        // If a segment expired, we should reload all segments
        if (_shouldReloadPlayers()) {
            pause();
            release();
            seek(localMs);

            if (oldIsPlaying) {
                play();
            }

            return;
        }

        // Find the player at current position
        SeekDestination destination = _findSeekDestination(localMs);

        if (destination == null) {
            return;
        }

        // If we have to switch to another player, we should
        // release the previous one and, after the segment changed
        // event is notified, reload a new one
        if (destination.index != _currPlayerIndex) {
            Player oldPlayer = _getCurrentPlayer();

            if (oldIsPlaying) {
                _setState(State.BUFFERING);
            }

            if (oldPlayer != null) {
                oldPlayer.release();
            }

            _currPlayerIndex = destination.index;

            // Notify segment change
            _notify(PlaybackSegmentChangeEvent.create(_episode, _getCurrentPlayer().getSegment()));
        }

        Player player = _getCurrentPlayer();

        if (player == null) {
            return;
        }

        player.seek(destination.offset);

        if (oldIsPlaying) {
            player.play();
        }
    }


    @Override
    protected void _release() {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        for (Player player : _players) {
            player.release();
        }

        _players.clear();
        _currPlayerIndex = -1;

        // Notify segment change
        _notify(PlaybackSegmentChangeEvent.create(_episode, null));
    }

    @Override
    protected long _getPosition() {
        Player currPlayer = _getCurrentPlayer();

        if (currPlayer == null) {
            return 0;
        }

        // Sum up all players that were played before this segment,
        // and add the current segment position
        long position = 0;

        // The combined position is the full duration of each earlier player plus the position
        // inside the current one. Players with hidden progress count as 0. Example: durations
        // 30000 and 60000, with the current player (index 1) at 5000, give 35000.
        for (int i=0; i<=_currPlayerIndex; i++) {
            Player player = _players.get(i);
            position += player.isProgressVisible() ? (i == _currPlayerIndex ? player.getPosition() : player.getDuration()) : 0;
        }

        return position;
    }

    @Override
    protected long _getDuration() {
        long totalDuration = 0;

        // Players with hidden progress add nothing, so their audio has no share of the timeline.
        for (Player player : _players) {
            totalDuration += player.isProgressVisible() ? player.getDuration() : 0;
        }

        return totalDuration;
    }

    /**
     * Maps a combined position to a sub-player index and a local offset. Example: durations 30000
     * and 60000 with localMs 45000 give index 1, offset 15000. The last player takes any
     * remainder, even past its end. Returns null only when there are no players.
     */
    private SeekDestination _findSeekDestination(long localMs) {
        long offset = localMs;

        for (int i=0; i<_players.size(); i++) {
            // If the position is meant to be in the last player, then it's
            // not necessary to do additional checks
            Player player = _players.get(i);

            if (i == _players.size() - 1) {
                return new SeekDestination(i, offset);
            }

            long duration = player.isProgressVisible() ? player.getDuration() : 0;

            // A boundary position belongs to the next player. Players with hidden progress have
            // duration 0, so they are always skipped.
            if (offset < duration) {
                return new SeekDestination(i, offset);
            }

            offset -= duration;
        }

        return null;
    }

    private static class SeekDestination {
        int index = 0;
        long offset = 0;

        SeekDestination(int index, long offset) {
            this.index = index;
            this.offset = offset;
        }
    }

    protected boolean _shouldReloadPlayers() {
        for (Player player : _players) {
            AudioSegment segment = player.getSegment();

            if (segment != null && segment.isExpired()) {
                return true;
            }
        }

        return false;
    }

    protected abstract Observable<List<AudioSegment>> _loadSegments();

    protected abstract Player _createPlayer(AudioSegment segment);

    private Player _getCurrentPlayer() {
        return _getPlayerAt(_currPlayerIndex);
    }

    private Player _getNextPlayer() {
        return _getPlayerAt(_currPlayerIndex + 1);
    }

    private Player _getPlayerAt(int index) {
        // Guards both -1 and indexes past the end. Negative values other than -1 are never
        // produced here.
        if (index != -1 && index < _players.size()) {
            return _players.get(index);
        }

        return null;
    }

    private void _switchToNextPlayer() {
        boolean oldIsPlaying = isPlaying();
        Player currPlayer = _getCurrentPlayer();

        // Release the current player
        if (currPlayer != null) {
            currPlayer.release();
        }

        // Ensure we have another player to get
        if (_currPlayerIndex >= _players.size() - 1) {
            // Move the current index to the first one
            _currPlayerIndex = 0;

            // Notify segment change
            _notify(PlaybackSegmentChangeEvent.create(_episode, _getCurrentPlayer().getSegment()));
            _setState(State.ENDED);
            return;
        }

        // In the meanwhile the new player is loaded and buffered,
        // we go in a buffering state
        if (oldIsPlaying) {
            _setState(State.BUFFERING);
        }

        // Move current index to the next one
        _currPlayerIndex++;
        Player nextPlayer = _getCurrentPlayer();

        // Notify segment change
        _notify(PlaybackSegmentChangeEvent.create(_episode, nextPlayer.getSegment()));

        // If the player supports preloading, do it
        if (nextPlayer.canPreload()) {
            nextPlayer.load();
        }

        // Autoplay next player
        if (oldIsPlaying) {
            nextPlayer.play();
        }
    }

    /**
     * Only events from the current player reach here. ENDED and skippable errors advance the
     * playlist. Other errors end the whole playlist.
     */
    private void _handlePlayerStateChangeEvent(Player player, PlayerStateChangeEvent event) {
        switch (event.getState()) {
            case ENDED:
                // Automatically switch to the next player
                _switchToNextPlayer();
                break;

            case ERROR:
                if (player.canIgnoreError()) {
                    // Automatically switch to the next player
                    _switchToNextPlayer();
                }
                else {
                    // Notify the error
                    _setState(Player.State.ERROR, event.getError());
                }
                break;

            case PLAYING:
            case BUFFERING:
            case PAUSED:
                // Propagate state change
                _setState(event.getState());

                // Preload the next player
                Player nextPlayer = _getNextPlayer();

                // Once the current player is actually playing, the next one is preloaded so the
                // switch between segments is faster.
                if (event.getState() == Player.State.PLAYING && nextPlayer != null && nextPlayer.canPreload()) {
                    nextPlayer.load();
                }
                break;
        }
    }

    private void _handlePlayerSegmentChangeEvent(Player player, PlaybackSegmentChangeEvent event) {
        _notify(event);
    }

    private class HandlePlayerEvent extends DefaultConsumer<PlayerEvent> {

        private final Player _player;

        public HandlePlayerEvent(Player player) {
            _player = player;
        }

        @Override
        protected void _accept(PlayerEvent event) {
            // Ignore events from players other than the current one
            if (!_player.equals(_getCurrentPlayer())) {
                return;
            }

            // Handle specific events
            if (event instanceof PlayerStateChangeEvent) {
                _handlePlayerStateChangeEvent(_player, (PlayerStateChangeEvent)event);
            }
            else if (event instanceof PlaybackSegmentChangeEvent) {
                _handlePlayerSegmentChangeEvent(_player, (PlaybackSegmentChangeEvent)event);
            }
        }
    }
}
