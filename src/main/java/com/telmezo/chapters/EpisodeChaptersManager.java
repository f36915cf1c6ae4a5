package com.telmezo.chapters;

import android.annotation.SuppressLint;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.LruCache;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.EpisodeChaptersAvailableEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps chapter lists for up to 10 episodes and answers which chapter is playing at a given
 * position, loading chapters when the playing episode changes.
 */
public class EpisodeChaptersManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(EpisodeChaptersManager.class);

    private final EventBus _bus;
    private final EpisodeRepository _repository;
    private final LruCache<Episode, List<EpisodeChapter>> _chapters;

    private Episode _lastEpisode;
    private EpisodeChapter _lastChapter;

    @SuppressLint("CheckResult")
    public EpisodeChaptersManager(EventBus bus, EpisodeRepository repository, Episode initialEpisode) {
        this._bus = bus;
        this._repository = repository;
        this._chapters = new LruCache<>(10);

        // Initialize episode chapters (if any)
        if (initialEpisode != null) {
            _loadChapters(initialEpisode);
        }

        // Subscribe to playback episode change
        bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackEpisodeChange());
    }

    public List<EpisodeChapter> getEpisodeChapters(Episode episode) {
        // If we have no episode, then there are no chapters to report
        if (episode == null) {
            return new ArrayList<>();
        }

        // When the episode as stitched ads, we don't report any chapter, because
        // we're currently unable to map the chapter marks to the stitched player
        if (episode.getHasStitchedAds()) {
            return new ArrayList<>();
        }

        // Get the list from the cache. If it's a cache miss if means we've not yet
        // requested chapters to the API
        List<EpisodeChapter> chapters = _chapters.get(episode);
        // Filling chapters are stripped, so callers only ever see chapters with a non-negative ID.
        return chapters != null ? _filterFillingChapters(chapters) : new ArrayList<>();
    }

    public EpisodeChapter getEpisodeChapterAtTime(Episode episode, long positionAt) {
        // If we have no episode, then there are no chapters to report
        if (episode == null) {
            return null;
        }

        // When the episode as stitched ads, we don't report any chapter, because
        // we're currently unable to map the chapter marks to the stitched player
        if (episode.getHasStitchedAds()) {
            return null;
        }

        // Get the list from the cache. If it's a cache miss if means we've not yet
        // requested chapters to the API
        List<EpisodeChapter> chapters = _chapters.get(episode);
        if (chapters == null) {
            return null;
        }

        // If the requested episode is the latest one we've returned, then
        // we first check if it's still possible to reuse it (because the
        // position is contained within its start/end time)
        if (ObjectUtil.safeEquals(episode, _lastEpisode) && _lastChapter != null) {
            // The cached chapter is reused only while startsAt <= positionAt < endsAt; otherwise a
            // fresh search runs.
            if (positionAt < _lastChapter.getStartsAt() || positionAt >= _lastChapter.getEndsAt()) {
                // Nothing to do
            } else {
                return _filterFillingChapter(_lastChapter);
            }
        }

        // Search for the matching chapter at the provider position
        _lastEpisode = episode;
        // The found chapter is remembered even if it is a filling one, so nearby positions in the
        // same gap skip the search too.
        _lastChapter = _binarySearch(chapters, positionAt);

        return _filterFillingChapter(_lastChapter);
    }

    private void _loadChapters(final Episode episode) {
        // If the API call has already been done we shouldn't redo it
        if (_chapters.get(episode) != null) {
            return;
        }

        // Pre-populate the chapters LRU cache
        LOGGER.debug("Loading chapters for episode " + episode.getEpisodeId());
        // An empty list is stored before the request, so further episode changes do not fire a
        // second API call while this one is pending.
        _chapters.put(episode, new ArrayList<>());

        // Call APIs to get the chapters
        _repository.getEpisodeChapters(episode.getEpisodeId())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<ApiPager<EpisodeChapter>>() {
                    @Override
                    protected void _onNext(final ApiPager<EpisodeChapter> pager) {
                        _onChaptersLoaded(episode, pager.getItems());
                    }

                    @Override
                    protected void _onError(Throwable e) {
                        LOGGER.warn("Unable to load chapters for episode " + episode.getEpisodeId() + ": " + e.getMessage());
                        // The placeholder is removed on error so a later episode change can retry
                        // the load.
                        _chapters.remove(episode);
                    }
                });
    }

    private void _onChaptersLoaded(Episode episode, List<EpisodeChapter> chapters) {
        // If there are no chapters we store an empty list in the cache and we're done
        if (chapters.size() == 0) {
            _chapters.put(episode, chapters);
            return;
        }

        // Fill the most recent chapter end time
        EpisodeChapter lastChapter = null;
        // A chapter with endsAt 0 ends where the next one starts; e.g. starts 0, 60 and 120 with
        // no end times give ends 60, 120 and then MAX_VALUE.
        for (EpisodeChapter chapter : chapters) {
            if (lastChapter != null && lastChapter.getEndsAt() == 0) {
                lastChapter.setEndsAt(chapter.getStartsAt());
            }

            lastChapter = chapter;
        }

        if (lastChapter != null) {
            // The last chapter is open ended so any position past its start still maps to it.
            lastChapter.setEndsAt(Long.MAX_VALUE);
        }

        // Create a list of filling chapters so that we always guarantee a chapter
        // for any position. A filling chapter has a negative chapter ID
        int chapterCounter = 1;
        long lastEndsAt = 0;

        List<EpisodeChapter> fillingChapters = new ArrayList<>(chapters.size() + 1);
        // This loop empties the list it was given, so the published event carries the chapters
        // taken back out of the filled list.
        while (chapters.size() > 0) {
            EpisodeChapter chapter = chapters.remove(0);

            if (chapter.getStartsAt() > lastEndsAt) {
                // Gaps before a chapter get a filling chapter with ID -1, -2 and so on; e.g. a
                // first chapter at 30 adds a filler covering 0 to 30.
                fillingChapters.add(_fillingChapter(chapterCounter++, lastEndsAt, chapter.getStartsAt()));
            }

            fillingChapters.add(chapter);

            lastEndsAt = chapter.getEndsAt();
        }

        // Populate the LRU cache
        _chapters.put(episode, fillingChapters);

        // Publish an event we've loaded the chapters
        _bus.publish(ListeningEventQueues.EPISODE_CHAPTERS_AVAILABLE, EpisodeChaptersAvailableEvent.create(episode, _filterFillingChapters(fillingChapters)));
    }

    private EpisodeChapter _fillingChapter(int num, long startsAt, long endsAt) {
        EpisodeChapter chapter = new EpisodeChapter(-num);
        chapter.setStartsAt(startsAt);
        chapter.setEndsAt(endsAt);
        return chapter;
    }

    private EpisodeChapter _filterFillingChapter(EpisodeChapter chapter) {
        return chapter == null || chapter.getChapterId() < 0 ? null : chapter;
    }

    private List<EpisodeChapter> _filterFillingChapters(List<EpisodeChapter> chapters) {
        List<EpisodeChapter> out = new ArrayList<>(chapters.size());
        for (EpisodeChapter chapter : chapters) {
            if (chapter.getChapterId() >= 0) {
                out.add(chapter);
            }
        }

        return out;
    }

    /**
     * Needs the list sorted by start time; it narrows to the last chapter whose start is at or
     * before the sought position.
     */
    private EpisodeChapter _binarySearch(List<EpisodeChapter> list, long sought) {
        if (list.size() == 0) {
            return null;
        }

        // Perform binary search
        while (list.size() > 1) {
            int to = list.size();
            int middle = list.size() / 2;

            if (sought >= list.get(middle).getStartsAt()) {
                list = list.subList(middle, to);
            } else {
                list = list.subList(0, middle);
            }
        }

        // At the end-of-search, let's double check the found chapter so that
        // we don't return any false-positive
        if (list.size() > 0 && list.get(0).getStartsAt() <= sought) {
            return list.get(0);
        }

        return null;
    }

    /**
     * Handle playback episode change
     */
    private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {

        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            // A null episode is ignored; chapters already cached stay in place.
            if (event.getEpisode() != null) {
                _loadChapters(event.getEpisode());
            }
        }
    }

}
