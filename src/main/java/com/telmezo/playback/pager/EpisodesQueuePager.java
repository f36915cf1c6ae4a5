package com.telmezo.playback.pager;

import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

import java.util.List;

/**
 * A source of episodes around an initial episode, loaded in pages in both directions for a play
 * queue.
 */
public interface EpisodesQueuePager {

	/**
	 * The container is the object that identifies the context of the episodes.
	 * Eg. for Show, the container is the Show; for Channel, the container is the Channel, etc.
	 */
	Object getContainer();

	/**
	 * @return the current initial episode.
	 */
	Episode getInitialEpisode();

	/**
	 * @return true if an episode is previous to the current initial episode.
	 */
	boolean hasPrevPage();

	/**
	 * @return true if there is another loadable page.
	 */
	boolean hasNextPage();

	/**
	 * Load the next page.
	 */
	Observable<List<Episode>> nextPage();

	/**
	 * Load the previous page.
	 */
	Observable<List<Episode>> prevPage();

	/**
	 * Reset the pager considering the new episode as current one.
	 */
	void reset(Episode current);
}
