/*
 * Pages through a show's episodes. The first page comes from the episode repository, while
 * UrlPager receives the API client, the episode JSON parser and the repository's pager mapping for
 * its own work.
 */
package com.telmezo.custom.main;

import com.telmezo.custom.Application;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;

import io.reactivex.Observable;

public class MainEpisodesPager extends UrlPager<Episode> {

    // ------------------------------------------------------------------------
    // Objects

    private final Show _show;
    private final EpisodeRepository _repository;

    public MainEpisodesPager(ApiClient client, Show show, EpisodeRepository episodeRepository) {
        super(client, EpisodeJsonParser.PARSER, episodeRepository.MAP_EPISODE_PAGER);
        _show = show;
        _repository = episodeRepository;
        Application.injector().inject(this);
    }

    @Override
    protected Observable<ApiPager<Episode>> _getFirstPageObservable() {
        // Every argument except the show is a constant, so each first-page request asks for the
        // same thing.
        return _repository.getShowEpisodes(_show, true, true, null, 25);
    }

}
