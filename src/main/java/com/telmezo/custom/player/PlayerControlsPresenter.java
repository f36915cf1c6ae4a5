/*
 * Drives the player control screen: it binds the views, reads the current state from the playback
 * manager and repaints the title, play button, progress, chapter marks, like heart and chat
 * indicator. All repainting goes through the _hydrate methods, which read the shared _episode and
 * _currentPlaybackState fields. _switchToEpisode sets _episode and then calls the full _hydrate.
 * Bus events arrive on the main thread and trigger a partial or full repaint. A 250 ms timer runs
 * only between onResume and onPause and refreshes progress unless the user is dragging the seek
 * bar. Injection in onCreate must come before onViewCreated, which reads the managers at once.
 */
package com.telmezo.custom.player;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.PlayButton;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.events.PlayerUIProgressChangeEvent;
import com.telmezo.custom.like.CustomLikedEpisodesManager;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.util.ActivityUtil;
import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.IndicatorImageButton;
import com.telmezo.custom.view.MarkedSeekBar;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.models.User;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.EpisodeChaptersAvailableEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class PlayerControlsPresenter extends Presenter
{
    /**
     * The two codes let onEnsureLoginResult tell whether the login check was started to like or to
     * unlike the episode.
     */
    private static final int REQUEST_LOGIN_FOR_LIKE   = ActivityUtil.nextRequestCode();
    private static final int REQUEST_LOGIN_FOR_UNLIKE = ActivityUtil.nextRequestCode();
    
    /* UI */
    @BindView(R.id.play_button) CircularPlayButton _playButton;
    @BindView(R.id.prev_episode_button) ImageButton _prevButton;
    @BindView(R.id.next_episode_button) ImageButton _nextButton;
    
    @BindView(R.id.episode_title) TextView _episodeTitle;
    
    @BindView(R.id.player_live_area) View _playerLiveArea;
    @BindView(R.id.player_podcast_area) View _playerPodcastArea;

    @BindView(R.id.player_progress_current) TextView _progressCurrent;
    @BindView(R.id.player_progress_total) TextView _progressTotal;
    @BindView(R.id.seekbar) MarkedSeekBar _seekbar;
    
    /**
     * Its heart state, not a separate flag, decides whether a click likes or unlikes.
     */
    @BindView(R.id.like_button) PlayerLikeButton _likeButton;
    @BindView(R.id.share_button) ImageButton _shareButton;

    @BindView(R.id.chapters_button) ImageButton _chaptersButton;
    @BindView(R.id.chat_button) IndicatorImageButton _chatButton;

    /* Managers */
    @Inject PlaybackManager         _playbackManager;
    @Inject EpisodeChaptersManager  _chaptersManager;
    @Inject ChatManager             _chatManager;
    @Inject CustomLikedEpisodesManager   _likeManager;
    @Inject CustomAppConfig         _config;
    @Inject DataManager     _dataManager;
    @Inject EpisodeRepository _episodesRepository;
    @Inject EventBus        _bus;
    
    /* Internal state */
    private Episode                 _episode;
    /**
     * Seeded from the manager in onViewCreated, then replaced on each PLAYBACK_STATE_CHANGE event.
     */
    private PlaybackManager.State   _currentPlaybackState;
    /**
     * True while the user drags the seek bar, so timer ticks don't move the thumb under the
     * finger.
     */
    private boolean _seeking;
    
    /* Subscriptions */
    private Disposable _busSubscription;
    /**
     * Lives only from onResume to onPause, unlike the bus subscription, which spans the view's
     * lifetime.
     */
    private Disposable _progressSubscription;
    private Disposable _likeSubcription;
    private Disposable _loadingSubscription;
    
    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) 
    {
        super.onCreate(activity, savedInstanceState);
        
        // Done here so every manager is set before onViewCreated reads _playbackManager and the
        // others.
        Application.injector().inject(this);
    }
    
    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) 
    {
        super.onViewCreated(activity, view, savedInstanceState);
        
        // Must run before _updateTheme and _switchToEpisode, because both write to the bound
        // views.
        ButterKnife.bind(this, view);
        
        _updateTheme();
        
        /* Initial state */
        _seeking = false;
        // Must be set before _switchToEpisode, whose _hydratePlaybackState switches on it. A
        // switch on a null enum throws.
        _currentPlaybackState = _playbackManager.getState();
       
        // The first full repaint, with whatever episode the manager is playing right now.
        _switchToEpisode(_playbackManager.getCurrentEpisode());

        /* Setup player */
        _seekbar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        
        /* Setup bus subscription */
        _busSubscription = new CompositeDisposable(
            _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated()),
            _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodeChanged()),
            _bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackSegmentChange()),
            _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackStateChange()),
            _bus.queue(ListeningEventQueues.EPISODE_CHAPTERS_AVAILABLE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleChaptersAvailable()),
            _chatManager.observeRealtimeUnreadMessages()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUnreadChange()),
            _bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleLikeStateChange()),
            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStateChange())
        );
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        
        /* 
         * Start progress timer. It runs only while resumed and is stopped in onPause().
         */
        _hydrateProgress();
        // Both are repainted at once, so the screen is current before the timer's first tick 250
        // ms later.
        _hydrateChapters();

        // Fires first after 250 ms, then every 250 ms on the main thread, until onPause disposes
        // it.
        _progressSubscription = RxSchedulers.mainThread()
            .schedulePeriodicallyDirect(
                new HandlePlaybackProgressUpdate(), 
                250L, 
                250L,
                TimeUnit.MILLISECONDS
            );
        
        // HandleEpisodeChanged switches chat only while resumed, so this catches any episode
        // change made while paused.
        if (_episode != null) {
            _chatManager.switchTo(_episode);
        }
    }

    @Override
    public void onPause() 
    {
        // Nulled after disposal, so a second onPause, or one without a prior onResume, does
        // nothing.
        if (_progressSubscription != null) {
            _progressSubscription.dispose();
            _progressSubscription = null;
        }
        
        super.onPause();
    }
    
    @Override
    public void onDestroyView(BaseActivity activity) 
    {
        // All three streams repaint views that go away with the view, so each one is cancelled
        // here before the super call.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }
        
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
            _loadingSubscription = null;
        }
        
        if (_likeSubcription != null) {
            _likeSubcription.dispose();
            _likeSubcription = null;
        }
        
        super.onDestroyView(activity);
    }
    
    /**
     * Tints the play, previous, next and seek bar views from the app data in DataManager. It runs
     * again on each USER_APPLICATION_DATA_UPDATED event.
     */
    private void _updateTheme()
    {
        UserApplication app = _dataManager.getApplication();
        
        ViewUtil.applyColor(getActivity(), app, _playButton);
        ViewUtil.applyColor((Context) getActivity(), app, (ImageButton) _playButton);
        ViewUtil.applyColor(getActivity(), app, _prevButton);
        ViewUtil.applyColor(getActivity(), app, _nextButton);
        ViewUtil.applyColor(getActivity(), app, _seekbar);
    }
    
    /**
     * A full repaint. Every step is synchronous except _fetchLike, whose result sets the heart
     * later on the main thread.
     */
    private void _hydrate()
    {
        _hydrateEpisode();
        _hydrateChapters();
        _hydrateUnread();
        _fetchLike();
        _hydratePlaybackState();
        _hydrateProgress();
    }
    
    /**
     * When no episode is shown it returns without touching the heart, which keeps its last state.
     */
    private void _fetchLike()
    {
        if (_episode == null) {
            return;
        }
        
        _likeSubcription = _likeManager.isEpisodeLiked(_episode)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<Boolean>() {
                @Override
                protected void _accept(Boolean isLiked) {
                    _hydrateLike(isLiked);
                }
            });
    }
    
    /**
     * A full heart is tinted with the app's primary color and an empty one with the secondary text
     * color, both multiplied into the icon.
     */
    private void _hydrateLike(boolean isLiked)
    {
        _likeButton.setHeartFull(isLiked);
        
        int color = isLiked 
            ? _dataManager.getApplication().getPrimaryColor() 
            : getResources().getColor(R.color.text_secondary_on_light); 
        
        _likeButton.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
    
    /**
     * The ad check comes first, so an ad inside a live episode still shows the podcast area. A
     * live episode makes the podcast area INVISIBLE, which keeps its space, and both ads and live
     * disable seeking.
     */
    private void _hydrateEpisode()
    {
        _episodeTitle.setText(_episode != null ? _episode.getTitle() : null);
        
        if (_playbackManager.isPlayingAd()) {
            _playerPodcastArea.setVisibility(View.VISIBLE);
            _playerLiveArea.setVisibility(View.GONE);
            _seekbar.setEnabled(false);
        }
        else if (_episode != null && _episode.isLive()) {
            _playerPodcastArea.setVisibility(View.INVISIBLE);
            _playerLiveArea.setVisibility(View.VISIBLE);
            _seekbar.setEnabled(false);
        }
        else {
            _playerPodcastArea.setVisibility(View.VISIBLE);
            _playerLiveArea.setVisibility(View.GONE);
            _seekbar.setEnabled(true);
        }
        
        ViewUtil.setEnabled(_prevButton, _playbackManager.canMovePrev());
        ViewUtil.setEnabled(_nextButton, _playbackManager.canMoveNext());
    }
    
    /**
     * Each chapter's start is cast to int to give a seek bar mark. During ads or with no episode
     * the list is empty, which clears the marks and disables the chapters button.
     */
    private void _hydrateChapters()
    {
        // Disable in case of ads.
        List<EpisodeChapter> chapters = !_playbackManager.isPlayingAd() && _episode != null 
            ? _chaptersManager.getEpisodeChapters(_episode)
            : new ArrayList<EpisodeChapter>();
        
        int[] marks = new int[chapters.size()];
        
        for (int i = 0; i < chapters.size(); i++) {
            marks[i] = (int)chapters.get(i).getStartsAt();
        }
        
        _seekbar.setMarks(marks);
        ViewUtil.setEnabled(_chaptersButton, chapters.size() > 0);
    }
    
    /**
     * LOADING and BUFFERING both show the buffering state, and every state other than those and
     * PLAYING shows paused.
     */
    private void _hydratePlaybackState()
    {
        switch (_currentPlaybackState) {
            case LOADING:
            case BUFFERING:
                _playButton.setState(PlayButton.State.BUFFERING, true);
                break;
                
            case PLAYING:
                _playButton.setState(PlayButton.State.PLAYING, true);
                break;
                
            default:
                _playButton.setState(PlayButton.State.PAUSED, true);
                break;
        }
    }
    
    /**
     * Example: during a 30000 ms ad at 12000 ms, the labels and seek bar use the ad's segment
     * values instead of the episode's. A duration of zero or less hides the total and sets the bar
     * to 0/0. Every call, and so every timer tick, also publishes a PLAYER_UI_PROGRESS_CHANGE
     * event. The int casts hold up to Integer.MAX_VALUE, about 24.8 days in milliseconds.
     */
    private void _hydrateProgress()
    {
        long position;
        long duration;
        
        // When playing an ad we display the ad position and duration, while for episodes 
        // we display the episode position/duration.
        if (_playbackManager.isPlayingAd()) {
            position = _playbackManager.getCurrentSegmentPosition();
        }
        else {
            position = _playbackManager.getPosition();
        }
        
        if (_playbackManager.isPlayingAd()) {
            duration = _playbackManager.getCurrentSegmentDuration();
        }
        else {
            duration = _playbackManager.getDuration();
        }
        
        _progressCurrent.setText(FormatUtil.formatMinutesMillis(position));
        
        if (duration > 0) {
            _progressTotal.setText(FormatUtil.formatMinutesMillis(duration));
            _progressTotal.setVisibility(View.VISIBLE);
            
            _seekbar.setMax((int)duration);
            _seekbar.setProgress((int)position);
        }
        else {
            _progressTotal.setText(FormatUtil.formatMinutesMillis(0));
            _progressTotal.setVisibility(View.GONE);
            
            _seekbar.setMax(0);
            _seekbar.setProgress(0);
        }

        /*
         * Publish event to notify progress changes.
         */
        _bus.publish(AppEventQueues.PLAYER_UI_PROGRESS_CHANGE, PlayerUIProgressChangeEvent.create(
            _playbackManager.getCurrentEpisode(), 
            position, 
            duration
        ));
    }
    
    /**
     * With no episode the indicator is always off. Otherwise it shows when the chat manager counts
     * one or more unread messages.
     */
    private void _hydrateUnread()
    {
        if (_episode != null) {
            _chatButton.setIndicator(_chatManager.getUnreadCount(_episode) > 0);
        }
        else {
            _chatButton.setIndicator(false);
        }
    }
    
    @OnClick(R.id.play_button) void onPlayClick()
    {
        _playbackManager.toggle();
    }
    
    @OnClick(R.id.prev_episode_button) void onPreviusEpisodeClick()
    {
        _playbackManager.movePrev();
    }
    
    @OnClick(R.id.next_episode_button) void onNextEpisodeClick()
    {
        _playbackManager.moveNext();
    }
    
    @OnClick(R.id.chapters_button) void onChaptersClick()
    {
        if (_episode == null) {
            return;
        }
        
        NavigationHelper.openChapters(getActivity(), _episode);
    }
    
    @OnClick(R.id.share_button) void onShareClick()
    {
        if (_episode == null) {
            return;
        }
        
        NavigationHelper.shareEpisode(getActivity(), _config, _episode);
    }
    
    /**
     * A full heart asks for an unlike and an empty one for a like. The actual change happens only
     * in onEnsureLoginResult, once the login check succeeds.
     */
    @OnClick(R.id.like_button) void onLikeEpisodeClick()
    {                
        ensureLogin(
            _likeButton.isHeartFull() ? REQUEST_LOGIN_FOR_UNLIKE : REQUEST_LOGIN_FOR_LIKE, 
            null
        );
    }
    
    @OnClick(R.id.chat_button) void onChatClick()
    {
        if (_episode == null) {
            return;
        }
        
        NavigationHelper.openChat(getActivity(), _episode);
    }
   
    /**
     * The request is consumed only when login succeeded and an episode is shown. A failed login,
     * or any other request code, goes to the super implementation.
     */
    @Override
    public void onEnsureLoginResult(
        int requestCode, 
        Bundle extra, 
        boolean result, 
        User user
    ) {
        if (result && _episode != null) {
            if (requestCode == REQUEST_LOGIN_FOR_LIKE) {
                _likeManager.likeEpisode(_episode);
                return;
            } 
            else if (requestCode == REQUEST_LOGIN_FOR_UNLIKE) {
                _likeManager.unlikeEpisode(_episode);
                return;
            }
        }
        
        super.onEnsureLoginResult(requestCode, extra, result, user);
    }
    
    /**
     * Repaints at once with the data known so far. It then cancels any earlier live-episode fetch,
     * so a late result for a previous episode can't overwrite the new one.
     */
    private void _switchToEpisode(Episode episode)
    {
        _episode = episode;
        
        /* Refresh UI */
        _hydrate();
        
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
        }
        
        /* 
         * Fetch full episode data for live episodes.
         */
        if (_episode != null && _episode.isLive()) {
            // Live episodes are reloaded from the repository on the io scheduler.
            // HandleEpisodeUpdated then swaps in the full copy on the main thread.
            _loadingSubscription = _episodesRepository.getEpisode(_episode.getEpisodeId())
               .subscribeOn(RxSchedulers.io())
               .observeOn(RxSchedulers.mainThread())
               .subscribeWith(new HandleEpisodeUpdated());
        }
    }
    
    /**
     * Replaces _episode with the fetched copy and repaints everything, including a fresh like
     * lookup.
     */
    private class HandleEpisodeUpdated extends DefaultObserver<Episode> 
    {
        @Override
        protected void _onNext(Episode episode)
        {
            _episode = episode;
            
            /* Refresh UI */
            _hydrate();
        }
    }
    
    /**
     * Only LOGOUT is handled and it empties the heart. A login doesn't refetch the like state
     * here.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent>
    {        
        @Override
        protected void _accept(AuthStateChangeEvent event)
        {
            if (event.getState() == AuthStateChangeEvent.State.LOGOUT) {
                _hydrateLike(false);
            }
        }
    }
    
    /**
     * Events whose episode list doesn't contain the shown episode are ignored. ADDED fills the
     * heart, and any other state empties it.
     */
    private class HandleLikeStateChange extends DefaultConsumer<LikedEpisodeStateChangeEvent>
    {        
        @Override
        protected void _accept(LikedEpisodeStateChangeEvent event)
        {
            if (!event.getEpisodes().contains(_episode)) {
                return;
            }
            
            _hydrateLike(event.getState() == LikedEpisodeStateChangeEvent.State.ADDED);
        }
    }
    
    /**
     * Events for other episodes are skipped. The indicator is recomputed from the chat manager's
     * count, not from the event.
     */
    private class HandleUnreadChange extends DefaultConsumer<ChatManager.ChatUnreadChange>
    {
        @Override
        protected void _accept(ChatManager.ChatUnreadChange event)
        {
            if (!ObjectUtil.safeEquals(_episode, event.getEpisode())) {
                return;
            }
            
            _hydrateUnread();   
        }
    }

    /**
     * Every chapters event repaints the marks, whatever episode it concerns, because
     * _hydrateChapters re-reads chapters for _episode.
     */
    private class HandleChaptersAvailable extends DefaultConsumer<EpisodeChaptersAvailableEvent>
    {
        @Override
        protected void _accept(EpisodeChaptersAvailableEvent event)
        {
            _hydrateChapters();
        }
    }

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent>
    {
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event)
        {
            _updateTheme();
        }
    }
    
    /**
     * The isResumed check guards a tick that runs after onPause. The _seeking check keeps the
     * dragged position from being overwritten.
     */
    private class HandlePlaybackProgressUpdate extends DefaultRunnable
    {
        @Override
        protected void _run()
        {
            if (isResumed() && !_seeking) {
                _hydrateProgress();
            }
        }
    }
    
    /**
     * The episode area is repainted too, because the ad state and the prev/next availability can
     * change with playback state.
     */
    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent>
    {
        @Override
        protected void _accept(PlaybackStateChangeEvent event)
        {
            _currentPlaybackState = event.getState();
            
            _hydratePlaybackState();
            _hydrateEpisode();
        }
    }
    
    /**
     * A segment change, such as moving between an ad and the episode, alters the ad flag, so
     * everything is repainted.
     */
    private class HandlePlaybackSegmentChange extends DefaultConsumer<PlaybackSegmentChangeEvent>
    {
        @Override
        protected void _accept(PlaybackSegmentChangeEvent event)
        {
            _hydrate();
        }
    }
        
    /**
     * _switchToEpisode runs always. The chat switch waits for onResume when the screen isn't
     * resumed.
     */
    private class HandleEpisodeChanged extends DefaultConsumer<PlaybackEpisodeChangeEvent>
    {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event)
        {
            _switchToEpisode(event.getEpisode());
            
            // Switch chat only while resumed; onResume() handles it otherwise.
            if (!isResumed()) {
                return;
            }
            
            _chatManager.switchTo(_episode);
        }
    }
    
    /**
     * During a drag it publishes progress events for the episode being seeked. On release it seeks
     * and resumes playback.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Non-null only between onStartTrackingTouch and onStopTrackingTouch, so no events are
         * published outside a drag.
         */
        private Episode seekingEpisode;
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // The time label follows every change, timer-driven ones included. Only during a drag
            // does the code go on to publish an event.
            _progressCurrent.setText(FormatUtil.formatMinutesMillis(progress));
            
            if (seekingEpisode == null) {
                return;
            }
            
            /*
             * Follow the episode currently being played.
             */
            Episode currentEpisode = _playbackManager.getCurrentEpisode();
                
            // If playback moves to another episode mid-drag, the events that follow name the new
            // episode.
            if (seekingEpisode != currentEpisode) {
                this.seekingEpisode = currentEpisode;
            }
            
            /*
             * Publish event to notify progress changes while seeking.
             */
            _bus.publish(AppEventQueues.PLAYER_UI_PROGRESS_CHANGE, PlayerUIProgressChangeEvent.create(
                seekingEpisode, 
                (long)seekBar.getProgress(), 
                _playbackManager.getDuration()
            ));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // Setting _seeking stops the timer's repaints until the drag ends.
            _seeking = true;
            seekingEpisode = _playbackManager.getCurrentEpisode();
            
            if (seekingEpisode != null) {
                /*
                 * Publish event to notify progress changes while seeking.
                 */
                _bus.publish(AppEventQueues.PLAYER_UI_PROGRESS_CHANGE, PlayerUIProgressChangeEvent.create(
                    seekingEpisode, 
                    (long)seekBar.getProgress(), 
                    _playbackManager.getDuration()
                ));
            }
        }

        /**
         * The final event goes out first, then the state is reset. The seek and play calls then
         * use the released position, so letting go always starts playback, even from pause.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Send the final progress event for the episode being seeked.
            if (seekingEpisode != null) {
                /*
                 * Publish event to notify progress changes while seeking.
                 */
                _bus.publish(AppEventQueues.PLAYER_UI_PROGRESS_CHANGE, PlayerUIProgressChangeEvent.create(
                    seekingEpisode, 
                    (long)seekBar.getProgress(), 
                    _playbackManager.getDuration()
                ));
            }
            
            // Reset status
            _seeking        = false;
            seekingEpisode  = null;
            
            // Progress shares the scale _hydrateProgress set from the manager's position and
            // duration, so it can be passed straight back.
            _playbackManager.seek(seekBar.getProgress());
            _playbackManager.play();
        }

    }
}
