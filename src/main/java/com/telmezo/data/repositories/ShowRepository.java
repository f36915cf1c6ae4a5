/*
 * Brings shows in line with their visibility and with per-user favorite settings saved in the
 * local database, one show at a time through MAP_SHOW or a whole page through MAP_SHOW_PAGER. Both
 * first rewrite the distribution list with mapDistributions. Then, when a Shows table exists, they
 * copy the stored favorite and sorting fields for the logged-in user onto the matching show.
 * EpisodeRepository calls both on the shows attached to episodes.
 */
package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.DistributionPlatform;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.ShowDistribution;
import com.telmezo.data.util.FunctionalUtil;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public class ShowRepository
{
	private final DatabaseManager _database;
	private final UserManager _userManager;
	
	public ShowRepository(
		final ApiClient api,
		final DatabaseManager database,
		final UserManager userManager
	)
	{
		_database = database;
		_userManager = userManager;
	}
	
	public final Function<Show, Show> MAP_SHOW = new Function<Show, Show>() {
		@Override
		public Show apply(final Show show) throws Exception {
			
			// Distributions are rewritten before the table check, so visibility rules apply even
			// when no Shows table is available.
			show.setDistributions(mapDistributions(show));
			
			Shows shows = _database.getTable(Shows.class);
			if(shows == null) {
				return show;
			}
			
			// A missing stored row leaves every favorite field as the server sent it.
			Show storedShow = shows.getShow(_userManager.getLoggedUserId(), show.getShowId());
			
			if(storedShow != null) {
				show.setFavoritedAt(storedShow.getFavoriteAt());
				show.setFavoritedLastSeenAt(storedShow.getFavoriteLastSeenAt());
				show.setFavoritedLastEpisodeAt(storedShow.getFavoriteLastEpisodeAt());
				show.setFavoritedAutodownloadEnabled(storedShow.isFavoriteAutodownloadEnabled());
				show.setFavoritedNotificationsEnabled(storedShow.isFavoriteNotificationsEnabled());
				show.setOverrideEpisodesSorting(storedShow.getOverrideEpisodesSorting());
			}
			
			return show;
		}
	};
	
	/**
	 * Returns null when the show has no distributions. For a PRIVATE show every channel is
	 * disabled; LIMITED keeps only the Telmezo channel. Entries are changed through setStatus on
	 * the existing objects.
	 */
	public List<ShowDistribution> mapDistributions(final Show show) {
		
		if(show.getDistributions() == null) {
			return null;
		}
		
		// PRIVATE and LIMITED go through FunctionalUtil.map, while any other visibility returns
		// the very list passed in. Example: a LIMITED show with a TELMEZO entry and two others
		// keeps TELMEZO as it is and sets the other two to DISABLED.
		switch(show.getSafeVisibility())
		{
			// When the show is private, all distribution channels are disabled
			case PRIVATE:
				return FunctionalUtil.map(show.getDistributions(), distribution -> {
					
					return distribution.setStatus(ShowDistribution.Status.DISABLED);
				});
			
			case LIMITED:
				return FunctionalUtil.map(show.getDistributions(), distribution -> {
				
					// Keep the Telmezo distribution untouched, disable the others
					if(distribution.getPlatform() == DistributionPlatform.TELMEZO) {
						return distribution;
					}
					
					return distribution.setStatus(ShowDistribution.Status.DISABLED);
				});
			
			default:
				return show.getDistributions();
		}
	}
	
	public final Function<ApiPager<Show>, ApiPager<Show>> MAP_SHOW_PAGER = new Function<ApiPager<Show>, ApiPager<Show>>() {
		@Override
		public ApiPager<Show> apply(final ApiPager<Show> pager) throws Exception {
			
			// Every item is rewritten first, whether or not the table exists, the same as in
			// MAP_SHOW.
			for(Show show : pager.getItems()) {
				show.setDistributions(mapDistributions(show));
			}
			
			Shows shows = _database.getTable(Shows.class);
			if(shows == null) {
				return pager;
			}
			
			int[] showIds = FunctionalUtil.mapToArray(pager.getItems(), new FunctionalUtil.IntMapper<Show>() {
				@Override
				public Integer getValue(final Show show) {
					return show.getShowId();
				}
			});
			// One query covers the whole page, and rows are matched back by show id. Later
			// duplicates overwrite earlier ones, and shows without a row are left as they are.
			List<Show> storedShows = shows.getShows(_userManager.getLoggedUserId(), showIds);
			
			final HashMap<Integer, Show> storedShowsById = new HashMap<>();
			for(Show storedShow : storedShows) {
				storedShowsById.put(storedShow.getShowId(), storedShow);
			}
			
			for(Show show : pager.getItems()) {
				Show storedShow = storedShowsById.get(show.getShowId());
				if(storedShow == null) {
					continue;
				}
				
				show.setFavoritedAt(storedShow.getFavoriteAt());
				show.setFavoritedLastSeenAt(storedShow.getFavoriteLastSeenAt());
				show.setFavoritedLastEpisodeAt(storedShow.getFavoriteLastEpisodeAt());
				show.setFavoritedAutodownloadEnabled(storedShow.isFavoriteAutodownloadEnabled());
				show.setFavoritedNotificationsEnabled(storedShow.isFavoriteNotificationsEnabled());
				show.setOverrideEpisodesSorting(storedShow.getOverrideEpisodesSorting());
			}
			
			return pager;
		}
	};
}
