/*
 * Hosts the main screen. After injection and view binding, it installs the toolbar and listens on
 * the event bus for data manager state changes, and it leaves for the expired screen once the
 * state is EXPIRED. Each resume checks whether the latest terms of service must be accepted and
 * opens that prompt if so. The bus subscription is created in onCreate and disposed in onDestroy,
 * so events are handled only while the activity exists.
 */
package com.telmezo.custom.main;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.tos.TosManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MainActivity extends BaseActivity {

    /**
     * Runs on the main thread because the subscription in onCreate observes there, and it re-reads
     * the manager's state instead of using anything from the event.
     */
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            _onStateChange();
        }
    }

    // -------------------------------------------------------------------------
    // Injected objects

    @Inject
    EventBus _bus;

    @Inject
    DataManager _dataManager;

    @Inject
    TosManager _tosManager;

    @BindView(R.id.toolbar)
    Toolbar _toolbar;

    // ------------------------------------------------------------------------
    // Objects

    private Disposable _subscription;

    // ------------------------------------------------------------------------
    // Activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before ButterKnife.bind so the toolbar view exists to be bound.
        setContentView(R.layout.activity_main);

        // Inject dependencies
        Application.injector().inject(this);
        ButterKnife.bind(this);

        // Setup toolbar
        setSupportActionBar(_toolbar);

        // Configure event subscriptions
        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange());
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps state events from reaching a destroyed activity,
        // and nulling the field makes a second call harmless.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from any other screen re-evaluates the prompt.
        if (_tosManager.shouldPromptAcceptLatestTos()) {
            NavigationHelper.openAcceptLatestTos(this);
        }
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new MainPresenter();
    }

    // ------------------------------------------------------------------------
    // Internal API

    private void _onStateChange() {
        // Any state other than EXPIRED is ignored; on EXPIRED the expired screen opens and this
        // activity finishes so it does not stay behind it.
        if (_dataManager.getState() != DataManager.State.EXPIRED) {
            return;
        }

        NavigationHelper.openExpired(this);
        finish();
    }

    // ------------------------------------------------------------------------
    // Template methods

    @Override
    protected String _getAnalyticsScreenName() {
        return "/";
    }

}
