/*
 * Opens a dialog for one episode. The episode given at construction is kept and handed to a
 * PlayerEpisodeInfoPresenter, which fills the layout set in onCreate.
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.dialog.BaseDialog;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.Episode;

/**
 * A sliding dialog with an episode's details.
 */
public class PlayerEpisodeInfoDialog extends BaseDialog {
  private final Episode _episode;

  public PlayerEpisodeInfoDialog(BaseActivity activity, Episode episode) {
    super(activity);
    _episode = episode;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This layout must contain the views the presenter looks up, such as the close button and the
    // info fields.
    setContentView(R.layout.dialog_player_episode_info);
  }

  @Override
  protected Presenter onCreatePresenter() {
    return new PlayerEpisodeInfoPresenter(_episode);
  }

  @Override
  protected String _getAnalyticsScreenName() {
    return "/episode/info";
  }
}
