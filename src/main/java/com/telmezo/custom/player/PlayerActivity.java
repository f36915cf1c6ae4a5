/*
 * Builds the player screen. After injection it sets the layout, installs the toolbar as the action
 * bar with an up arrow and no title, and colors the window from the app's data. The content comes
 * from three presenters joined into one, and the up arrow acts like the back key.
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.CompositeArrayPresenter;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;

import javax.inject.Inject;

/**
 * The player screen: the current episode's artwork and chapter, and the playback controls.
 */
public class PlayerActivity extends BaseActivity {

    @Inject
    DataManager _dataManager;

    @Inject
    EventBus _bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.injector().inject(this);

        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.player_toolbar);
        // setSupportActionBar must run first so that getSupportActionBar below returns this
        // toolbar rather than null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title keeps the toolbar from showing the activity's label.
        getSupportActionBar().setTitle("");
        ViewUtil.applyColor(this, _dataManager.getApplication(), getWindow());
    }

    @Override
    protected Presenter onCreatePresenter() {
        // The presenters are handed to the composite in this order.
        return new CompositeArrayPresenter(
            new PlayerEpisodeImagePresenter(),
            new PlayerCarouselPresenter(),
            new PlayerControlsPresenter()
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/player";
    }
}
