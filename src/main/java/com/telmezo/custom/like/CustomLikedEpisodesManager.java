package com.telmezo.custom.like;

import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.events.UserCollectionEventQueues;

import io.reactivex.Observable;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the episode's like state optimistic: the local change is published at once and undone only
 * if the backend call fails.
 */
public class CustomLikedEpisodesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(CustomLikedEpisodesManager.class);

    // ------------------------------------------------------------------------
    // Objects

    private final EventBus _bus;
    private final UserManager _userManager;
    private final LikedEpisodesRepository _repository;

    // ------------------------------------------------------------------------
    // Constructors

    public CustomLikedEpisodesManager(EventBus bus, UserManager userManager, LikedEpisodesRepository likedEpisodesRepository) {
        _bus = bus;
        _userManager = userManager;
        _repository = likedEpisodesRepository;
    }

    // ------------------------------------------------------------------------
    // Public API

    /**
     * Like an episode for the logged in user.
     */
    public void likeEpisode(final Episode episode) {
        // Do not even try if the user is not authenticated
        if (!_userManager.isUserLogged()) {
            return;
        }

        LOGGER.info("Like-ing episode " + episode.getEpisodeId());

        // Mark the episode as liked now
        episode.setLikedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        // Update local copy of data
        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));

        // Update BE
        Observable<Void> likeObservable = _repository.likeEpisodeApi(
                _userManager.getLoggedUser(),
                _userManager.getApiToken(),
                episode,
                episode.getLikedAt());

        // Network work runs on the io scheduler; the error handler runs on the main thread, so the
        // undo event is published there. A successful call needs no further action.
        likeObservable
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    protected void _onError(Throwable error) {
                        LOGGER.error("Got an error while like-ing episode. Message: " + error.getMessage(), error);

                        // Undo action
                        episode.setLikedAt(null);
                        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(episode));
                    }
                });
    }

    /**
     * Unlike the episode for the logged in user.
     *
     */
    public void unlikeEpisode(final Episode episode) {
        // Do not even try if the user is not authenticated
        if (!_userManager.isUserLogged()) {
            return;
        }

        LOGGER.info("Unlike-ing episode " + episode.getEpisodeId());

        // Keep the previous liked date so we can undo the changes, if BE request fails
        final String previousLikedAt = episode.getLikedAt();
        episode.setLikedAt(null);

        // Update local copy of data
        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(episode));

        // Update BE
        Observable<Void> unlikeObservable = _repository.unlikeEpisodeApi(
                _userManager.getLoggedUser(),
                _userManager.getApiToken(),
                episode,
                FormatUtil.formatISODateTimeUTC(new Date()));

        unlikeObservable
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<Void>() {
                    @Override
                    protected void _onError(Throwable error) {
                        LOGGER.error("Got an error while unlike-ing episode. Message: " + error.getMessage(), error);

                        // Undo action
                        episode.setLikedAt(previousLikedAt);
                        _bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(episode));
                    }
                });
    }

    /**
     * Determine whether an episode is liked by logged in user.
     *
     */
    public Observable<Boolean> isEpisodeLiked(Episode episode) {
        // Emitted first, so observers get false at once before the repository lookup answers.
        final Boolean initialValue = false;

        // If user is authenticated, determine if the episode is liked according
        // to local data
        if (!_userManager.isUserLogged()) {
            return Observable.just(initialValue);
        }

        // Logged-out users always get a single false; otherwise false is followed by the
        // repository's values.
        return _repository
                .getUserLikeEpisode(_userManager.getLoggedUserId(), episode.getEpisodeId())
                .subscribeOn(RxSchedulers.io())
                .startWith(initialValue);
    }

}
