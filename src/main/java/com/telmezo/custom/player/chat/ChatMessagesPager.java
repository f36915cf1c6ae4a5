/*
 * Pages an episode's chat messages from the server and can start from messages already held
 * locally. After setInitialItems, the next nextPage call emits that seed list; with fewer than 30
 * items it also merges in a server page, while 30 or more make up the first page on their own.
 * That call clears the flag, so later calls go straight to the parent pager.
 */
package com.telmezo.custom.player.chat;

import com.telmezo.custom.Application;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.pager.UrlPager;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;

import io.reactivex.Observable;

import java.util.List;

public class ChatMessagesPager extends UrlPager<EpisodeMessage> {
    EpisodeRepository _repository;

    private final Episode _episode;
    private List<EpisodeMessage> _initialItems;
    private boolean _shouldOverrideNextPage;

    public ChatMessagesPager(ApiClient apiClient, final Episode episode) {
        super(apiClient, EpisodeMessageJsonParser.PARSER, null);

        Application.injector().inject(this);

        _episode = episode;
    }

    public void setInitialItems(List<EpisodeMessage> items) {
        // Resets the parent's paging first so the seed becomes the new first page.
        reset();

        _shouldOverrideNextPage = true;
        _initialItems = items;
    }

    @Override
    public Observable<List<EpisodeMessage>> nextPage() {
        if (!_shouldOverrideNextPage) {
            return super.nextPage();
        }

        // Cleared at once so the seed is served only for this one call.
        _shouldOverrideNextPage = false;

        // No initial list, we start directly with the server
        if (_initialItems == null || _initialItems.size() == 0) {
            return super.nextPage();
        }

        // No need to merge with the server data
        if (_initialItems.size() >= 30) {
            return Observable.just(_initialItems);
        }

        // Need to merge local with server data
        return Observable.just(_initialItems).mergeWith(super.nextPage());
    }

    @Override
    protected Observable<ApiPager<EpisodeMessage>> _getFirstPageObservable() {
        // With no seed, the first 30 messages are requested; otherwise 30 messages are requested
        // anchored at the last seed item's message id.
        if (_initialItems == null || _initialItems.size() <= 0) {
            return _repository.getEpisodeMessages(_episode, 30);
        }

        return _repository.getEpisodeMessages(
            _episode,
            _initialItems.get(_initialItems.size() - 1).getMessageId(),
            30
        );
    }
}
