/*
 * Hosts the episode chat screen: it inflates the chat layout, makes its toolbar the action bar
 * with a title and an up button, and hands the screen's behaviour to two presenters built from an
 * Episode read out of the launching intent. The up button acts like back, and the analytics screen
 * name is a fixed path.
 */
package com.telmezo.custom.player.chat;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.CompositeArrayPresenter;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.JsonUtil;

public class ChatActivity extends BaseActivity {
    @Inject
    DataManager _dataManager;

    @BindView(R.id.chat_toolbar)
    Toolbar _toolbar;

    // -------------------------------------------------------------------------------------------

    public ChatActivity() {
        // Injection runs in the constructor, so _dataManager is already set when onCreatePresenter
        // passes it on.
        Application.injector().inject(this);
    }

    // -------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and binding must happen before
        // _prepareToolbar, because _toolbar stays null until it is bound.
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        _prepareToolbar();
    }

    @SuppressWarnings("ConstantConditions")
    private void _prepareToolbar() {
        // Set the toolbar as action bar
        setSupportActionBar(_toolbar);

        // Setup the toolbar title
        getSupportActionBar().setTitle(getResources().getString(R.string.chat_toolbar_title));

        // Setup back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected Presenter onCreatePresenter() {
        // The intent's "episode" extra holds JSON decoded with EpisodeJsonParser.DECODER; the
        // message list presenter and the form presenter both receive this same Episode object.
        final Episode episode = JsonUtil.safeJsonDecode(getIntent()
                .getExtras().getString("episode"), EpisodeJsonParser.DECODER);

        return new CompositeArrayPresenter(
                new ChatMessagesPresenter(episode, _dataManager),
                new ChatFormPresenter(episode)
        );
    }

    // -------------------------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in _prepareToolbar; returning true marks the
        // item as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Any other menu item falls back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------------------------

    @Override
    protected String _getAnalyticsScreenName() {
        // The same screen name is reported whatever episode is shown.
        return "/player/chat";
    }
}
