/*
 * Fetches episodes, episode lists, chat messages and chapters from the API, and merges in per-user
 * state from the local database. Every call fills an ApiClient.RequestBuilder with an HTTP verb, a
 * named route, URL or body parameters and a response parser, then returns the Observable from
 * ApiClient.request. Episode results go through MAP_EPISODE or MAP_EPISODE_PAGER. These read the
 * Episodes table for the logged-in user, copy the saved liked, bookmarked, played and offline
 * fields onto the fresh objects, and pass any attached shows to ShowRepository's mappers. Message
 * and chapter results are returned as parsed, with no local merge.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeChapterJsonParser;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.exports.EpisodeExport;
import com.telmezo.data.repositories.exports.ExportHelper;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.ObservableUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

public class EpisodeRepository
{
	private final ApiClient _api;
	private final DatabaseManager _database;
	private final UserManager _userManager;
	/**
	 * Supplies MAP_SHOW and MAP_SHOW_PAGER, which the episode mappers run on the shows attached to
	 * episodes.
	 */
	private final ShowRepository _showRepository;
	
	public EpisodeRepository(
		final ApiClient api,
		final DatabaseManager database,
		final UserManager userManager,
		final ShowRepository showRepository
	)
	{
		_api = api;
		_database = database;
		_userManager = userManager;
		_showRepository = showRepository;
	}
	
	/**
	 * Sends no export parameter, reads the reply's "episode" object, and merges in local state
	 * through MAP_EPISODE.
	 */
	public Observable<Episode> getEpisode(final int episodeId)
	{
		ApiClient.RequestBuilder<Episode> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", episodeId
		));
		request.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));
		
		return _api.request(request)
		.map(MAP_EPISODE);
	}
	
	/**
	 * Same lookup, keyed by the user and episode permalinks on its own route instead of the
	 * numeric id.
	 */
	public Observable<Episode> getEpisode(
		final String userPermalink,
		final String episodePermalink
	)
	{
		ApiClient.RequestBuilder<Episode> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode_permalink");
		request.urlParams(ObjectUtil.mapStrings(
			"user_permalink", userPermalink,
			"episode_permalink", episodePermalink
		));
		request.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));
		
		return _api.request(request)
		.map(MAP_EPISODE);
	}
	
	public Observable<Episode> getEpisodeWithSegments(final int episodeId)
	{
		return getEpisode(episodeId, EnumSet.of(EpisodeExport.SEGMENTS));
	}
	
	public Observable<Episode> getEpisode(
		final int episodeId,
		final EnumSet<EpisodeExport> exports
	)
	{
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"episode_id", episodeId
		);
		// An empty set sends no export parameter, which gives the same request as getEpisode(int).
		// Otherwise each export becomes a string and the strings are joined with commas, so two
		// exports give one value with a single comma between them.
		if(exports.size() > 0) {
			params.put("export", StringUtil.implode(ExportHelper.stringifyEpisodeExports(exports), ","));
		}
		
		ApiClient.RequestBuilder<Episode> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode");
		request.urlParams(params);
		request.parser(new ApiResponseEntityParser<Episode>(EpisodeJsonParser.PARSER, "episode"));
		
		return _api.request(request)
		.map(MAP_EPISODE);
	}
	
	/**
	 * Runs an episode the caller already has through the same local-state merge, wrapped in an
	 * Observable so it chains like the API calls.
	 */
	public Observable<Episode> mapEpisodeActions(final Episode episode)
	{
		return Observable.just(episode)
		.map(MAP_EPISODE);
	}
	
	public Observable<ApiPager<Episode>> getShowEpisodes(
		final Show show,
		final boolean withSegments,
		final boolean withStats,
		final String sorting,
		final int limit
	)
	{
		return getShowEpisodes(show, false, withSegments, withStats, sorting, limit);
	}
	
	public Observable<ApiPager<Episode>> getShowEpisodes(
		final Show show,
		final boolean editable,
		final boolean withSegments,
		final boolean withStats,
		final String sorting,
		final int limit
	)
	{
		// withSegments adds SEGMENTS and withStats adds STATS. With both false the set stays
		// empty, so no export parameter is sent.
		EnumSet<EpisodeExport> exports = EnumSet.noneOf(EpisodeExport.class);
		if(withSegments) {
			exports.add(EpisodeExport.SEGMENTS);
		}
		if(withStats) {
			exports.add(EpisodeExport.STATS);
		}
		return getShowEpisodes(show, editable, exports, sorting, limit);
	}
	
	public Observable<ApiPager<Episode>> getShowEpisodes(
		final Show show,
		final boolean editable,
		final EnumSet<EpisodeExport> exports,
		final String sorting,
		final int limit
	)
	{
		// show_id and limit are always sent. sorting is sent only when non-null, filter=editable
		// only when editable is true, and export only for a non-empty set. Example: limit 20,
		// sorting null, editable false and no exports send just show_id and limit=20.
		HashMap<String, String> params = ObjectUtil.mapStrings(
			"show_id", show.getShowId(),
			"limit", limit
		);
		if(sorting != null) {
			params.put("sorting", sorting);
		}
		if(editable) {
			params.put("filter", "editable");
		}
		if(exports.size() > 0) {
			params.put("export", StringUtil.implode(ExportHelper.stringifyEpisodeExports(exports), ","));
		}
		
		ApiClient.RequestBuilder<ApiPager<Episode>> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("show_episodes");
		request.urlParams(params);
		request.parser(new ApiResponsePagerParser<Episode>(EpisodeJsonParser.PARSER));
		
		return _api.request(request)
		.map(new Function<ApiPager<Episode>, ApiPager<Episode>>() {
			public ApiPager<Episode> apply(final ApiPager<Episode> pager) {
				for(Episode episode: pager.getItems()) {
					episode.setShowId(show.getShowId());
					episode.setShow(show);
				}
				return pager;
			}
		})
		.map(MAP_EPISODE_PAGER);
	}
	
	/**
	 * The caller supplies the whole route and no URL parameters, so any route that returns an
	 * episode page can be followed, and items still get the local merge.
	 */
	public Observable<ApiPager<Episode>> getEpisodesPager(final String route)
	{
		ApiClient.RequestBuilder<ApiPager<Episode>> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route(route);
		request.parser(new ApiResponsePagerParser<Episode>(EpisodeJsonParser.PARSER));
		
		return _api.request(request)
		.map(MAP_EPISODE_PAGER);
	}
	
	public Observable<ApiPager<EpisodeMessage>> getEpisodeMessages(
		final Episode episode,
		final int limit
	)
	{
		ApiClient.RequestBuilder<ApiPager<EpisodeMessage>> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode_messages");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", episode.getEpisodeId(),
			"limit", limit
		));
		request.parser(new ApiResponsePagerParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER));
		
		return _api.request(request);
	}
	
	/**
	 * Same request as the overload above, with last_id added so the page is requested relative to
	 * a message the caller already holds.
	 */
	public Observable<ApiPager<EpisodeMessage>> getEpisodeMessages(
		final Episode episode,
		final int lastId,
		final int limit
	)
	{
		ApiClient.RequestBuilder<ApiPager<EpisodeMessage>> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode_messages");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", episode.getEpisodeId(),
			"last_id", lastId,
			"limit", limit
		));
		request.parser(new ApiResponsePagerParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER));
		
		return _api.request(request);
	}
	
	/**
	 * The episode id goes in the URL, and text and local_id go in the body. The created message is
	 * parsed from the reply's "message" object.
	 */
	public Observable<EpisodeMessage> postEpisodeMessage(
		final Episode episode,
		final String text,
		final String localId
	)
	{
		ApiClient.RequestBuilder<EpisodeMessage> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("episode_messages");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", episode.getEpisodeId()
		));
		request.bodyParams(ObjectUtil.mapStrings(
			"text", text,
			"local_id", localId
		));
		request.parser(new ApiResponseEntityParser<EpisodeMessage>(EpisodeMessageJsonParser.PARSER, "message"));
		
		return _api.request(request);
	}
	
	/**
	 * No parser is set because the result is Void. Only the episode and message ids in the URL
	 * identify the message.
	 */
	public Observable<Void> deleteEpisodeMessage(
		final EpisodeMessage message
	)
	{
		ApiClient.RequestBuilder<Void> request = new ApiClient.RequestBuilder<>();
		request.delete();
		request.route("episode_message");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", message.getEpisodeId(),
			"message_id", message.getMessageId()
		));
		
		return _api.request(request);
	}
	
	public Observable<ApiPager<EpisodeChapter>> getEpisodeChapters(
		final int episodeId
	)
	{
		ApiClient.RequestBuilder<ApiPager<EpisodeChapter>> request = new ApiClient.RequestBuilder<>();
		request.get();
		request.route("episode_chapters");
		// The page size is fixed at 100. The first page goes to ObservableUtil.navigatePager with
		// the client and the chapter parser, so later pages are requested there rather than by the
		// caller.
		request.urlParams(ObjectUtil.mapStrings("episode_id", episodeId, "limit", "100"));
		request.parser(new ApiResponsePagerParser<EpisodeChapter>(EpisodeChapterJsonParser.PARSER));
		
		return ObservableUtil.navigatePager(_api.request(request), _api, EpisodeChapterJsonParser.PARSER);
	}
	
	/**
	 * POST with only the two ids in the URL, with no body and no parser.
	 */
	public Observable<Void> reportEpisodeMessage(
		final EpisodeMessage message
	)
	{
		ApiClient.RequestBuilder<Void> request = new ApiClient.RequestBuilder<>();
		request.post();
		request.route("report_episode_message");
		request.urlParams(ObjectUtil.mapStrings(
			"episode_id", message.getEpisodeId(),
			"message_id", message.getMessageId()
		));
		
		return _api.request(request);
	}
	
	/**
	 * Reads _database, _userManager and _showRepository only when apply runs, so this field can be
	 * built before the constructor assigns them. When there is no Episodes table, the episode
	 * comes back untouched and its show is not mapped either.
	 */
	public final Function<Episode, Episode> MAP_EPISODE = new Function<Episode, Episode>() {
		@Override
		public Episode apply(final Episode episode) throws Exception {
			
			Episodes episodes = _database.getTable(Episodes.class);
			if(episodes == null) {
				return episode;
			}
			
			// If there is no stored copy for the logged-in user, the server values stay as they
			// are.
			Episode storedEpisode = episodes.getEpisode(_userManager.getLoggedUserId(), episode.getEpisodeId());
			
			if(storedEpisode != null) {
				episode.setLikedAt(storedEpisode.getLikedAt());
				episode.setBookmarkedAt(storedEpisode.getBookmarkedAt());
				episode.setPlayedAt(storedEpisode.getPlayedAt());
				episode.setPlayedLastPosition(storedEpisode.getPlayedLastPosition());
				episode.setAutoDownloadedAt(storedEpisode.getAutoDownloadedAt());
				episode.setOfflineAt(storedEpisode.getOfflineAt());
				episode.setOfflineStatus(storedEpisode.getOfflineStatus());
				episode.setOfflineFilepath(storedEpisode.getOfflineFilepath());
			}
			
			// The return value of MAP_SHOW is ignored, so this depends on MAP_SHOW changing the
			// Show it is given.
			if(episode.getShow() != null) {
				_showRepository.MAP_SHOW.apply(episode.getShow());
			}
			
			return episode;
		}
	};
	
	/**
	 * Wraps the list in a throwaway ApiPager to reuse the batch logic, then returns the original
	 * list rather than that pager. Changes therefore have to be made on the Episode objects
	 * themselves.
	 */
	public final Function<List<Episode>, List<Episode>> MAP_EPISODES = new Function<List<Episode>, List<Episode>>() {
		@Override
		public List<Episode> apply(final List<Episode> episodes) throws Exception {
			MAP_EPISODE_PAGER.apply(new ApiPager<Episode>().setItems(episodes));
			return episodes;
		}
	};
	
	/**
	 * Batch form of MAP_EPISODE. One query covers all ids on the page instead of one per episode,
	 * and it also copies releasedAt.
	 */
	public final Function<ApiPager<Episode>, ApiPager<Episode>> MAP_EPISODE_PAGER = new Function<ApiPager<Episode>, ApiPager<Episode>>() {
		@Override
		public ApiPager<Episode> apply(final ApiPager<Episode> pager) throws Exception {
			
			Episodes episodes = _database.getTable(Episodes.class);
			if(episodes == null) {
				return pager;
			}
			
			int[] episodeIds = FunctionalUtil.mapToArray(pager.getItems(), new FunctionalUtil.IntMapper<Episode>() {
				@Override
				public Integer getValue(final Episode episode) {
					return episode.getEpisodeId();
				}
			});
			List<Episode> storedEpisodes = episodes.getEpisodes(_userManager.getLoggedUserId(), episodeIds);
			
			// If two stored rows share an id, the later one wins. If the page lists an id twice,
			// both items get the same stored values.
			final HashMap<Integer, Episode> storedEpisodeById = new HashMap<>();
			for(Episode storedEpisode: storedEpisodes) {
				storedEpisodeById.put(storedEpisode.getEpisodeId(), storedEpisode);
			}
			
			for(Episode episode: pager.getItems()) {
				Episode storedEpisode = storedEpisodeById.get(episode.getEpisodeId());
				// Items with no stored row keep what the server sent.
				if(storedEpisode == null) {
					continue;
				}
				
				episode.setLikedAt(storedEpisode.getLikedAt());
				episode.setBookmarkedAt(storedEpisode.getBookmarkedAt());
				episode.setPlayedAt(storedEpisode.getPlayedAt());
				episode.setPlayedLastPosition(storedEpisode.getPlayedLastPosition());
				episode.setAutoDownloadedAt(storedEpisode.getAutoDownloadedAt());
				episode.setOfflineAt(storedEpisode.getOfflineAt());
				episode.setOfflineStatus(storedEpisode.getOfflineStatus());
				episode.setOfflineFilepath(storedEpisode.getOfflineFilepath());
				episode.setReleasedAt(storedEpisode.getReleasedAt());
			}
			
			// Collects each item's show in page order for the show pager mapping. The new pager is
			// discarded, so this also depends on the shows being changed in place.
			final List<Show> shows = FunctionalUtil.map(pager.getItems(), new FunctionalUtil.ObjectMapper<Episode, Show>() {
				@Override
				public Show getValue(final Episode episode) {
					return episode.getShow();
				}
			});
			_showRepository.MAP_SHOW_PAGER.apply(new ApiPager<Show>().setItems(shows));
			
			return pager;
		}
	};
}
