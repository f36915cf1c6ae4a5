package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

/**
 * Serves a fixed in-memory list as at most one next page and one previous page, split at the
 * initial episode.
 */
public class EpisodesListQueuePager implements EpisodesQueuePager {

	/**
	 * Episodes buffer.
	 */
	private List<Episode> _episodes;

	/**
	 * Current episode pointer.
	 */
	private int _current;

	/**
	 * Flag that indicates if there is any episodes seen as previous to the initial episode.
	 */
	private boolean _hasPrev;

	/**
	 * Flag that indicates if there is any episodes seen as next to the initial episode.
	 */
	private boolean _hasNext;

	/**
	 * Create a episodes pager using a buffer of episodes.
	 *
	 * @param episodes The episodes buffer.
	 */
	public EpisodesListQueuePager(List<Episode> episodes) {
		// An empty list gives a null initial episode, which reset maps to index 0.
		this(episodes, episodes.size() > 0 ? episodes.get(0) : null);
	}

	/**
	 * Create a episodes pager using a buffer of episodes.
	 *
	 * @param episodes The episodes buffer.
	 * @param initial  The current initial episode.
	 */
	public EpisodesListQueuePager(List<Episode> episodes, Episode initial) {
		_episodes = episodes;
		reset(initial);
	}

	/**
	 * Reset the pager considering the new episode as initial one.
	 *
	 * @param initial
	 */
	@Override
	public void reset(Episode initial) {
		// If the initial episode is not in the list, indexOf returns -1 and _current falls back to 0.
		_current = initial != null ? Math.max(0, _episodes.indexOf(initial)) : 0;
		_hasNext = true;
		// A previous page exists only when the initial episode is past the first element.
		_hasPrev = _current > 0;
	}

	@Override
	public Object getContainer() {
		// The container is the first episode itself, not an owning show or channel.
		return _episodes.isEmpty() ? null : _episodes.get(0);
	}

	/**
	 * @return true if an episode is previous to the initial episode.
	 */
	@Override
	public boolean hasPrevPage() {
		return _hasPrev;
	}

	/**
	 * @return true if there is another loadable page.
	 */
	@Override
	public boolean hasNextPage() {
		return _hasNext;
	}

	/**
	 * Load the next page.
	 */
	@Override
	public Observable<List<Episode>> nextPage() {

		if (!_hasNext)
			return Observable.empty();

		// The whole tail is served once; later calls return empty until reset.
		_hasNext = false;

		// The sublist is a view on the buffer, so later changes to the buffer show through it.
		return Observable.just(_episodes.subList(_current, _episodes.size()));
	}

	/**
	 * Load the previous page.
	 */
	@Override
	public Observable<List<Episode>> prevPage() {

		if (!_hasPrev)
			return Observable.empty();

		_hasPrev = false;

		// Holds the episodes before the initial one, excluding it; e.g. _current 3 gives indices 0
		// to 2.
		return Observable.just(_episodes.subList(0, _current));
	}

	/**
	 * @return the initial episode.
	 */
	@Override
	public Episode getInitialEpisode() {
		return _episodes.isEmpty() ? null : _episodes.get(_current);
	}
}
