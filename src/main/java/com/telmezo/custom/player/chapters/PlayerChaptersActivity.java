/*
 * Hosts the chapter list screen for one episode. The episode arrives as a JSON string in the
 * episode intent extra and is decoded when the presenter is created. It is then handed to
 * PlayerChaptersPresenter, which loads and shows the chapters. onCreate sets the layout, binds the
 * toolbar and makes it the action bar with an up arrow, and the up arrow goes back like the back
 * button.
 */
package com.telmezo.custom.player.chapters;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.JsonUtil;

public class PlayerChaptersActivity extends BaseActivity {
    @BindView(R.id.chapters_toolbar)
    Toolbar _toolbar;

    @Override
    protected String _getAnalyticsScreenName() {
        return "/player/chapters";
    }

    @Override
    protected Presenter onCreatePresenter() {
        // The intent must carry extras, since getExtras() is dereferenced directly.
        final Episode episode = JsonUtil.safeJsonDecode(
            getIntent().getExtras().getString("episode"),
            EpisodeJsonParser.DECODER
        );

        return new PlayerChaptersPresenter(episode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapters);
        // Binding comes after setContentView so the toolbar is already in the view tree.
        ButterKnife.bind(PlayerChaptersActivity.this);

        // Setup toolbar
        _prepareToolbar();
    }

    //
    // PRIVATES
    //

    private void _prepareToolbar() {
        setSupportActionBar(_toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.chapters_toolbar_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button instead of starting a parent activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
