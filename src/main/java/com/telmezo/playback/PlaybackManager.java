/*
 * Owns at most one EpisodesQueuePlayer at a time. It builds an EpisodesQueue from an episode,
 * show, user collection or channel, and replaces the player unless the same container is already
 * loaded. Player events arrive on the main thread through the player's observable and become a
 * coarse State plus bus events for state, episode, segment, queue and session. While playing it
 * holds audio focus, a wifi lock, a wake lock and a headphone-unplug receiver, and it gives them
 * up on pause, end, error or release(). Bus subscriptions react to preference, show sorting,
 * channel and cast session changes, and a cast change forces a full reload of the current queue.
 */
package com.telmezo.playback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.telmezo.ads.AdsManager;
import com.telmezo.channel.ChannelRepository;
import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.events.ShowEpisodesSortingChangeEvent;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.CastSessionStateChangeEvent;
import com.telmezo.events.ChannelEpisodesChangeEvent;
import com.telmezo.events.ChannelEventQueues;
import com.telmezo.events.ChannelStateChangeEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.playback.pager.ChannelEpisodesQueuePager;
import com.telmezo.playback.pager.EpisodesListQueuePager;
import com.telmezo.playback.pager.ShowEpisodesQueuePager;
import com.telmezo.playback.pager.UserCollectionEpisodesQueuePager;
import com.telmezo.playback.players.EpisodesLocalPlayer;
import com.telmezo.playback.players.EpisodesQueuePlayer;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers itself as the audio focus listener on both API paths, so focus changes reach
 * onAudioFocusChange.
 */
public class PlaybackManager implements AudioManager.OnAudioFocusChangeListener
{
	private final static Logger LOGGER = LoggerFactory.getLogger(PlaybackManager.class);

	/**
	 * NONE holds before the first load and after release(); LOADING lasts until the player reports
	 * LOADED; PAUSED also covers player ERROR and ENDED.
	 */
	public enum State {
		NONE, LOADING, PLAYING, BUFFERING, PAUSED
	}

	private final Context _context;
	private final EventBus _bus;
	private final AdsManager _adsManager;
	private final AppConfig _appConfig;
	private final NetworkService _network;
	private final ApiClient _api;
	private final UserManager _userManager;
	private final PreferencesManager _preferences;
	private final EpisodeRepository _episodeRepository;

	/**
	 * These three may be null: collection loads, channel loads and channel subscriptions are then
	 * skipped, and the cast checks are bypassed.
	 */
	private UserCollectionsRepository _collectionsRepository;
	private ChannelRepository _channelRepository;
	private CastSessionMonitor _castMonitor;

	/**
	 * Disposed in _release before the player is released, so handlers never see events from a
	 * discarded player.
	 */
	private Disposable _subscription;
	private EpisodesQueuePlayer _player;

	/**
	 * Set only when focus is lost transiently while playing; cleared when focus returns or is lost
	 * for good.
	 */
	private boolean _shouldResumeSoon;
	private State _state;
	private NoisyBroadcastReceiver _noisyReceiver;
	/**
	 * Tracked because unregisterReceiver throws if the receiver is not registered, and registering
	 * twice is avoided.
	 */
	private boolean _noisyReceiverRegistered;
	private final WifiManager.WifiLock _wifiLock;
	private final PowerManager.WakeLock _wakeLock;
	private final AudioManager _audioManager;
	/**
	 * Mirrors a granted focus request; _handlePlayerStateChange also uses it to choose between a
	 * paused and a stopped session event.
	 */
	private boolean _hasAudioFocus;
	/**
	 * Used only on API 26+, where abandoning focus needs the same request object that was granted.
	 */
	private AudioFocusRequest _focusRequest;

    @SuppressLint("CheckResult")
    public PlaybackManager(
			Context context,
			EventBus bus,
			AdsManager adsManager,
			AppConfig appConfig,
			NetworkService network,
			ApiClient api,
			UserManager userManager,
			LocaleService locale,
			PreferencesManager preferences,
			EpisodeRepository episodeRepository,
			UserCollectionsRepository collectionsRepository,
			ChannelRepository channelRepository,
			CastSessionMonitor castMonitor
	) {
    	_context         = context;
		_bus             = bus;
		_adsManager      = adsManager;
		_appConfig       = appConfig;
		_network         = network;
    	_api             = api;
    	_userManager     = userManager;
    	_preferences     = preferences;
    	_episodeRepository     = episodeRepository;
		_collectionsRepository = collectionsRepository;
		_channelRepository     = channelRepository;
		_castMonitor           = castMonitor;
		_player          = null;
		_shouldResumeSoon = false;
		_state            = State.NONE;

		_noisyReceiver        = new NoisyBroadcastReceiver();
		_noisyReceiverRegistered = false;

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		_wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "telmezo:player");
		// Not reference counted, so one release() undoes any number of acquire() calls; the
		// acquire helpers also check isHeld first.
		_wifiLock.setReferenceCounted(false);

		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		_wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "telmezo:player");
		// Same non-counted behaviour as the wifi lock.
		_wakeLock.setReferenceCounted(false);

		_audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		_hasAudioFocus = false;

		// Subscribe to preference change events
		bus.queue(EventQueues.PREFERENCE_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandlePreferencesChange());

		// Subscribe to show episodes sorting change events
		bus.queue(EventQueues.SHOW_EPISODES_SORTING_CHANGE)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new HandleSortingChange());

		// Optionally subscribe to channel change events
		if(null != channelRepository) {
			// Subscribed only with a repository present, because the channel handlers call into
			// _channelRepository.
			bus.queue(ChannelEventQueues.CHANNEL_EPISODES_CHANGE).observeOn(RxSchedulers.mainThread())
					.subscribe(new HandleChannelEpisodesChange());

			bus.queue(ChannelEventQueues.CHANNEL_STATE_CHANGE).observeOn(RxSchedulers.mainThread())
					.subscribe(new HandleChannelStateChange());
		}

		if(castMonitor != null) {
			bus.queue(ListeningEventQueues.CAST_SESSION_STATE_CHANGE).observeOn(RxSchedulers.mainThread())
				.subscribe(new HandleCastSessionChange());
		}
    }

	/**
	 * Load selected episode.
	 */
	public void load(Episode episode) {
		// The queue's list pager holds only this episode, and forceLoad is false, so an equal
		// container already loaded is kept.
		_load(new EpisodesQueue(new EpisodesListQueuePager(Collections.singletonList(episode)), _episodeRepository), false);
	}

	/**
	 * Load show and selected episode through the episodes queue (user can skip to next/prev episode).
	 */
	public void load(Episode episode, Show show) {
		// The show pager is anchored at the given episode, which lets prev/next walk the show's
		// episodes.
		_load(new EpisodesQueue(new ShowEpisodesQueuePager(_api, _episodeRepository, show, episode, null), _episodeRepository), false);
	}

	/**
	 * Load user collection and selected episode through the episodes queue (user can skip to next/prev episode).
	 */
	public void load(Episode episode, UserCollection collection) {
		// Without a collections repository the request is ignored and the current player is left
		// untouched.
		if(null == _collectionsRepository) {
			return;
		}

		_load(new EpisodesQueue(new UserCollectionEpisodesQueuePager(_collectionsRepository, collection, episode, _userManager.getLoggedUserId()), _episodeRepository), false);
	}
	
	/**
	 * Load channel episodes through the episodes queue (user can skip to next/prev episode).
	 */
	public void load(Channel channel) {
		// Without a channel repository the request is ignored, as for collections.
		if(null == _channelRepository) {
			return;
		}

        _load(_createChannelEpisodesQueue(channel), false);
	}

    /**
     * Stop and release player.
     */
    public void release() {
        LOGGER.info("Releasing");

        // _release publishes the removal events first; NONE and the stopped session follow, so
        // listeners see the queue emptied before the state drops.
        _release();
		_setState(State.NONE);
		_notifySession(PlaybackSessionStateChangeEvent.stopped());
	}

	public void play() {
		if(null == _player) {
			return;
		}

		// Aborts when focus is refused, and also during an active cast session unless focus was
		// already held, since _acquireAudioFocus returns false there.
		if(!_acquireAudioFocus()) {
			return;
		}

		// The locks are taken before the player starts; the PLAYING event takes them again, which
		// does nothing because each helper checks isHeld.
		_acquireWifiLock();
		_acquireWakeLock();

		_player.play();
	}

	public void pause() {
		if(null == _player) {
			return;
		}

		_player.pause();
	}

	public void seek(long msec) {
		if(null == _player) {
			return;
		}

		_player.seek(msec);
	}

	public boolean isLoaded() {
		// NONE and LOADING count as not loaded; PAUSED counts, including after an error or the end
		// of the queue.
		return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING) || _state.equals(State.PAUSED);
	}

	public boolean isPlaying() {
		return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING);
	}

    /**
     * BUFFERING counts as playing, so toggling while buffering pauses rather than calling play()
     * again.
     */
    public void toggle() {
		if(isPlaying()) {
			pause();
		}
		else {
			play();
		}
	}

	public boolean canMovePrev() {
		return null != _player && _player.hasPrev();
	}

	public boolean canMoveNext() {
		return null != _player && _player.hasNext();
	}

	public boolean canMoveTo(Episode episode) {
		// Membership is decided by the queue's contains, so moveTo only targets episodes already
		// in the loaded queue.
		return null != _player && _player.getQueue().contains(episode);
	}

	public void movePrev() {
		if(!canMovePrev()) {
			return;
		}

		_player.movePrev();
	}

	public void moveNext() {
		if(!canMoveNext()) {
			return;
		}

		_player.moveNext();
	}

    public void moveTo(Episode episode) {
		if(!canMoveTo(episode)) {
			return;
		}

		_player.moveTo(episode);
            }

    /**
     * Returns the ad only while PLAYING or BUFFERING; when paused on an ad segment the result is
     * null, and so is isPlayingAd().
     */
    public AudioAd getCurrentPlayingAd() {
		AudioSegment segment         = getCurrentSegment();
		AudioAd      playingAdSegment = null != segment ? segment.getAudioAd() : null;

		return isPlaying() ? playingAdSegment : null;
	}

	public boolean isPlayingAd() {
		return null != getCurrentPlayingAd();
	}

    /**
	 * Return current playing episode or NULL if no episode was loaded in the player.
     */
    public Episode getCurrentEpisode() {
    	return null == _player ? null : _player.getCurrentEpisode();
    }

	/**
	 * Return current loaded container (eg. Show, Collection, Playlist), otherwise NULL.
	 */
	public Object getCurrentContainer() {
		return null == _player ? null : _player.getQueue().getContainer();
	}

	/**
	 * Return current loaded segment (eg. Episode, TelmezoAd, AudioAd), otherwise NULL.
	 */
	public AudioSegment getCurrentSegment() {
		return null != _player ? _player.getSegment() : null;
	}

	/**
	 * Return the current segment position (in msec), otherwise 0 if no segment has been loaded by the player.
	 */
	public long getCurrentSegmentPosition() {
		return null != _player ? _player.getSegmentPosition() : 0;
	}

	/**
	 * Return the current segment duration (in msec), otherwise 0 if no segment has been loadded by the player.
	 */
	public long getCurrentSegmentDuration() {
		return null != _player ? _player.getSegmentDuration() : 0;
	}

    public Channel getCurrentChannel() {
		// Non-null only when a channel queue is loaded; other containers and a missing player give
		// null.
		return getCurrentContainer() instanceof Channel ? ((Channel) getCurrentContainer()) : null;
    }

	/**
	 * A loaded channel takes precedence: its name is the title even when an episode is current.
	 */
	public String getCurrentContentTitle() {
		Channel currentChannel = getCurrentChannel();
		Episode currentEpisode = getCurrentEpisode();

		if (currentChannel != null) {
			return currentChannel.getName();
		}

		if (currentEpisode != null) {
			return currentEpisode.getTitle();
		}

		return null;
	}

	public String getCurrentContentSubtitle() {
		Channel currentChannel = getCurrentChannel();
		Episode currentEpisode = getCurrentEpisode();
		Show currentShow = currentEpisode != null ? currentEpisode.getShow() : null;

		// For a channel the episode title becomes the subtitle; otherwise the episode's show title
		// is used, and null when there is neither.
		if (currentChannel != null) {
			return currentEpisode != null ? currentEpisode.getTitle() : null;
		}

		if (currentShow != null) {
			return currentShow.getTitle();
		}

		return null;
	}

	public String getCurrentContentImageUrl() {
		Channel currentChannel = getCurrentChannel();
		Episode currentEpisode = getCurrentEpisode();

		// The channel's square image wins over the episode image, matching the precedence of the
		// title.
		if (currentChannel != null) {
			return currentChannel.getSquareImageOriginalUrl();
		}

		if (currentEpisode != null) {
			return currentEpisode.getImageOriginalUrl();
		}

		return null;
	}

    /**
     * With no player nothing counts as loaded, including a null container.
     */
    public boolean isContainerLoaded(Object container) {
    	if(null == _player)
    		return false;

		// TODO compare the whole queue, not only current container
		return ObjectUtil.safeEquals(container, _player.getQueue().getContainer());
	}
    
    public State getState() {
    	return _state;
	}
    
    /**
	 * Retrieve player position
     */
    public long getPosition() {
    	return null == _player ? 0 : _player.getPosition();
    }
    
    /**
	 * Retrieve player duration
     */
    public long getDuration() {
    	return null == _player ? 0 : _player.getDuration();
    }

	/**
	 * Retrieve queue episodes
	 */
	public List<Episode> getEpisodes() {
		// A new empty list is returned when no player exists, never null.
		return null == _player ? new ArrayList<Episode>() : _player.getEpisodes();
	}

	/**
	 * Handle events from audio focus.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			// After a transient loss _hasAudioFocus is still true, so play() here does not request
			// focus again; it just restarts the player and locks.
			case AudioManager.AUDIOFOCUS_GAIN:
				LOGGER.info("Re-gained audio focus. Resume playback: " + _shouldResumeSoon);

				// If we have played a bit and then got a temporary loss of audio focus, and now have
				// the focus again, we just play again.

				if (_shouldResumeSoon) {
					_shouldResumeSoon = false;
					play();
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// With setWillPauseWhenDucked(true) on API 26+ the duck case is delivered here instead
			// of being ducked by the system, and it is handled like a transient loss by pausing.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				boolean isPlaying = isPlaying();
				LOGGER.info("Audio focus temporarily lost. Pausing playback: " + isPlaying);

				// Pause playback, but remember to resume it later (as soon as we get back
				// audio focus)
				if (isPlaying) {
					_shouldResumeSoon = true;
					pause();
				}
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				LOGGER.info("Audio focus lost. Stopping playback");
				// No resume is scheduled after a permanent loss; the user has to call play()
				// again.
				_shouldResumeSoon = false;

				// Lost focus for an unbounded amount of time. We must stop the audio...

				// Release obsolete wake locks
				_releaseWifiLock();
				// Focus is released before pause(), so when the player then reports PAUSED,
				// _hasAudioFocus is false and a stopped session event is published instead of a
				// paused one.
				_releaseAudioFocus();
				_releaseWakeLock();

				pause();
				break;

			default:
				break;
		}
	}
    
    /**
     * Tears down in a fixed order: stop listening to the player, publish its removal, release it,
     * then give up focus, locks and the noisy receiver. The last four steps run even when no
     * player exists.
     */
    protected void _release() {
		if(null != _subscription) {
			_subscription.dispose();
			_subscription = null;
		}

    	// Release the player
    	if(null != _player) {
			// Notify listeners to remove the player
			_bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, PlaybackEpisodeChangeEvent.create(null, _player.getCurrentEpisode()));

			// If there are episodes in the player, notify that they were removed
			List<Episode> episodes = _player.getEpisodes();
			// An empty queue publishes no removal event.
			if(episodes.size() > 0) {
				_bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, PlaybackQueueChangedEvent.removed(episodes));
			}

			_notifySession(PlaybackSessionStateChangeEvent.updated());
			_player.release();
    		_player = null;
    	}
    	
    	// Release player locks
		_releaseAudioFocus();
    	_releaseWifiLock();
    	_releaseWakeLock();

		_unregisterNoisyReceiver();
    }
    
    /**
     * With forceLoad false and the same container loaded, the player is kept. Example: show S is
     * loaded at episode A. Requesting S/A, or S with no initial episode, returns at once;
     * requesting S/B with B in the queue pauses and moves to B; requesting S/C with C not queued
     * falls through to a full reload. A different container, no player, or forceLoad true always
     * reloads.
     */
    protected void _load(EpisodesQueue queue, boolean forceLoad) {
		if(!forceLoad && null != _player) {
			Episode initialEpisode = queue.getInitialEpisode();
			EpisodesQueue playerQueue = _player.getQueue();

			// Check if we are trying to play the same container of the currently playing one
			boolean isSameContainer = ObjectUtil.safeEquals(playerQueue.getContainer(), queue.getContainer());

			// Check if the requested initial episode is the one currently playing
			boolean isSameInitialEpisode = null != initialEpisode && ObjectUtil.safeEquals(playerQueue.getCurrentEpisode(), initialEpisode);

			// When the same container is already loaded, keep it and only move to the
			// requested episode if it's part of the current queue.

			if(isSameContainer) {
				if(initialEpisode == null) {
					return;
				}
				else if(isSameInitialEpisode) {
					return;
				}
				else if(playerQueue.contains(initialEpisode)) {
					// Pauses before moving, so the move does not carry on playback from the old
					// episode.
					pause();
					moveTo(initialEpisode);
					return;
				}
			}

		}
    	
    	// Release any existing player
    	_release();

		// Load the new queue
        LOGGER.info("Loading queue: " + queue);
    	// _player is already null here, so the LOADING state event carries a null episode; the
    	// state goes straight from its previous value to LOADING.
    	_setState(State.LOADING);
    	_player = _instancePlayer(queue);
    	// Current preferences are applied to each new player; later changes reach it through
    	// HandlePreferencesChange.
    	_player.setContinuousPlaybackEnabled(_preferences.isPlaybackContinuousEnabled());
    	_player.setSpeed(_preferences.getPlaybackSpeed());
    	// The handler is attached before load() is called, and it observes on the main thread like
    	// every bus subscription here.
    	_subscription = _player.observe()
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new HandlePlayerEvent());
    	_player.load();
    }

	/**
	 * Creates the player for a queue; in this code it is always an EpisodesLocalPlayer, and the
	 * method is protected so a subclass can return another player.
	 */
	protected EpisodesQueuePlayer _instancePlayer(EpisodesQueue queue) {
		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {

				// TODO: check _castMonitor

			}
		}

    	return new EpisodesLocalPlayer(_context, _bus, _adsManager, _appConfig, _network, _episodeRepository, queue);
	}

    protected void _registerNoisyReceiver() {
		if (_noisyReceiverRegistered) {
			return;
		}

		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {

				// TODO: check _castMonitor

			}
		}

		LOGGER.debug("Register to AUDIO_BECOMING_NOISY event");

		// Set before registering; _unregisterNoisyReceiver reads this flag, and repeat calls
		// return early.
		_noisyReceiverRegistered = true;
		_context.registerReceiver(_noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
	}

	protected void _unregisterNoisyReceiver() {
		if (!_noisyReceiverRegistered) {
			return;
		}

		LOGGER.debug("Unregister from AUDIO_BECOMING_NOISY event");

		_noisyReceiverRegistered = false;
		_context.unregisterReceiver(_noisyReceiver);
	}

	/**
	 * Returns true at once if focus is already held. During an active cast session with no focus
	 * it returns false, which makes play() a no-op.
	 */
	protected boolean _acquireAudioFocus() {
		if(_hasAudioFocus) {
			return true;
		}

		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return false;
			}
		}

		LOGGER.info("Acquiring audio focus");

		// Request audio focus for playback

		final int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build();

			// Requests permanent focus without delayed gain, so the result is either granted or
			// failed; callbacks run on the main looper, the same thread as the bus handlers.
			_focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
				.setAudioAttributes(attributes)
				.setAcceptsDelayedFocusGain(false)
				.setWillPauseWhenDucked(true)
				.setOnAudioFocusChangeListener(this, new Handler(Looper.getMainLooper()))
				.build();

			result = _audioManager.requestAudioFocus(_focusRequest);
		}
		else {
			result = _audioManager.requestAudioFocus(this,
					// Use the music stream.
					AudioManager.STREAM_MUSIC,
					// Request permanent focus.
					AudioManager.AUDIOFOCUS_GAIN);
		}

		// On refusal the flag stays false, so the next play() asks again.
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			LOGGER.error("Failed to acquire audio focus");
			return false;
		}

		_hasAudioFocus = true;

		return true;
	}

	protected void _acquireWifiLock() {
		if(_wifiLock.isHeld()) {
			return;
		}

		// During an active cast session no wifi lock is taken.
		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return;
			}
		}

		LOGGER.debug("Acquiring wifi lock");
		_wifiLock.acquire();
	}

	protected void _acquireWakeLock() {
		if(_wakeLock.isHeld()) {
			return;
		}

		// During an active cast session no wake lock is taken either.
		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return;
			}
		}

		LOGGER.debug("Acquiring wake lock");
		_wakeLock.acquire();
	}

	protected void _releaseAudioFocus() {
		if(!_hasAudioFocus) {
			return;
		}

		// During an active cast session focus is not abandoned, and _hasAudioFocus stays true.
		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return;
			}
		}

		LOGGER.info("Releasing audio focus");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The null check covers focus first obtained through the pre-O path, which creates no
			// request object.
			if(null != _focusRequest) {
				_audioManager.abandonAudioFocusRequest(_focusRequest);
				_focusRequest = null;
			}
		}
		else {
			// Release focus
			_audioManager.abandonAudioFocus(this);
		}

		_hasAudioFocus = false;
	}
    
    protected void _releaseWifiLock() {
		if (!_wifiLock.isHeld()) {
			return;
		}

		// Cast sessions also skip releasing, so a lock held when casting starts stays held until
		// the session ends.
		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return;
			}
		}

		LOGGER.debug("Releasing wifi lock");
		_wifiLock.release();
	}
    
    protected void _releaseWakeLock() {
		if (!_wakeLock.isHeld()) {
			return;
		}

		if(_castMonitor != null) {
			if(_castMonitor.isSessionActive()) {
				return;
			}
		}

		LOGGER.debug("Releasing wake lock");
    	_wakeLock.release();
	}
    
    private void _setState(State state) {
		// Repeated states are dropped, so each change publishes exactly one event carrying the
		// episode current at that moment.
		if (_state == state) {
			return;
		}

		LOGGER.info(String.format("Event change: %s -> %s", _state, state));
		_state = state;
		_bus.publish(ListeningEventQueues.PLAYBACK_STATE_CHANGE, PlaybackStateChangeEvent.create(state, getCurrentEpisode()));
    }

    private void _notifySession(PlaybackSessionStateChangeEvent event) {
        LOGGER.debug("Session state change: " + event.getState());
        _bus.publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, event);
    }

	/**
	 * Maps raw player states onto State and keeps resources in step with them.
	 */
	private void _handlePlayerStateChange(PlayerStateChangeEvent event) {
		switch (event.getState()) {
			case LOADED:
				// LOADED means ready but not started, so it is shown as PAUSED.
				_setState(State.PAUSED);
				break;
			case PLAYING:
				_setState(State.PLAYING);
				_notifySession(PlaybackSessionStateChangeEvent.playing());
				// Resources are reacquired whenever the player reports playing, whichever call
				// started it; each helper does nothing if the resource is already held.
				_acquireAudioFocus();
				_acquireWifiLock();
				_acquireWakeLock();
				_registerNoisyReceiver();
				break;
			case BUFFERING:
				_setState(State.BUFFERING);
				break;
			case PAUSED:
			// Error and end of queue are treated like a pause: the locks and receiver are
			// released, but audio focus is kept so a later play() does not need to request it
			// again.
			case ERROR:
			case ENDED:
				_setState(State.PAUSED);
				_unregisterNoisyReceiver();
				_releaseWifiLock();
				_releaseWakeLock();

				// Focus still held means a resumable pause; without focus, as after a permanent
				// loss, the session is reported as stopped.
				if(_hasAudioFocus) {
					_notifySession(PlaybackSessionStateChangeEvent.paused());
				} else {
					_notifySession(PlaybackSessionStateChangeEvent.stopped());
				}

				break;
			default:
				break;
		}
	}
    
    //--------------------------------------------------------------
    // Event handlers
    //--------------------------------------------------------------

	private class HandlePlayerEvent extends DefaultConsumer<PlayerEvent> {
		/**
		 * Queue, episode and segment events are forwarded to the bus, each followed by a session
		 * update; state events go to _handlePlayerStateChange, and other event types are ignored.
		 */
		@Override
		protected void _accept(PlayerEvent event) {
			if(event instanceof PlaybackQueueChangedEvent) {
				_bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, (PlaybackQueueChangedEvent) event);
				_notifySession(PlaybackSessionStateChangeEvent.updated());
			}
			else if(event instanceof PlaybackEpisodeChangeEvent) {
				_bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, (PlaybackEpisodeChangeEvent) event);
				_notifySession(PlaybackSessionStateChangeEvent.updated());
			}
			else if(event instanceof PlaybackSegmentChangeEvent) {
				_bus.publish(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE, (PlaybackSegmentChangeEvent) event);
				_notifySession(PlaybackSessionStateChangeEvent.updated());
			}
			else if(event instanceof PlayerStateChangeEvent) {
				_handlePlayerStateChange((PlayerStateChangeEvent) event);
			}
		}
	}

	private class HandlePreferencesChange extends DefaultConsumer<PreferenceChangeEvent> {
		@Override
		protected void _accept(PreferenceChangeEvent event) {
			// Only the two named preferences matter. The value is read back from
			// PreferencesManager rather than from the event, and applied to the live player if
			// there is one.
			if("spPlaybackContinuous".equals(event.getName())) {
				boolean enabled = _preferences.isPlaybackContinuousEnabled();
				LOGGER.info("Continuous playback changed to: " + enabled);

				if(null != _player) {
					_player.setContinuousPlaybackEnabled(enabled);
				}
			}

			if("spPlaybackSpeed".equals(event.getName())) {
				float speed = _preferences.getPlaybackSpeed();
				LOGGER.info("Playback speed changed to: " + speed);

				if(null != _player) {
					_player.setSpeed(speed);
				}
			}
		}
	}

	private class HandleSortingChange extends DefaultConsumer<ShowEpisodesSortingChangeEvent> {
		@Override
		protected void _accept(ShowEpisodesSortingChangeEvent event) {
			// Ignored unless the loaded container equals the event's show.
			if (!isContainerLoaded(event.getShow())) {
				return;
			}

			LOGGER.info("Reverse show episodes order");

			// A new show pager anchored at the current episode replaces the rest of the queue,
			// while the episode being played stays.
			_player.getQueue().clearButKeepCurrent(
					new ShowEpisodesQueuePager(_api, _episodeRepository, event.getShow(), getCurrentEpisode(), null)
			);
		}
	}

	private class HandleChannelEpisodesChange extends DefaultConsumer<ChannelEpisodesChangeEvent> {
		@Override
		protected void _accept(ChannelEpisodesChangeEvent event) {
			Channel channel = event.getChannel();

			// Skip if a different channel episodes were changed
			if(!isContainerLoaded(channel)) {
				return;
			}

			LOGGER.info("Episodes changed for channel " + event.getChannel().getChannelId());

			// Retrieve the first channel episode
			_channelRepository.getFirstChannelEpisode(_userManager.getLoggedUserId(), channel.getChannelId());
		}
	}

	private class HandleChannelStateChange extends DefaultConsumer<ChannelStateChangeEvent> {
		@Override
		protected void _accept(ChannelStateChangeEvent event) {
			// Only removals are handled; other channel states leave playback alone.
			if (event.getState() != ChannelStateChangeEvent.State.REMOVED) {
				return;
			}

			for (Channel channel : event.getChannels()) {
				// After the first match release() clears _player, so later channels in the list no
				// longer match and release runs at most once per event.
				if (isContainerLoaded(channel)) {
					release();
				}
			}
		}
	}

	/**
	 * Headphone unplug pauses playback; the PAUSED event that follows unregisters this receiver
	 * again.
	 */
	private class NoisyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LOGGER.info("Headphones unplugged (AUDIO_BECOMING_NOISY)");
			pause();
		}
	}

	private class HandleCastSessionChange extends DefaultConsumer<CastSessionStateChangeEvent> {
		@Override
		protected void _accept(CastSessionStateChangeEvent event) {
			// When cast session is active we delegate to cast
			if(event.isActive()) {
				// Both a current episode and a non-empty episode list are needed to rebuild from
				// the cast event; otherwise the local player's queue is moved over if there is
				// one.
				if(event.getCurrentEpisode() != null && !event.getLoadedEpisodes().isEmpty()) {
					LOGGER.info("Restoring CAST playback");

					// forceLoad true skips the same-container check, because this handover must
					// recreate the player even for an equal queue.
					_load(new EpisodesQueue(
							new EpisodesListQueuePager(
									event.getLoadedEpisodes(),
									event.getCurrentEpisode()),
							_episodeRepository), true);
				}
				else if(null != _player) {
					LOGGER.info("Moving playback to CAST");

					// The pager's arguments are evaluated before _load releases the current
					// player, so its episodes and current episode are captured first.
					_load(new EpisodesQueue(
							new EpisodesListQueuePager(
									_player.getEpisodes(),
									_player.getCurrentEpisode()),
							_episodeRepository), true);
				}
			}
			// Otherwise we move the playback on local
			else {
				if(null != _player) {
					LOGGER.info("Moving playback off CAST");

					// Ending a session rebuilds the same list from the current player; with no
					// player loaded nothing happens.
					_load(new EpisodesQueue(
							new EpisodesListQueuePager(
									_player.getEpisodes(),
									_player.getCurrentEpisode()),
							_episodeRepository), true);
				}
			}
		}
	}

    //--------------------------------------------------------------
    // Utils
    //--------------------------------------------------------------

	private EpisodesQueue _createChannelEpisodesQueue(Channel channel) {
		// Channel queues are built for the logged user's id, like collection queues.
		return new EpisodesQueue(new ChannelEpisodesQueuePager(_channelRepository, channel, _userManager.getLoggedUserId()), _episodeRepository);
	}
}
