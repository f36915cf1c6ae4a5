package com.telmezo.playback.pager;

import com.telmezo.channel.ChannelRepository;
import com.telmezo.data.models.Channel;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import java.util.List;

/**
 * Pages a channel's episodes forward only, using the last seen episode id as cursor; there is
 * never a previous page.
 */
public class ChannelEpisodesQueuePager implements EpisodesQueuePager {

	private final Channel _channel;

	/**
	 * Last episode id.
	 */
	private int _lastId;

	/**
	 * Flag that indicates if there are other pages to load.
	 */
	private boolean _hasNextPage;

	/**
	 * Current user logged in id.
	 */
	private final int _userId;

	private ChannelRepository _repository;

	/**
	 * Create a episodes pager.
	 *
	 * @param repository
	 */
	public ChannelEpisodesQueuePager(ChannelRepository repository, Channel channel, int currentUserId) {
		_repository = repository;
		_channel = channel;
		_userId = currentUserId;
		// Starts with no cursor and paging enabled; the constructor's channel and user are kept
		// across resets.
		reset(null);
	}

	@Override
	public void reset(Episode current) {
		// The episode argument is ignored; a reset always restarts from the first page.
		_hasNextPage = true;
		_lastId = 0;
	}

	/**
	 * @return the initial episode.
	 */
	@Override
	public Episode getInitialEpisode() {
		// There is no initial episode for a channel queue, so callers always get null.
		return null;
	}

	@Override
	public Object getContainer() {
		return _channel;
	}


	/**
	 * @return true if an episode is previous to the initial episode.
	 */
	@Override
	public boolean hasPrevPage() {
		return false;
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

		// Pages are 25 episodes, fetched after _lastId, which is 0 on the first page.
		return _repository.getEpisodes(_userId, _channel.getChannelId(), _lastId, 25, false)
				.map(ApiPager::getItems)
				.doOnNext(new DefaultConsumer<List<Episode>>() {
					@Override
					protected void _accept(List<Episode> episodes) {
						// Only an empty or null page ends paging; a short page still allows one
						// more request.
						if (episodes == null || episodes.isEmpty())
							_hasNextPage = false; // make no sense to load more
						else
							_lastId = episodes.get(episodes.size() - 1).getEpisodeId();
					}
				});
	}

	/**
	 * Load the previous page.
	 */
	@Override
	public Observable<List<Episode>> prevPage() {

		// Loading previous episodes is not supported
		return Observable.empty();
	}
}
