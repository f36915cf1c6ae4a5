/*
 * Builds the expired screen from the store app name and the user application's help email. It then
 * listens on the data-manager state queue until the manager reports READY, and at that point opens
 * the main screen and finishes. The bus subscription lives from onCreate to onDestroy.
 */
package com.telmezo.custom.expired;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Shown while the app's software subscription is not active. The data manager re-syncs each time
 * the app returns to the foreground; once the subscription is active again the main screen opens.
 */
public class ExpiredActivity extends BaseActivity {

    @Inject
    DataManager _dataManager;

    @Inject
    EventBus _bus;

    @Inject
    CustomAppConfig _config;

    private Disposable _subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the lines below, because they read _config and _dataManager.
        Application.injector().inject(this);

        // The layout has to be set before findViewById can find the message and help views.
        setContentView(R.layout.activity_expired);

        ((TextView) findViewById(R.id.expired_message)).setText(getResources().getString(R.string.expired_message, _config.getStoreAppName()));

        UserApplication application = _dataManager.getApplication();
        // Null when either the application or its email is missing; the help view is then hidden,
        // so its listener never fires with a null address.
        final String helpEmail = application != null ? application.getHelpEmail() : null;
        View help = findViewById(R.id.expired_help);
        help.setVisibility(helpEmail != null ? View.VISIBLE : View.GONE);
        help.setOnClickListener(v -> NavigationHelper.openMail(ExpiredActivity.this, helpEmail));

        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops state events from calling finish or opening screens on an activity that
        // is already destroyed.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/expired";
    }

    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            // Any state but READY, including EXPIRED again after a re-sync, keeps this screen
            // open.
            if (_dataManager.getState() != DataManager.State.READY) {
                return;
            }

            NavigationHelper.openMain(ExpiredActivity.this);
            finish();
        }
    }
}
