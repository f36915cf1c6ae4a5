/*
 * Fills an episode's detail views twice: first from the episode it was built with, then again when
 * the repository delivers a fresh copy. The fetch runs on the io scheduler and reports on the main
 * thread. Its subscription lasts from onViewCreated to onDestroyView, where it is disposed. The
 * close button calls finish().
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

/**
 * Shows an episode's image, title, date, length and description, refreshed from the API.
 */
public class PlayerEpisodeInfoPresenter extends Presenter {
  DataManager _dataManager;
  EventBus _bus;
  CustomAppConfig _config;
  ImageLoader _imageLoader;
  EpisodeRepository _repository;

  /**
   * Not final, because the fetched copy replaces it and later redraws use the newer data.
   */
  private Episode _episode;
  private Disposable _subscription;

  /**
   * The episode must be non-null, since its id is read when the view is created.
   */
  public PlayerEpisodeInfoPresenter(Episode episode) {
    _episode = episode;
  }

  @Override
  public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
    super.onCreate(activity, savedInstanceState);
    Application.injector().inject(this);
  }

  @Override
  public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
    super.onViewCreated(activity, view, savedInstanceState);

    view.findViewById(R.id.episode_info_close).setOnClickListener(v -> finish());
    // Drawing first shows the passed episode while the fetch is in flight, and it stays shown if
    // the fetch delivers nothing.
    _hydrate();

    _subscription = _repository.getEpisode(_episode.getEpisodeId())
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.mainThread())
        .subscribeWith(new DefaultObserver<Episode>() {
          @Override
          protected void _onNext(Episode episode) {
            _episode = episode;
            // Skips the redraw when the presenter has no view, though _episode is still updated.
            if (getView() != null) {
              _hydrate();
            }
          }
        });
  }

  @Override
  public void onDestroyView(BaseActivity activity) {
    if (_subscription != null) {
      _subscription.dispose();
      _subscription = null;
    }
    super.onDestroyView(activity);
  }

  private void _hydrate() {
    View view = getView();
    // The activity formats the details line. With a published date it reads "<long date> ·
    // <rounded length>"; without one it shows only the length, with no separator.
    BaseActivity activity = getActivity();

    ((TextView) view.findViewById(R.id.episode_info_title)).setText(_episode.getTitle());
    ((TextView) view.findViewById(R.id.episode_info_details)).setText(
        (_episode.getPublishedAt() != null ? FormatUtil.formatHumanLongDate(activity, FormatUtil.parseISODateTimeUTC(_episode.getPublishedAt())) + " · " : "")
            + FormatUtil.formatRoundedHumanLength(activity, _episode.getDuration()));
    TextView description = view.findViewById(R.id.episode_info_description);
    // A null description clears the text instead of leaving old content. HTML markup in the
    // description is rendered as styled text.
    description.setText(_episode.getDescription() != null ? Html.fromHtml(_episode.getDescription()) : null);
    // Link coloring runs after setText, so it applies to the links in the new text.
    ViewUtil.applyLinksColor(activity, _dataManager.getApplication(), description);
    _imageLoader.loadFullwidth(activity, _episode.getImageOriginalUrl(), (ImageView) view.findViewById(R.id.episode_info_image));
  }
}
