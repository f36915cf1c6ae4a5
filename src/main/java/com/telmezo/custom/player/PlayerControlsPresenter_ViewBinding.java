/*
 * Binds the views of the player controls to a PlayerControlsPresenter's fields and routes seven
 * button clicks to its handler methods. The constructor looks up every view under the given source
 * view, failing if a required view is missing or of the wrong type, and then attaches click
 * listeners. unbind reverses both steps and may run only once per binding.
 */
package com.telmezo.custom.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.view.CircularPlayButton;
import com.telmezo.custom.view.IndicatorImageButton;
import com.telmezo.custom.view.MarkedSeekBar;
import com.telmezo.custom.prod.app_53403.R;

/**
 * Holds the target until unbind. It also keeps the clickable views, so their listeners can still
 * be removed after the target's fields are nulled.
 */
public class PlayerControlsPresenter_ViewBinding implements Unbinder {
  private PlayerControlsPresenter target;

  /**
   * The same seven views, in the same order, that get listeners below. unbind walks this array
   * because by then the target's fields are already null.
   */
  private final View[] _clickViews;

  public PlayerControlsPresenter_ViewBinding(final PlayerControlsPresenter target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the view is missing or cannot be cast to
    // the given class.
    target._playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field '_playButton'", CircularPlayButton.class);
    target._prevButton = Utils.findRequiredViewAsType(source, R.id.prev_episode_button, "field '_prevButton'", ImageButton.class);
    target._nextButton = Utils.findRequiredViewAsType(source, R.id.next_episode_button, "field '_nextButton'", ImageButton.class);
    target._episodeTitle = Utils.findRequiredViewAsType(source, R.id.episode_title, "field '_episodeTitle'", TextView.class);
    // The two areas are bound as plain View with no cast, and they get no click listener.
    target._playerLiveArea = Utils.findRequiredView(source, R.id.player_live_area, "field '_playerLiveArea'");
    target._playerPodcastArea = Utils.findRequiredView(source, R.id.player_podcast_area, "field '_playerPodcastArea'");
    target._progressCurrent = Utils.findRequiredViewAsType(source, R.id.player_progress_current, "field '_progressCurrent'", TextView.class);
    target._progressTotal = Utils.findRequiredViewAsType(source, R.id.player_progress_total, "field '_progressTotal'", TextView.class);
    target._seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field '_seekbar'", MarkedSeekBar.class);
    target._likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field '_likeButton'", PlayerLikeButton.class);
    target._shareButton = Utils.findRequiredViewAsType(source, R.id.share_button, "field '_shareButton'", ImageButton.class);
    target._chaptersButton = Utils.findRequiredViewAsType(source, R.id.chapters_button, "field '_chaptersButton'", ImageButton.class);
    target._chatButton = Utils.findRequiredViewAsType(source, R.id.chat_button, "field '_chatButton'", IndicatorImageButton.class);

    // Built before the listeners are set. Each entry is non-null, because a required lookup above
    // would have thrown otherwise.
    _clickViews = new View[] { target._playButton, target._prevButton, target._nextButton, target._likeButton, target._shareButton, target._chaptersButton, target._chatButton };
    // DebouncingOnClickListener ignores a click that comes right after one it has just handled, so
    // a quick double tap runs the handler once.
    target._playButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target._prevButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviusEpisodeClick();
      }
    });
    target._nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextEpisodeClick();
      }
    });
    target._likeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeEpisodeClick();
      }
    });
    target._shareButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target._chaptersButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChaptersClick();
      }
    });
    target._chatButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerControlsPresenter target = this.target;
    // A second unbind throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the presenter drop its references to views from a layout that is
    // going away.
    target._playButton = null;
    target._prevButton = null;
    target._nextButton = null;
    target._episodeTitle = null;
    target._playerLiveArea = null;
    target._playerPodcastArea = null;
    target._progressCurrent = null;
    target._progressTotal = null;
    target._seekbar = null;
    target._likeButton = null;
    target._shareButton = null;
    target._chaptersButton = null;
    target._chatButton = null;

    // Removing the listeners detaches the anonymous listeners, each of which holds the target,
    // from the views.
    for (View view : _clickViews) {
      view.setOnClickListener(null);
    }
  }
}
