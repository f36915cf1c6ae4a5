/*
 * Keeps the user on a terms-of-service acceptance screen until the terms are accepted, the user
 * logs out, or the data manager reports EXPIRED. onCreate injects dependencies, inflates the
 * layout, installs the toolbar and subscribes to three event-bus queues on the main thread. Each
 * queue has a small consumer that may call finish(), so the screen closes only in reaction to
 * events. The page itself is shown by the presenter from onCreatePresenter. The options menu
 * offers support email and logout, and the back button is swallowed.
 */
package com.telmezo.custom.tos;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AcceptTosUpdateActivity extends BaseActivity {
    @BindView(R.id.tos_toolbar) Toolbar _toolbar;
    @Inject EventBus _bus;
    @Inject UserManager _userManager;
    @Inject DataManager _dataManager;
    @Inject CustomAppSupportManager _supportManager;

    /**
     * Holds all three bus subscriptions as one CompositeDisposable so that onDestroy can cancel
     * them together. It is null before onCreate and after disposal.
     */
    private Disposable _busSubscription;

    /**
     * Supplies a fresh AcceptTosUpdatePresenter, which loads the terms page in the web view and
     * drives the accept or exit flow. The activity itself only handles the toolbar, menu and bus
     * events.
     */
    @Override
    protected Presenter onCreatePresenter() {
        return new AcceptTosUpdatePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before the subscriptions below, which dereference _bus. It also
        // has to come before onCreateOptionsMenu, which reads _userManager and _dataManager.
        Application.injector().inject(this);

        // Inflate the content
        setContentView(R.layout.tos_activity);
        // Binding must follow setContentView because it looks up tos_toolbar in the inflated
        // layout. setSupportActionBar on the next line needs that bound toolbar, otherwise
        // getSupportActionBar would have nothing to return.
        ButterKnife.bind(this);

        setSupportActionBar(_toolbar);
        // Hiding Up leaves the toolbar with no way back out. The screen is left only through the
        // menu actions or the bus handlers.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        // Every queue is observed on the main thread so the handlers call finish() on the UI
        // thread.
        _busSubscription = new CompositeDisposable(
            _bus.queue(EventQueues.LOGGED_USER_UPDATE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleLoggedUserUpdate()),
            _bus.queue(EventQueues.AUTH_STATUS_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleAuthStateChange()),
            _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleDataManagerStateChange())
        );
    }

    @Override
    protected void onDestroy() {
        // The null check plus the reset below make a repeated onDestroy a no-op instead of a
        // second dispose.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Visibility is computed from the state at menu creation time. For example, a logged-in user
     * whose application has a null help email sees Logout but not Help.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_accept_terms, menu);

        // Logout
        menu.findItem(R.id.action_logout)
            .setVisible(_userManager.isUserLogged());

        // Help
        menu.findItem(R.id.action_help)
            .setVisible(_dataManager.getApplication() !=  null && _dataManager.getApplication().getHelpEmail() != null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_help: {
                // The intent is built on the io scheduler and the chooser is started back on the
                // main thread, because startActivity needs the UI thread.
                _supportManager
                    .createSupportEmailIntent()
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Intent>() {
                        @Override
                        protected void _onNext(Intent intent) {
                            AcceptTosUpdateActivity.this.startActivity(Intent.createChooser(intent, getResources().getString(R.string.support_title)));
                        }
                    });

                return true;
            }

            // Only asks the user manager to log out. The screen stays open until
            // HandleAuthStateChange receives a LOGOUT state.
            case R.id.action_logout: {
                _userManager.logout();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    //------------------------------------------------------------------------------------------------
    // BaseActivity overrides
    //------------------------------------------------------------------------------------------------
    @Override
    protected String _getAnalyticsScreenName() {
        // Fixed screen name returned to the BaseActivity hook for this screen.
        return "/accept-terms";
    }


    //------------------------------------------------------------------------------------------------
    // Navigation
    //------------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Since the user must accept the TOS to use the app, the only way to go back
        // is just logging out and closing the activity
    }


    //------------------------------------------------------------------------------------------------
    // Bus events handling
    //------------------------------------------------------------------------------------------------
    private class HandleLoggedUserUpdate extends DefaultConsumer<LoggedUserUpdatedEvent> {
        /**
         * Any update whose user still carries a non-null accept URL leaves the screen open, so the
         * user must finish the flow.
         */
        @Override
        protected void _accept(LoggedUserUpdatedEvent event) {
             // If I accepted the latest TOS, then I can hide this activity
             if (event.getUser().getAcceptLatestTosUrl() == null) {
                 finish();
             }
        }
    }

    /**
     * Only LOGOUT closes the screen; every other auth state is ignored.
     */
    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // If I'm logged out, then I can hide this activity
            if (event.getState() == AuthStateChangeEvent.State.LOGOUT) {
                finish();
            }
        }
    }

    /**
     * Only EXPIRED closes the screen; all other data manager states fall through the switch
     * untouched.
     */
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            switch (event.getState()) {
                case EXPIRED:
                    finish();
                    break;
            }
        }
    }
}
