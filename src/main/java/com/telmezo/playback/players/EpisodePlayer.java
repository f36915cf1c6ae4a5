package com.telmezo.playback.players;

import android.content.Context;

import com.telmezo.ads.AdsManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.AudioSegment;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays one episode as a list of audio segments. It picks the offline file when the episode is
 * downloaded, and reloads its players when the offline state changes.
 */
public class EpisodePlayer extends PlaylistPlayer {
	private static final Logger LOGGER = LoggerFactory.getLogger(EpisodePlayer.class);
	
	private final Context _context;
	private final EventBus _bus;
	private final AdsManager _adsManager;
	private final EpisodeRepository _repository;
	private final AppConfig _appConfig;

	// Used to load the player episodes
	private Episode _episode;

	/**
	 * Set only when the offline state changes while playing. It asks the base player to rebuild
	 * its players at the next chance, and release() clears it.
	 */
	private boolean _offlineStateChanged;
	/**
	 * Subscription to offline state events. It is created on each successful segment load and
	 * disposed in _release().
	 */
	private Disposable _subscription;


	public EpisodePlayer(Context context, EventBus bus, AdsManager adsManager, AppConfig appConfig, Episode episode, EpisodeRepository repository) {
		// The player name comes from the episode id, so two players for the same episode share a
		// name in the logs.
		super("episode_" + episode.getEpisodeId(), episode);

		_context = context;
		_bus = bus;
		_adsManager = adsManager;
		_appConfig = appConfig;
		_episode = episode;
		_repository = repository;

		// Restore previous position, if defined
		long position = episode.getPlayedLastPosition();

		// A position of 0 means start from the beginning, so no seek is issued.
		if (position > 0) seek(position);
	}


	public Episode getEpisode() {
		return _episode;
	}


	@Override
	protected Observable<List<AudioSegment>> _loadSegments() {
		return Observable.create(new ObservableOnSubscribe<List<AudioSegment>>() {
			@Override
			public void subscribe(final ObservableEmitter<List<AudioSegment>> subscriber) throws Exception {
				// The episode is fetched on the io scheduler, but the fields and the emitter are
				// touched on the main thread, where the offline handler also runs.
				_loadEpisodeObservable().subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(new DefaultObserver<Episode>() {
					@Override
					protected void _onNext(final Episode episode) {
						// The reloaded episode replaces the original, so later reads of _episode
						// see the fetched segments and live flag.
						_episode = episode;

						// If `playedLastPosition` attribute is 0 means that the user is playing the
						// episode for the first time from the beginning (or it has been reset to
						// start from the beginning).
						//
						// Also, if it's defined, we restore it only if the player position hasn't
						// been manually set to something more accurate.
						if (!_hasPendingSeek() && episode.getPlayedLastPosition() != 0) {
							LOGGER.info(String.format("[%s] Restore previous position: %s", getName(), episode.getPlayedLastPosition()));
							seek(episode.getPlayedLastPosition());
						}

						// The subscription is made here, after the episode loaded, and its handle
						// is stored so _release() can dispose it; a player released meanwhile
						// makes none.
						if (getState() == State.IDLE) return;
						if (_subscription != null) _subscription.dispose();
						_subscription = _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
							.observeOn(RxSchedulers.mainThread())
							.subscribe(new HandleOfflineStateChange());

						// Null segments are emitted as an empty list, never as null.
						subscriber.onNext(episode.getSegments() == null ? Collections.<AudioSegment>emptyList() : episode.getSegments());
					}

					@Override
					protected void _onCompleted() {
						subscriber.onComplete();
					}

					@Override
					protected void _onError(Throwable e) {
						subscriber.onError(e);
					}
				});
			}
		});
	}

	@Override
	protected void _release() {
		if (_subscription != null) {
			_subscription.dispose();
			_subscription = null;
		}

		// Cleared so a reload after release does not rebuild its players again for an offline
		// change that has already been handled.
		_offlineStateChanged = false;

		super._release();
	}

	@Override
	protected void _seek(long position) {
		// Seek is not allowed on live episode
		if (_episode.isLive()) return;

		super._seek(position);
	}

	@Override
	protected long _getDuration() {
		long duration = super._getDuration();
		// A duration of 0 means the segments report no length yet, so the episode's stored
		// duration is used instead.
		return duration == 0 ? _episode.getDuration() : duration;
	}

	private boolean _hasOfflineSegments(Episode episode) {
		return episode != null && episode.getSegments() != null && episode.getSegments().size() == 1 && episode.getSegments().get(0).getHttpUrl().startsWith("file://");
	}

	private List<AudioSegment> _createOfflineSegments(Episode episode) {
		// Builds one EPISODE segment pointing at the local file. Any ad or preroll segments are
		// dropped while playing offline.
		return Collections.singletonList(new AudioSegment().setType(AudioSegment.Type.EPISODE).setHttpUrl("file://" + episode.getOfflineFilepath()));
	}

	@Override
	protected boolean _shouldReloadPlayers() {
		if (_offlineStateChanged) return true;
		return super._shouldReloadPlayers();
	}

	private boolean _shouldLoadSegments(Episode episode) {
		// Load if we don't have any segment
		if (episode.getSegments() == null) return true;

		// Load if we have a segment which needs to be refreshed (because expired)
		for (AudioSegment segment : episode.getSegments()) {
			// One expired segment is enough to refetch the whole list.
			if (segment.isExpired()) return true;
		}

		// All checks passed. It means we can skip the load
		return false;
	}

	/**
	 * The map step always runs before the flatMap, so the decision whether to fetch sees the
	 * segments after offline ones have been swapped in or removed.
	 */
	private Observable<Episode> _loadEpisodeObservable() {
		return _repository
			.mapEpisodeActions(_episode)
			.map(new Function<Episode, Episode>() {
				public Episode apply(Episode episode) {
					// We need to update the `segments` list in order to handle following cases:
					//
					// - The episode is available offline (downloaded): we replace the segments list with a dummy list having only one segment
					//   used to playback the episode offline (no matter if we're now offline, or not)
					//
					// - The episode is NOT available offline but (previously) it had a dummy segment used to playback the offline copy: this
					//   can happen when opening the player offline and then the app goes online: we need to restore original segments list

					if (episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED) {
						LOGGER.info(String.format("[%s] The episode is available offline", getName()));
						episode.setSegments(_createOfflineSegments(episode));
					}
					else if (_hasOfflineSegments(episode)) {
						// Setting the segments to null makes _shouldLoadSegments return true, so
						// the segments are fetched again from the API.
						episode.setSegments(null);
					}

					return episode;
				}
			})
			.flatMap(new Function<Episode, Observable<Episode>>() {
				public Observable<Episode> apply(Episode episode) {
					// Fetch reloaded episode from the API only if: this is a live show or segments need to be loaded
					if (episode.isLive() || _shouldLoadSegments(episode)) {
						LOGGER.info(String.format("[%s] Fetch episode with segments from the API", getName()));
						// The request uses the id of the episode held by the player, not the
						// mapped episode. The result replaces the mapped one, including its
						// offline segments.
						return _repository.getEpisodeWithSegments(_episode.getEpisodeId());
					}

					// Otherwise we can skip the API call because all data is available
					else {
						LOGGER.info(String.format("[%s] All needed data available, skip API call", getName()));
						return Observable.just(episode);
					}
				}
			});
	}


	@Override
	protected Player _createPlayer(AudioSegment segment) {
		Player player = null;

		switch (segment.getType()) {
			case AUDIO_AD_SLOT:
				// Without an ads manager no player is created for an ad slot.
				if (_adsManager == null) break;
				player = new AdSlotPlayer("episode_" + _episode.getEpisodeId() + "_segment_" + segment.getType(), _context, _bus, _appConfig, _episode, segment, _adsManager);
				break;

			case PREROLL:
				player = new SegmentPlayerPreroll("episode_" + _episode.getEpisodeId() + "_segment_" + segment.getType(), _context, _appConfig, _episode, segment);
				break;

			case EPISODE:
				player = new SegmentPlayerEpisode("episode_" + _episode.getEpisodeId() + "_segment_" + segment.getType(), _context, _bus, _appConfig, _episode, segment);
				break;

			// Unknown segment types get a null player.
			default:
				break;
		}

		return player;
	}


	private class HandleOfflineStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {
		@Override
		protected void _accept(OfflineEpisodeStateChange event) {
			// Ensure the event is for the playing episode
			if (ObjectUtil.safeEquals(event.getEpisode(), _episode)) {
				LOGGER.debug(String.format("[%s] The episode offline state is changed to: %s", getName(), event.getEpisode().getOfflineStatus()));

				// Update the episode's offlineStatus attribute
				_episode.setOfflineStatus(event.getEpisode().getOfflineStatus());
				_episode.setOfflineAt(event.getEpisode().getOfflineAt());
				_episode.setOfflineFilepath(event.getEpisode().getOfflineFilepath());

				boolean statusDownloaded = (_episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED);
				boolean statusNone       = (_episode.getOfflineStatus() == Episode.OfflineStatus.NONE);

				// Really fetch episode with segments if 1) has been downloaded and played offline
				// or 2) has been un-downloaded.
				if (statusDownloaded || statusNone) {
					// If it's not playing we can release it immediately
					if (! isPlaying()) {
						LOGGER.info(String.format("[%s] The episode offline state is changed, release the player immediately", getName()));
						// The release comes before the load so the next load runs
						// _loadEpisodeObservable again and picks up the new offline status.
						release();
						load();
					}

					// Otherwise we can release the player ASAP
					else {
						LOGGER.info(String.format("[%s] The episode offline state is changed, release the player ASAP", getName()));
						// Playback is not interrupted. _shouldReloadPlayers reports true at its
						// next check.
						_offlineStateChanged = true;
					}
				}
			}
		}
	}

}
