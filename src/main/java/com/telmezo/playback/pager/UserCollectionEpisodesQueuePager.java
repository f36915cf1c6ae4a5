package com.telmezo.playback.pager;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pages a user collection forward and backward from the initial episode, using the creation time
 * of an episode in the collection as cursor.
 */
public class UserCollectionEpisodesQueuePager implements EpisodesQueuePager {

	private final UserCollection _collection;

	/**
	 * Current loaded episode as initial episode
	 */
	private Episode _episode;

	/**
	 * Explicit flag to enable/disable the current initial episode.
	 */
	private boolean _includeInitialEpisode;

	/**
	 * Cursor used to build the next page url.
	 */
	private String _nextPageLastCreatedAt;

	/**
	 * Cursor used to build the prev page url.
	 */
	private String _prevPageLastCreatedAt;

	/**
	 * Flag that indicates if there are other pages to load.
	 */
	private boolean _hasNextPage;

	/**
	 * Flag that indicates if there is any episodes seen as previous to the current initial episode.
	 */
	private boolean _hasPrevPage;

	/**
	 * Current user logged in id.
	 */
	private final int _userId;

	private UserCollectionsRepository _repository;

	/**
	 * Create a user collection episodes pager.
	 *
	 * @param repository
	 */
	public UserCollectionEpisodesQueuePager(UserCollectionsRepository repository, UserCollection collection, Episode initial, int currentUserId) {
		_repository = repository;
		_userId = currentUserId;
		_collection = collection;
		reset(initial);
	}

	@Override
	public void reset(Episode current) {
		// This flag is set here but not read in this class.
		_includeInitialEpisode = current != null;
		_episode = current;
		// Both cursors start at the initial episode so the two directions extend away from it;
		// with no episode, paging starts at the head with no previous page.
		_nextPageLastCreatedAt = current != null ? _collection.getCreatedAtFromEpisode(current) : null;
		_prevPageLastCreatedAt = current != null ? _collection.getCreatedAtFromEpisode(current) : null;
		_hasNextPage = true;
		_hasPrevPage = current != null;
	}

	@Override
	public Object getContainer() {
		return _collection;
	}

	/**
	 * @return the current initial episode.
	 */
	@Override
	public Episode getInitialEpisode() {
		return _episode;
	}

	/**
	 * @return true if an episode is previous to the initial episode.
	 */
	@Override
	public boolean hasPrevPage() {
		return _hasPrevPage;
	}

	/**
	 * @return true if there is another loadable page.
	 */
	@Override
	public boolean hasNextPage() {
		return _hasNextPage;
	}

	/**
	 * Load the next page.
	 */
	@Override
	public Observable<List<Episode>> nextPage() {

		if (!hasNextPage())
			return Observable.empty();

		// Pages are 25 episodes; the last argument false requests forward order.
		return _repository.getCollectionEpisodes(_collection, _userId, _nextPageLastCreatedAt, 25, false)
				.map(ApiPager::getItems)
				.doOnNext(new DefaultConsumer<List<Episode>>() {
					@Override
					protected void _accept(List<Episode> episodes) {
						if (episodes == null || episodes.isEmpty()) {
							_hasNextPage = false; // make no sense to load more
						} else {
							_nextPageLastCreatedAt = _collection.getCreatedAtFromEpisode(episodes.get(episodes.size() - 1));
							// Once a forward page has loaded, a previous page is reported when there
							// is a cursor to page back from, that is when there is an initial episode.
							_hasPrevPage = _prevPageLastCreatedAt != null;
						}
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

		// The last argument true requests backward order; an empty result clears
		// _hasPrevPage, so no further previous pages are requested.
		return _repository.getCollectionEpisodes(_collection, _userId, _prevPageLastCreatedAt, 25, true)
				.map(ApiPager::getItems)
				.doOnNext(new DefaultConsumer<List<Episode>>() {
					@Override
					protected void _accept(List<Episode> episodes) {
						if (episodes != null && !episodes.isEmpty()) {
							// The cursor moves only on a non-empty page.
							_prevPageLastCreatedAt = _collection.getCreatedAtFromEpisode(episodes.get(episodes.size() - 1));
						} else {
							_hasPrevPage = false;
						}
					}
				});
	}
}
