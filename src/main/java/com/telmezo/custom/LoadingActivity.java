package com.telmezo.custom;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * The launcher screen: waits for the data manager, then opens the main screen when the app is
 * ready, the expired screen when its subscription is not active, or shows the retry view on error.
 */
public class LoadingActivity extends BaseActivity {

    @Inject
    DataManager _dataManager;

    @Inject
    EventBus _bus;

    View _loading;
    View _errorView;

    private Disposable _subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application.injector().inject(this);

        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        _subscription = _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange());

        _onStateChange();
    }

    @Override
    protected void onDestroy() {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroy();
    }

    void onRetryClick(View view) {
        _dataManager.init();
    }

    private void _onStateChange() {
        DataManager.State state = _dataManager.getState();

        _loading.setVisibility(state == DataManager.State.ERROR ? View.GONE : View.VISIBLE);
        _errorView.setVisibility(state == DataManager.State.ERROR ? View.VISIBLE : View.GONE);

        if (state == DataManager.State.READY) {
            NavigationHelper.openMain(this);
            finish();
        } else if (state == DataManager.State.EXPIRED) {
            NavigationHelper.openExpired(this);
            finish();
        }
    }

    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            _onStateChange();
        }
    }
}
