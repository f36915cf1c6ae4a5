package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A queue player that keeps a current EpisodePlayer and a preloaded player for the queue's next
 * episode, and forwards controls and events between them.
 */
public class EpisodesLocalPlayer extends EpisodesQueuePlayer {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodesLocalPlayer.class);

	private final Context _context;
	private final EventBus _bus;
	private final AdsManager _adsManager;
	private final AppConfig _appConfig;
	private final EpisodeRepository _repository;
	private final EpisodesQueue _queue;
	private final NetworkService _network;

	/**
	 * _nextPlayer, when not null, holds the queue's next episode. The queue-change handlers keep
	 * it in step with the queue.
	 */
	private EpisodePlayer _currentPlayer;
	private EpisodePlayer _nextPlayer;

	/**
	 * This is only ever subscribed to the current player's events, so events from the preloaded
	 * player are never forwarded.
	 */
	private Disposable _playerSubscription;



	public EpisodesLocalPlayer(Context context, EventBus bus, AdsManager adsManager, AppConfig appConfig, NetworkService network, EpisodeRepository repository, EpisodesQueue queue) {
		super("local_queue", queue);

		_context = context;
		_bus = bus;
		_adsManager = adsManager;
		_appConfig = appConfig;
		_repository = repository;
		_queue = queue;
		_network = network;
	}


	@Override
	public AudioSegment getSegment() {
		return _currentPlayer != null ? _currentPlayer.getSegment() : null;
	}

	@Override
	public long getSegmentPosition() {
		return _currentPlayer != null ? _currentPlayer.getSegmentPosition() : 0;
	}

	@Override
	public long getSegmentDuration() {
		return _currentPlayer != null ? _currentPlayer.getSegmentDuration() : 0;
	}

	@Override
	public void setSpeed(float speed) {
		super.setSpeed(speed);

		// The speed is applied to the preloaded player too, so a switch to it keeps the chosen
		// speed.
		if (_currentPlayer != null) _currentPlayer.setSpeed(speed);
		if (_nextPlayer != null)    _nextPlayer.setSpeed(speed);
	}

	@Override
	protected void _play() {
		if (_currentPlayer != null) _currentPlayer.play();
		else                        pause();
	}

	@Override
	protected void _pause() {
		if (_currentPlayer != null) _currentPlayer.pause();
	}

	@Override
	protected void _seek(long milliseconds) {
		if (_currentPlayer != null) _currentPlayer.seek(milliseconds);
	}

	@Override
	protected void _release() {
		if (_playerSubscription != null) {
			_playerSubscription.dispose();
			_playerSubscription = null;
		}

		super._release();

		Episode episode = null;

		if (_currentPlayer != null) {
			episode = _currentPlayer.getEpisode();
			_currentPlayer.release();
			_currentPlayer = null;
		}

		if (_nextPlayer != null) {
			_nextPlayer.release();
			_nextPlayer = null;
		}

		// The change events are sent even when no player existed, with a null previous episode.
		_notify(PlaybackEpisodeChangeEvent.create(null, episode));
		_notify(PlaybackSegmentChangeEvent.create(null, null));
	}

	@Override
	protected long _getPosition() {
		return _currentPlayer != null ? _currentPlayer.getPosition() : 0;
	}

	@Override
	protected long _getDuration() {
		return _currentPlayer != null ? _currentPlayer.getDuration() : 0;
	}


	/**
	 * Create a new episode player.
	 */
	protected EpisodePlayer _instanceEpisodePlayer(Episode episode) {
		EpisodePlayer player = new EpisodePlayer(_context, _bus, _adsManager, _appConfig, episode, _repository);
		player.setSpeed(getSpeed());

		return player;
	}


	/**
	 * Move the playback to the provided episode.
	 */
	@Override
	protected void _moveTo(Episode episode, boolean load, boolean play) {
		// Read before any switch, so the change event reports the episode that was playing.
		Episode previousEpisode = _currentPlayer != null ? _currentPlayer.getEpisode() : null;

		// The old subscription is dropped first so state events from the outgoing player cannot
		// reach the queue state.
		if (_playerSubscription != null) {
			_playerSubscription.dispose();
			_playerSubscription = null;
		}

		// Switch to next player or previous player if available (if it matches the episode)
		if (_currentPlayer != null && ObjectUtil.safeEquals(_currentPlayer.getEpisode(), _queue.getNextEpisode())) {
			_switchToPrevious(episode);
		}
		else if (_nextPlayer != null && ObjectUtil.safeEquals(_nextPlayer.getEpisode(), episode)) {
			_switchToNext();
		}

		// Otherwise we need to re-instantiate a new player
		else {
			_switchToEpisode(episode);
		}

		_notify(PlaybackEpisodeChangeEvent.create(episode, previousEpisode));
		_notify(PlaybackSegmentChangeEvent.create(episode, null));

		// Eventually load the player's segments
		if (load && _network.getState() == NetworkService.State.WIFI) _currentPlayer.load();

		// Eventually play the player (ensuring buffering state before the first
		// player state change is dispatched)
		if (play) {
			// BUFFERING is set before play() so listeners never see a stale PAUSED or ENDED
			// between the switch and the first event from the player.
			_setState(Player.State.BUFFERING);
			_currentPlayer.play();
		}
	}

	/**
	 * Switch to new episode player.
	 */
	private void _switchToEpisode(Episode episode) {
		// Stop and release the current episode player
		if (_currentPlayer != null) {
			_currentPlayer.release();
			_currentPlayer = null;
		}

		// Stop and release the next episode player
		if (_nextPlayer != null) {
			_nextPlayer.release();
			_nextPlayer = null;
		}

		// Instance new episode player and subscribe to its events
		_currentPlayer = _instanceEpisodePlayer(episode);
		_playerSubscription = _currentPlayer.observe()
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandleEpisodePlayerEvent());

		// Reset the player used to preload next episode
		Episode nextEpisode = _queue.getNextEpisode();
		if (nextEpisode == null) return;

		_nextPlayer = _instanceEpisodePlayer(nextEpisode);
	}

	/**
	 * Switch to previous episode player (previous means the episode just played).
	 */
	private void _switchToPrevious(Episode episode) {
		// If we have a next player already initialized it's useless now,
		// so we destroy it
		if (_nextPlayer != null) {
			_nextPlayer.release();
			_nextPlayer = null;
		}

		// Pause the current one
		_currentPlayer.pause();

		// Move the current player as next one
		_nextPlayer = _currentPlayer;

		// Instance new episode player and subscribe to its events
		_currentPlayer = _instanceEpisodePlayer(episode);
		_playerSubscription = _currentPlayer.observe()
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandleEpisodePlayerEvent());
	}

	/**
	 * Switch to next episode player (next as in the queue).
	 */
	private void _switchToNext() {
		// Stop and release the current player
		if (_currentPlayer != null) {
			_currentPlayer.release();
			_currentPlayer = null;
		}

		// Swap the next one in as the current one
		_currentPlayer = _nextPlayer;
		_playerSubscription = _currentPlayer.observe()
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandleEpisodePlayerEvent());

		// Cleared before the queue is asked for the next episode, so the player that just became
		// current is never also held as next.
		_nextPlayer = null;

		// Eventually reset the player used to preload next episode
		Episode nextEpisode = _queue.getNextEpisode();
		if (nextEpisode == null) return;

		_nextPlayer = _instanceEpisodePlayer(nextEpisode);
	}


	@Override
	protected void _onPlaybackQueueEpisodesAdded(PlaybackQueueChangedEvent event) {
		Episode nextEpisode = _queue.getNextEpisode();
		// With no next episode in the queue, any existing preloaded player is left as it is.
		if (nextEpisode == null) return;

		// A preloaded player is replaced only when its episode no longer matches the queue's next
		// one, so a matching one keeps its loaded data.
		if (_nextPlayer == null) {
			_nextPlayer = _instanceEpisodePlayer(nextEpisode);
		}
		else if (! ObjectUtil.safeEquals(_nextPlayer.getEpisode(), nextEpisode)) {
			_nextPlayer.release();
			_nextPlayer = _instanceEpisodePlayer(nextEpisode);
		}
	}

	@Override
	protected void _onPlaybackQueueEpisodesRemoved(PlaybackQueueChangedEvent event) {
		if (_nextPlayer == null) return;

		Episode nextEpisode = _queue.getNextEpisode();
		if (nextEpisode == null) {
			_nextPlayer.release();
			_nextPlayer = null;
		}
		else if (! ObjectUtil.safeEquals(_nextPlayer.getEpisode(), nextEpisode)) {
			_nextPlayer.release();
			_nextPlayer = _instanceEpisodePlayer(nextEpisode);
		}
	}


	private void _advanceToNextEpisode() {
		// With continuous playback off, reaching the end, or a missing episode, pauses instead of
		// advancing.
		if (! isContinuousPlaybackEnabled()) {
			_setState(Player.State.PAUSED);
			return;
		}

		// Move to next episode
		Episode episode = _queue.moveNext();

		// If there's no next episode, we've reached the end of the playback queue, so
		// we mark it as "ended"
		if (episode == null) {
			_setState(Player.State.ENDED);
			return;
		}

		// Loading is requested, and playing continues only if the queue was already playing.
		_moveTo(episode, true, isPlaying());
	}


	private void _handlePlayerStateChange(PlayerStateChangeEvent event) {
		switch (event.getState()) {
			case PLAYING:
			case PAUSED:
			case BUFFERING:
				_setState(event.getState());

				// Eventually load the next player's segments
				if (event.getState() == Player.State.PLAYING && _nextPlayer != null && _network.getState() == NetworkService.State.WIFI) {
					_nextPlayer.load();
				}

				break;

			case ENDED:
				_advanceToNextEpisode();
				break;

			case ERROR:
				// Skip playing the episode if the episode does not exist anymore
				if (event.getError() instanceof HttpError && ((HttpError) event.getError()).getStatusCode() == 404) {
					_advanceToNextEpisode();
				}
				else {
					_setState(Player.State.ERROR);
				}

				break;
		}
	}


	private void _handlePlaybackSegmentChange(PlaybackSegmentChangeEvent event) {
		_notify(event);
	}


	private class HandleEpisodePlayerEvent extends DefaultConsumer<PlayerEvent> {
		@Override
		protected void _accept(PlayerEvent event) {
			if (event instanceof PlayerStateChangeEvent) _handlePlayerStateChange((PlayerStateChangeEvent) event);
			else if (event instanceof PlaybackSegmentChangeEvent) _handlePlaybackSegmentChange((PlaybackSegmentChangeEvent) event);
		}
	}

}
