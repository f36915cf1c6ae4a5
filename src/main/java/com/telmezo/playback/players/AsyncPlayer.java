package com.telmezo.playback.players;

import android.annotation.SuppressLint;

import com.telmezo.data.models.AudioSegment;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An AsyncPlayer does not support requesting play if it's not loaded.
 * In that case it will request player loading first and start playing when the player is loaded.
 */
@SuppressLint("DefaultLocale")
public abstract class AsyncPlayer implements Player {

	/**
	 * Static logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AsyncPlayer.class);

	/**
	 * The player referer.
	 */
	private final String _name;

	/**
	 * The pending seek position.
	 */
	private long _seekTo;

	/**
	 * The current player state.
	 */
	private State _state;

	/**
	 * The error of the last state change, if any.
	 */
	private Throwable _lastError;

	/**
	 * The last player position.
	 */
	private long _lastPosition;

	/**
	 * The timestamp of when the last status chage occurred.
	 */
	private long _lastStatusChange;

	/**
	 * True if the play should automatically start once the player is loaded (only used in pause/play feature).
	 */
	private boolean _autoplay;

	/**
	 * The player events subject.
	 */
	private final PublishSubject<PlayerEvent> _subject;

	/**
	 * The current player speed.
	 */
	private float _speed;

	/**
	 * The initial empty player state.
	 *
	 * @param name The player name, used to identify it in logs and debugging.
	 */
	public AsyncPlayer(String name) {
		_name = name;
		_state = State.IDLE;
		_autoplay = false;
		// -1 means there is no pending seek; valid positions are 0 or more.
		_seekTo = -1;
		_subject = PublishSubject.create();
		_lastError = null;
		_lastPosition = 0;
		_lastStatusChange = 0;
		_speed = 1;
	}

	@Override
	public void setSpeed(float speed) {
		_speed = speed;
	}

	public float getSpeed() {
		return _speed;
	}

	@Override
	public Observable<PlayerEvent> observe() {
		return _subject;
	}

	/**
	 * True if the player can ignore an error (eg. ad player when the ad is expired).
	 */
	@Override
	public boolean canIgnoreError() {
		return false;
	}

	/**
	 * True if the player should be visible in the GUI (eg. ad player is not visible).
	 */
	@Override
	public boolean isProgressVisible() {
		return true;
	}

	/**
	 * True if the player should be preloaded (eg. ad player should not be preloaded, otherwise it wastes the ad provider api call).
	 */
	@Override
	public boolean canPreload() {
		return true;
	}

	/**
	 * True if the player should react to pause events (eg. ad player can't be paused or doesn't make sense to pause it).
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	/**
	 * @return if a player can adjust speed.
	 */
	@Override
	public boolean canAdjustSpeed() {
		return true;
	}

	/**
	 * @return the segment the player is bound to, if it's bound to a single segment only.
	 */
	@Override
	public AudioSegment getSegment() {
		return null;
	}

	/**
	 * @return the player referer.
	 */
	public String getName() {
		return _name;
	}

	@Override
	public String toString() {
		return "{ AsyncPlayer " + _name + " }";
	}

	/**
	 * Load the player.
	 */
	@Override
	public void load() {

		// Only an unloaded or failed player can load, so repeated calls are ignored.
		if (_state != State.IDLE && _state != State.ERROR)
			return;

		// LOADING is set before _load so that a synchronous LOADED set inside it runs the autoplay
		// and seek handling.
		_setState(State.LOADING);

		try {
			_load();
		} catch (Throwable error) {
			LOGGER.error(String.format("[%s] Unhandled exception while loading player: %s", _name, error.getMessage()), error);
			_setState(State.ERROR, error);
		}

		// If the player is still in loading state and has a pending seek
		// we can perform it if it can seek while loading
		if (_state == State.LOADING && _seekTo > -1 && _canSeekWhileLoading()) {
			long position = _seekTo;
			_seekTo = -1;
			seek(position);
		}
	}

	/**
	 * @return true if the player can seek while loading.
	 */
	protected boolean _canSeekWhileLoading() {
		return false;
	}

	/**
	 * Release the player.
	 * <p>
	 * The player can then be reused.
	 */
	@Override
	public void release() {

		if (_state == State.IDLE)
			return;

		LOGGER.info(String.format("[%s] Releasing player", _name));

		// The state is set to IDLE first, so listeners see IDLE before resources are freed.
		_setState(State.IDLE);
		_autoplay = false;
		_seekTo = -1;
		_lastStatusChange = 0;
		_release();
	}

	/**
	 * Start or resume the playback.
	 */
	@Override
	public void play() {

		LOGGER.debug(String.format("[%s] Play. current state: %s ", _name, _state));

		// Loading consumes the autoplay flag when LOADED arrives, so play continues
		// asynchronously.
		if (!isLoaded()) {
			_autoplay = true;
			load();
			return;
		}

		// If the player is already playing do nothing
		if (!isPlaying()) {
			// BUFFERING is set before _play so subclasses can move to PLAYING from inside it.
			_setState(State.BUFFERING);
			_play();
		}
	}

	/**
	 * Pause the playback.
	 */
	@Override
	public void pause() {

		LOGGER.debug(String.format("[%s] Pause. current state: %s ", _name, _state));

		// Special case: if the player is still loading, set autoplay to false
		// (so the player won't start as soon as it's loaded)
		if (isLoading()) {
			_autoplay = false;
			return;
		}

		if (!isPlaying())
			return;

		_setState(State.PAUSED);
		_pause();
	}

	/**
	 * Seek to the specified position
	 *
	 * @param position The position in milliseconds.
	 */
	@Override
	public void seek(long position) {

		// Negative positions clamp to 0, which also keeps them distinct from the -1 sentinel.
		position = Math.max(0, position);

		LOGGER.debug(String.format("[%s] Seek to %d. current state: %s ", _name, position, _state));

		// If the player is currently in an unloaded state (idle/error),
		// we just need to keep trace of the position to seek to
		if (_state == State.IDLE || _state == State.ERROR) {
			_seekTo = position;
			return;
		}

		if (_state == State.LOADING && !_canSeekWhileLoading()) {
			_seekTo = position;
			return;
		}

		// Seek to position
		_seek(position);
	}

	/**
	 * Returns the last playa position.
	 *
	 * @return The current player position in milliseconds.
	 */
	@Override
	public long getPosition() {

		// If the player is not loaded, just the last updated position
		// (instead of calculating a new one, because can't be calculated)
		switch (_state) {

			// Idle player position is the pending seek operation (if available)
			case IDLE:
			case ERROR:
				// An unloaded player reports the pending seek if present, else the last known
				// position.
				_lastPosition = _hasPendingSeek() ? _seekTo : _lastPosition;
				break;

			// Some players can seek while loading
			case LOADING:
				_lastPosition = _canSeekWhileLoading() ? _getPosition() : (_hasPendingSeek() ? _seekTo : _lastPosition);
				break;

			// For all other cases, we can get the real player position
			default:
				_lastPosition = _getPosition();
				break;
		}

		return _lastPosition;
	}

	/**
	 * @return the underlying player duration.
	 */
	@Override
	public long getDuration() {
		return _getDuration();
	}

	/**
	 * @return the player state.
	 */
	public State getState() {
		return _state;
	}

	/**
	 * @return true when the player is buffering/playing.
	 */
	public boolean isPlaying() {
		return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING);
	}

	/**
	 * @return true when the player is loaded.
	 */
	public boolean isLoaded() {
		return _state != AsyncPlayer.State.IDLE && _state != AsyncPlayer.State.LOADING && _state != AsyncPlayer.State.ERROR;
	}

	/**
	 * @return true when the player is loading.
	 */
	public boolean isLoading() {
		return _state == AsyncPlayer.State.LOADING;
	}

	/**
	 * @return true if the player has a pending seek.
	 */
	protected boolean _hasPendingSeek() {
		return _seekTo != -1;
	}

	/**
	 * Set the player state.
	 *
	 * @param state
	 */
	protected void _setState(State state) {
		_setState(state, null);
	}

	/**
	 * Set the player state, within an error if occurred.
	 *
	 * @param state
	 * @param error
	 */
	protected void _setState(State state, Throwable error) {

		final State old = _state;

		if (old == state)
			return;

		// Elapsed time is logged only when leaving a timed LOADING or BUFFERING state.
		if (_lastStatusChange != 0 && (old == State.LOADING || old == State.BUFFERING)) {
			LOGGER.info(String.format("[%s] Event change: %s -> %s (%s ms)", _name, old, state, (System.currentTimeMillis() - _lastStatusChange)));
		} else {
			LOGGER.info(String.format("[%s] Event change: %s -> %s", _name, old, state));
		}

		// Fire event
		_onPreStateChange(_state, state);

		// The old state is captured before assignment so that post hooks receive the real previous
		// state.
		final State prev = _state;
		_state = state;
		_lastError = error;
		_lastStatusChange = System.currentTimeMillis();

		// Notify changes
		_notify(new PlayerStateChangeEvent(_state, _lastError));

		// Fire event
		_onPostStateChange(prev, _state);
	}

	/**
	 * Triggered before the state changes.
	 *
	 * @param prev
	 * @param next
	 */
	protected void _onPreStateChange(State prev, State next) {
		// Extend me if needed
	}

	/**
	 * Triggered after the state changes.
	 *
	 * @param prev
	 * @param next
	 */
	protected void _onPostStateChange(State prev, State next) {
		if (next == State.LOADED) {

			// Store and reset locally the autoplay flag and the seek
			// position, so they won't be used anymore in the next player
			// reuse
			boolean autoplay = _autoplay;
			// Both values are cleared before seek and play so that their re-entrant calls cannot
			// reuse them.
			long seek = _seekTo;
			_autoplay = false;
			_seekTo = -1;

			// If a seek position has been set, we need to jump to
			// the new position
			if (seek > -1) {
				seek(seek);
			}

			// If the autoplay flag has been set, we need to start
			// playing as soon as the player is loaded
			if (autoplay) {
				play();
			}
		} else if (next == State.ERROR) {
			// A failed player frees its resources but keeps ERROR, so load can be retried.
			_release();
		}
	}

	/**
	 * Publish an event.
	 *
	 * @param event
	 */
	protected void _notify(PlayerEvent event) {
		_subject.onNext(event);
	}

	/**
	 * Load player specific data.
	 */
	protected abstract void _load() throws Exception;

	/**
	 * Play the player (after it has been loaded).
	 */
	protected abstract void _play();

	/**
	 * Realease player specific resources.
	 */
	protected abstract void _release();

	/**
	 * Pause the player.
	 */
	protected abstract void _pause();

	/**
	 * Seek the player.
	 *
	 * @param seek
	 */
	protected abstract void _seek(long seek);

	/**
	 * Return the player position.
	 */
	protected abstract long _getPosition();

	/**
	 * Return the player duration.
	 */
	protected abstract long _getDuration();
}
