package com.telmezo.playback.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Pages a show's episodes around an initial episode, serving the buffered episodes first and then
 * following API page URLs.
 */
public class ShowEpisodesQueuePager implements EpisodesQueuePager {

	/**
	 * The current initial episode.
	 */
	private Episode _episode;

	/**
	 * Episodes to show.
	 */
	private List<Episode> _episodes;

	/**
	 * Cached "next" episodes that haven't been yet returned by nextPage()
	 */
	private List<Episode> _cachedNextEpisodes;

	/**
	 * Cached "prev" episodes that haven't been yet returned by prevPage()
	 */
	private List<Episode> _cachedPrevEpisodes;

	/**
	 * The next page URL.
	 */
	private String _nextPageUrl = null;

	/**
	 * The previous page URL.
	 */
	private String _prevPageUrl = null;

	private final EpisodeRepository _repository;

	/**
	 * Show object.
	 */
	private final Show _show;

	/**
	 * Api client.
	 */
	private final ApiClient _api;


	/**
	 * Create an episodes pager.
	 *
	 * @param api      The api client.
	 * @param show     The show.
	 * @param initial  The current initial episode.
	 * @param episodes The episodes buffer.
	 */
	public ShowEpisodesQueuePager(ApiClient api, EpisodeRepository repository, Show show, Episode initial, List<Episode> episodes) {
		_repository = repository;
		_show = show;
		_episodes = episodes != null ? episodes : new ArrayList<Episode>();
		_episode = initial;
		_api = api;

		_init();
	}

	/**
	 * Initialize the episodes buffer.
	 */
	private void _init() {

		// Ensure the initial episode is in the episodes buffer,
		// otherwise discard the buffer and start from the initial episode.
		if (_episode != null && _episodes.indexOf(_episode) == -1) {
			// The singleton list is immutable, and the buffer then holds only the initial episode.
			_episodes = Collections.singletonList(_episode);
		} else if (_episode == null && _episodes.size() > 0) {
			// With no initial episode but a buffer, the first buffered episode becomes the initial
			// one.
			_episode = _episodes.get(0);
		}

		// Build the base params of the page urls
		HashMap<String, String> baseParams = ObjectUtil.mapStrings("show_id", _show.getShowId(), "limit", 25, "export", "episode_segments");

		if (_show.getUserEpisodesSorting() != null) {
			baseParams.put("sorting", _show.getUserEpisodesSorting());
		}

		if (_episodes.size() > 0) {

			// The next page continues after the last buffered episode.
			_nextPageUrl = _api.route("show_episodes",
					ObjectUtil.merge(baseParams, ObjectUtil.mapStrings("last_id", _episodes.get(_episodes.size() - 1).getEpisodeId()))
			);

			// The previous page goes backward from the first buffered episode.
			_prevPageUrl = _api.route("show_episodes",
					ObjectUtil.merge(
							baseParams,
							ObjectUtil.mapStrings("last_id", _episodes.get(0).getEpisodeId(), "direction", "backward")
					)
			);

			_cachedNextEpisodes = new ArrayList<>(_episodes.size());
			_cachedPrevEpisodes = new ArrayList<>(_episodes.size());

			boolean processingNext = false;

			// Episodes before the initial one go to the previous cache and the rest, including the
			// initial one, to the next cache. The previous cache is built reversed, so it runs
			// nearest first: buffer A,B,C,D with initial C gives next [C,D] and prev [B,A].
			for (Episode episode : _episodes) {

				if (!processingNext && ObjectUtil.safeEquals(episode, _episode)) {
					processingNext = true;
				}

				// Inject the show
				if (episode.getShow() == null) {
					episode.setShow(_show);
					episode.setShowId(_show.getShowId());
				}

				if (processingNext) {
					_cachedNextEpisodes.add(episode);
				} else {
					_cachedPrevEpisodes.add(0, episode);
				}
			}

			// An empty cache is turned into null so the paging methods fall through to the
			// network.
			_cachedNextEpisodes = _cachedNextEpisodes.size() > 0 ? _cachedNextEpisodes : null;
			_cachedPrevEpisodes = _cachedPrevEpisodes.size() > 0 ? _cachedPrevEpisodes : null;

		} else {
			// With no buffer, the first page is the show's first page and there is no previous
			// page.
			_nextPageUrl = _api.route("show_episodes", baseParams);
			_prevPageUrl = null;
			_cachedNextEpisodes = null;
			_cachedPrevEpisodes = null;
		}
	}

	/**
	 * Reset the pager considering the new episode as current one.
	 *
	 * @param current
	 */
	@Override
	public void reset(Episode current) {
		_episode = current;
		// A reset drops the buffer, so _init rebuilds both caches from the new episode alone.
		_episodes = new ArrayList<>();
		_init();
	}

	/**
	 * @return true if an episode is previous to the initial episode.
	 */
	@Override
	public boolean hasPrevPage() {
		return _prevPageUrl != null;
	}

	/**
	 * @return true if there is another loadable page.
	 */
	@Override
	public boolean hasNextPage() {
		return _nextPageUrl != null;
	}

	/**
	 * Load the next page.
	 */
	@Override
	public Observable<List<Episode>> nextPage() {

		if (!hasNextPage()) {
			return Observable.empty();
		}

		// The cache is handed out once as a copy, then cleared so the next call goes to the API.
		if (_cachedNextEpisodes != null) {
			List<Episode> episodes = new ArrayList<>(_cachedNextEpisodes);
			_cachedNextEpisodes = null;
			return Observable.just(episodes);
		}

		return _repository.getEpisodesPager(_nextPageUrl)
				.doOnNext(new DefaultConsumer<ApiPager<Episode>>() {
					@Override
					protected void _accept(ApiPager<Episode> pager) {
						// A null next URL from the server ends forward paging.
						_nextPageUrl = pager.getNextUrl();
					}
				})
				.map(new Function<ApiPager<Episode>, List<Episode>>() {
					@Override
					public List<Episode> apply(ApiPager<Episode> pager) {

						List<Episode> episodes = new ArrayList<>();
						episodes.addAll(pager.getItems());

						// Inject the show
						for (Episode episode : episodes) {
							episode.setShow(_show);
						}

						return episodes;
					}
				});
	}

	/**
	 * Load the previous page.
	 */
	@Override
	public Observable<List<Episode>> prevPage() {

		if (!hasPrevPage()) {
			return Observable.empty();
		}

		if (_cachedPrevEpisodes != null) {
			List<Episode> episodes = new ArrayList<>(_cachedPrevEpisodes);
			_cachedPrevEpisodes = null;
			return Observable.just(episodes);
		}

		return _repository.getEpisodesPager(_prevPageUrl)
				.doOnNext(new DefaultConsumer<ApiPager<Episode>>() {
					@Override
					protected void _accept(ApiPager<Episode> pager) {
						// The backward request's "next" URL is the following page in the backward
						// direction.
						_prevPageUrl = pager.getNextUrl();
					}
				})
				.map(new Function<ApiPager<Episode>, List<Episode>>() {
					@Override
					public List<Episode> apply(ApiPager<Episode> pager) {

						// Inject the show
						for (Episode episode : pager.getItems()) {
							episode.setShow(_show);
						}

						// Items are returned as they come from the pager; the next page path
						// copies them first.
						return pager.getItems();
					}
				});
	}

	@Override
	public Show getContainer() {
		return _show;
	}

	/**
	 * @return the current initial episode.
	 */
	@Override
	public Episode getInitialEpisode() {
		return _episode;
	}
}
