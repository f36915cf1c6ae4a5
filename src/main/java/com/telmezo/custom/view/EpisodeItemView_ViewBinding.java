/*
 * Connects EpisodeItemView's six view fields to the children with matching ids in a source view,
 * and clears them again on unbind. The constructor performs the lookups and assigns each result
 * straight into the target's fields. unbind drops the link to the target first, so a second call
 * throws instead of clearing twice.
 */
package com.telmezo.custom.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_53403.R;

public class EpisodeItemView_ViewBinding implements Unbinder {
  private EpisodeItemView target;

  public EpisodeItemView_ViewBinding(EpisodeItemView target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType fail with an exception that names the field if
    // the id is missing, so every one of these ids must be in the row's layout.
    target._title = Utils.findRequiredViewAsType(source, R.id.episode_item_title, "field '_title'", TextView.class);
    target._details = Utils.findRequiredViewAsType(source, R.id.episode_item_details, "field '_details'", TextView.class);
    // The live badge is only shown or hidden, so it is kept as a plain View with no type check.
    target._liveBadge = Utils.findRequiredView(source, R.id.episode_item_live_badge, "field '_liveBadge'");
    target._playIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_play, "field '_playIcon'", ImageView.class);
    target._pauseIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_pause, "field '_pauseIcon'", ImageView.class);
    target._loadingIcon = Utils.findRequiredViewAsType(source, R.id.episode_item_play_action_loading, "field '_loadingIcon'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EpisodeItemView target = this.target;
    // EpisodeItemView sets its unbinder reference to null after calling unbind, which keeps this
    // exception from being hit.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._details = null;
    target._liveBadge = null;
    target._playIcon = null;
    target._pauseIcon = null;
    target._loadingIcon = null;
  }
}
