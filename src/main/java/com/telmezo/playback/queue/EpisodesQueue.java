/*
 * Keeps an ordered list of episodes, with a current index into it, that grows at both ends from
 * the pager's pages and announces changes to observers through a subject. load fills the list with
 * the first page and places the index. Each move and each pager swap then calls _prefetch, which
 * asks for the next page when the current episode is among the last three and the previous page
 * when it is among the first two. At most one next request and one previous request run at a time,
 * guarded by two flags, and their results are merged on the main thread.
 */
package com.telmezo.playback.queue;

import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.playback.pager.EpisodesQueuePager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The play queue: the episodes around the current one, loaded page by page through its pager. The
 * neighbouring page is fetched as soon as the current episode comes next to either end, so that
 * next and previous move across pages.
 */
public class EpisodesQueue {

    private EpisodesQueuePager _pager;
    private final EpisodeRepository _repository;
    private final List<Episode> _episodes = new ArrayList<>();
    private final PublishSubject<PlaybackQueueChangedEvent> _subject = PublishSubject.create();
    private final CompositeDisposable _subscriptions = new CompositeDisposable();
    /**
     * -1 means there is no current episode; the getters and moves check for it before indexing.
     */
    private int _index = -1;
    private boolean _loadingNext;
    private boolean _loadingPrev;

    public EpisodesQueue(EpisodesQueuePager pager, EpisodeRepository repository) {
        _pager = pager;
        _repository = repository;
    }

    public Object getContainer() {
        return _pager.getContainer();
    }

    public Episode getInitialEpisode() {
        return _pager.getInitialEpisode();
    }

    public Episode getCurrentEpisode() {
        return _index >= 0 && _index < _episodes.size() ? _episodes.get(_index) : null;
    }

    public Episode getNextEpisode() {
        return _index >= 0 && _index + 1 < _episodes.size() ? _episodes.get(_index + 1) : null;
    }

    public List<Episode> getEpisodes() {
        // Returns a read-only copy, so later page merges do not change a list a caller already
        // holds.
        return Collections.unmodifiableList(new ArrayList<>(_episodes));
    }

    public boolean contains(Episode episode) {
        return _episodes.contains(episode);
    }

    public boolean hasPrev() {
        // Also true when the previous episode is not loaded yet but the pager has a previous page,
        // so hasPrev can be true while movePrev returns null.
        return _index > 0 || _pager.hasPrevPage();
    }

    public boolean hasNext() {
        return (_index >= 0 && _index + 1 < _episodes.size()) || _pager.hasNextPage();
    }

    public Episode movePrev() {
        // Moves only within loaded episodes; crossing into another page depends on the prefetch
        // having merged it already.
        if (_index <= 0) {
            return null;
        }

        _index--;
        _prefetch();
        return getCurrentEpisode();
    }

    public Episode moveNext() {
        if (_index < 0 || _index + 1 >= _episodes.size()) {
            return null;
        }

        _index++;
        _prefetch();
        return getCurrentEpisode();
    }

    public boolean moveTo(Episode episode) {
        int index = _episodes.indexOf(episode);

        if (index == -1) {
            return false;
        }

        _index = index;
        _prefetch();
        return true;
    }

    /**
     * Loads the first page, which starts with the initial episode, and makes the initial episode the
     * current one (the first of the page when there is none).
     */
    public Observable<List<Episode>> load() {
        return _withEpisodeActions(_pager.nextPage())
            .observeOn(RxSchedulers.mainThread())
            .doOnNext(episodes -> {
                // Replaces rather than appends, so calling load again starts the list over.
                _episodes.clear();
                _episodes.addAll(episodes);
                int index = _episodes.indexOf(_pager.getInitialEpisode());
                // Example: a five-episode page with the initial episode third gives index 2; if
                // the initial episode is not in the page the index is 0, and an empty page gives
                // -1.
                _index = index != -1 ? index : (_episodes.isEmpty() ? -1 : 0);
                _prefetch();
            });
    }

    public Observable<PlaybackQueueChangedEvent> observe() {
        return _subject;
    }

    /**
     * Replaces the pager, keeping only the current episode, around which the new pager pages.
     */
    public void clearButKeepCurrent(EpisodesQueuePager pager) {
        Episode current = getCurrentEpisode();
        List<Episode> removed = new ArrayList<>(_episodes);
        // Lists every episode except the current one; observers are told of the removal before any
        // new page arrives.
        removed.remove(current);

        // Disposing pending requests and resetting the flags keeps a late result from the old
        // pager from merging into the new list.
        _subscriptions.clear();
        _loadingNext = false;
        _loadingPrev = false;
        _pager = pager;
        _episodes.clear();
        if (current != null) {
            _episodes.add(current);
        }
        _index = _episodes.isEmpty() ? -1 : 0;

        _subject.onNext(PlaybackQueueChangedEvent.removed(removed));

        // The new pager's first page starts with the current episode, which the queue holds already.
        _loadNext(true);
        // _loadNext above has already set its flag if it started a request, so this prefetch adds
        // at most a previous-page request.
        _prefetch();
    }

    public void release() {
        _subscriptions.clear();
        _loadingNext = false;
        _loadingPrev = false;
    }

    @Override
    public String toString() {
        return "{ EpisodesQueue container: " + getContainer() + ", episodes: " + _episodes.size() + ", current: " + getCurrentEpisode() + " }";
    }

    /**
     * Gives each episode of a page its local state (likes, plays, offline) through the repository.
     */
    private Observable<List<Episode>> _withEpisodeActions(Observable<List<Episode>> page) {
        // concatMap maps episodes one at a time in page order, and toList rebuilds the page, so an
        // error on any single episode fails the whole page.
        return page
            .flatMapIterable(episodes -> episodes)
            .concatMap(_repository::mapEpisodeActions)
            .toList()
            .toObservable();
    }

    private void _prefetch() {
        if (_index < 0) {
            return;
        }

        // Example: with 10 episodes, index 7 or higher requests the next page (7 + 2 >= 10), and
        // index 0 or 1 requests the previous one.
        if (_index + 2 >= _episodes.size()) {
            _loadNext(false);
        }

        if (_index <= 1) {
            _loadPrev();
        }
    }

    private void _loadNext(final boolean skipKnown) {
        if (_loadingNext || !_pager.hasNextPage()) {
            return;
        }

        _loadingNext = true;
        _subscriptions.add(_withEpisodeActions(_pager.nextPage())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<List<Episode>>() {
                @Override
                protected void _onNext(List<Episode> episodes) {
                    List<Episode> added = new ArrayList<>();
                    for (Episode episode : episodes) {
                        // skipKnown drops episodes the list already holds, as after
                        // clearButKeepCurrent, whose first page repeats the current episode;
                        // ordinary next pages are appended whole.
                        if (!skipKnown || !_episodes.contains(episode)) {
                            added.add(episode);
                        }
                    }

                    // The index of the first added episode is sent with the event so observers can
                    // insert at the same place.
                    int position = _episodes.size();
                    _episodes.addAll(added);
                    _loadingNext = false;

                    if (!added.isEmpty()) {
                        _subject.onNext(PlaybackQueueChangedEvent.added(added, position));
                    }
                }

                @Override
                protected void _onError(Throwable e) {
                    // Only the flag is cleared on failure, so a later prefetch can request again.
                    _loadingNext = false;
                }
            }));
    }

    private void _loadPrev() {
        if (_loadingPrev || !_pager.hasPrevPage()) {
            return;
        }

        _loadingPrev = true;
        _subscriptions.add(_withEpisodeActions(_pager.prevPage())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<List<Episode>>() {
                @Override
                protected void _onNext(List<Episode> episodes) {
                    // The previous page comes nearest first.
                    List<Episode> added = new ArrayList<>();
                    for (Episode episode : episodes) {
                        // Inserting each kept episode at index 0 reverses the page into list
                        // order; the current episode and any episode already held are skipped.
                        if (!ObjectUtil.safeEquals(episode, getCurrentEpisode()) && !_episodes.contains(episode)) {
                            added.add(0, episode);
                        }
                    }

                    _episodes.addAll(0, added);
                    // The index shifts by the number inserted so it still points at the same
                    // episode; e.g. index 1 with three new episodes becomes 4.
                    _index += added.size();
                    _loadingPrev = false;

                    if (!added.isEmpty()) {
                        _subject.onNext(PlaybackQueueChangedEvent.added(added, 0));
                    }
                }

                @Override
                protected void _onError(Throwable e) {
                    _loadingPrev = false;
                }
            }));
    }
}
