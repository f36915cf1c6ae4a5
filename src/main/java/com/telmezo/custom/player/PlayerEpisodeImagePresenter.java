/*
 * Keeps the player's artwork in step with playback by polling once a second on the main thread
 * between onResume and onPause. Each tick picks a URL: the playing ad's medium-rectangle banner,
 * else the current chapter's image, else the content image. A URL is loaded only when it differs
 * from the last one loaded, so a still image is not reloaded every second. Banner images also get
 * impression tracking and a click handler, which are removed when the artwork returns to content.
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ads.AudioAdBannerOnClick;
import com.telmezo.custom.ads.AudioAdBannerOnImpression;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.EpisodeChapter;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The player's artwork: the ad's banner while an ad plays, else the current chapter's image, else
 * the episode's.
 */
public class PlayerEpisodeImagePresenter extends Presenter {
    EventBus _bus;
    ImageLoader _imageLoader;
    PlaybackManager _playbackManager;
    EpisodeChaptersManager _chaptersManager;
    DataManager _dataManager;

    private ImageView _image;
    /**
     * The URL last handed to the image loader. It is not reset on pause, so resuming on the same
     * image loads nothing.
     */
    private String _shownUrl;
    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);
        _image = view.findViewById(R.id.player_episode_image);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires at once and then every second, on the main thread because _hydrate touches the
        // view.
        _subscription = Observable.interval(0, 1, TimeUnit.SECONDS, RxSchedulers.mainThread())
            .subscribe(tick -> _hydrate());
    }

    @Override
    public void onPause() {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
        super.onPause();
    }

    private void _hydrate() {
        AudioAd ad = _playbackManager.isPlayingAd() ? _playbackManager.getCurrentPlayingAd() : null;
        // An ad with no banner of this size gives null here, and the code below then shows the
        // chapter or content image instead.
        AudioAdBanner banner = ad != null ? ad.getBanner(AudioAdBanner.Size.MEDIUM_RECT) : null;

        if (banner != null) {
            // Example: the ad's banner is URL A. The first tick loads A with its impression
            // callback and click handler; later ticks find _shownUrl equal to A and do nothing.
            if (!ObjectUtil.safeEquals(_shownUrl, banner.getContent())) {
                _shownUrl = banner.getContent();
                _imageLoader.loadFullwidth(getActivity(), banner.getContent(), _image, new AudioAdBannerOnImpression(_bus, ad, banner));
                _image.setOnClickListener(new AudioAdBannerOnClick(getActivity(), _bus, ad, banner));
            }
            // Returning skips the chapter lookup, so the banner stays up for as long as the ad
            // plays.
            return;
        }

        EpisodeChapter chapter = _playbackManager.getCurrentEpisode() != null
            ? _chaptersManager.getEpisodeChapterAtTime(_playbackManager.getCurrentEpisode(), _playbackManager.getPosition())
            : null;
        // A chapter without its own image falls back to the content image, not to the previous
        // chapter's image.
        String url = chapter != null && chapter.getImageOriginalUrl() != null ? chapter.getImageOriginalUrl() : _playbackManager.getCurrentContentImageUrl();

        if (!ObjectUtil.safeEquals(_shownUrl, url)) {
            _shownUrl = url;
            // Removes any banner click handler left over from an ad, so tapping the episode art
            // does nothing.
            _image.setOnClickListener(null);
            _imageLoader.loadFullwidth(getActivity(), url, _image);
        }
    }
}
