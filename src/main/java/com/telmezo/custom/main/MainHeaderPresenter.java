/*
 * Drives the main screen header through the presenter lifecycle. onCreate injects the services.
 * onViewCreated finds the cover and title, then _hydrate paints them and applies the app's colours
 * to the toolbar, tab bar, header and window. It then listens for application data updates
 * (repaint) and auth changes (menu rebuild), and onDestroyView drops both listeners. The options
 * menu shows log-out only for a logged-in user and help only when the app has a help email; help
 * builds a support email intent off the main thread and opens a chooser.
 */
package com.telmezo.custom.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

/**
 * The main screen's header: the show's cover and title in the app's colours, and the help and
 * log-out actions of the toolbar.
 */
public class MainHeaderPresenter extends Presenter {

    /**
     * Set by the injection in onCreate, so onViewCreated and the menu callbacks rely on onCreate
     * having run first.
     */
    EventBus _bus;
    ImageLoader _imageLoader;
    ApiClient _api;
    DataManager _dataManager;
    UserManager _userManager;
    CustomAppConfig _appConfig;
    CustomAppSupportManager _supportManager;

    private ImageView _cover;
    private TextView _title;
    private Disposable _subscription;
    private Disposable _authSubscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedState) {
        super.onCreate(activity, savedState);
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedState) {
        super.onViewCreated(activity, view, savedState);

        _cover = view.findViewById(R.id.main_header_cover);
        _title = view.findViewById(R.id.main_header_title);

        // The cover and title views must be found first, since _hydrate writes to them.
        _hydrate();

        _subscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserApplicationDataUpdated());
        // An auth change only invalidates the menu, which makes Android call onCreateOptionsMenu
        // again and re-check the log-out and help items.
        _authSubscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStateChange());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Both subscriptions are disposed and nulled, so their handlers no longer touch the
        // destroyed views and a second call does nothing.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }
        if (_authSubscription != null) {
            _authSubscription.dispose();
            _authSubscription = null;
        }
        super.onDestroyView(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

        // Visibility is worked out each time the menu is built; the auth subscription is what
        // triggers a rebuild.
        menu.findItem(R.id.action_logout).setVisible(_userManager.isUserLogged());
        menu.findItem(R.id.action_help)
            .setVisible(_dataManager.getApplication() != null && _dataManager.getApplication().getHelpEmail() != null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                // The intent is built on the io scheduler, and the chooser, titled with the
                // support_title string, is started on the main thread.
                _supportManager
                    .createSupportEmailIntent()
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Intent>() {
                        @Override
                        protected void _onNext(Intent intent) {
                            getActivity().startActivity(Intent.createChooser(intent, getResources().getString(R.string.support_title)));
                        }
                    });
                // True marks the item as handled; the default false lets other handlers take it.
                return true;

            case R.id.action_logout:
                _userManager.logout();
                return true;

            default:
                return false;
        }
    }

    private void _hydrate() {
        Show show = _dataManager.getShow();
        UserApplication app = _dataManager.getApplication();
        BaseActivity activity = getActivity();

        // A missing show clears the title, and a missing application passes a null cover URL to
        // the loader.
        _title.setText(show != null ? show.getTitle() : null);
        _imageLoader.loadFullwidth(activity, app != null ? app.getCoverUrl() : null, _cover);

        View view = getView();
        // Each cast selects the applyColor overload for that view type; the window is coloured as
        // well.
        ViewUtil.applyColor(activity, app, (View) view.findViewById(R.id.main_header));
        ViewUtil.applyColor(activity, app, (Toolbar) view.findViewById(R.id.toolbar));
        ViewUtil.applyColor(activity, app, (TabLayout) view.findViewById(R.id.main_tabbar));
        ViewUtil.applyColor(activity, app, activity.getWindow());
    }

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            _hydrate();
        }
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
