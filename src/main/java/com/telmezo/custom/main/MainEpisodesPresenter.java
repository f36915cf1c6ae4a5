/*
 * Drives the episode list for the data manager's show. It supplies ListPresenter with a pager, an
 * adapter and a vertical linear layout, each built for the show read once in the constructor.
 * While a view exists it listens on the bus for user application data updates and then rebinds
 * every row.
 */
package com.telmezo.custom.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.ListPresenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class MainEpisodesPresenter extends ListPresenter<Episode> {

    // ------------------------------------------------------------------------
    // Objects

    private final DataManager _dataManager;
    /**
     * Set in onViewCreated and disposed and nulled in onDestroyView, so it is non-null only while
     * a view exists.
     */
    private Disposable _subscription;
    private Show _show;

    // ------------------------------------------------------------------------
    // Inject dependencies

    @Inject
    ApiClient _apiClient;

    @Inject
    EventBus _bus;

    @Inject
    EpisodeRepository _repository;

    // ------------------------------------------------------------------------
    // Constructors

    public MainEpisodesPresenter(DataManager dataManager) {
        super(dataManager);
        _dataManager = dataManager;
        // Injection must finish before _createPager runs, since the pager takes _apiClient and
        // _repository.
        Application.injector().inject(this);
        // The show is read once here, so if the data manager's show changes later, pagers and
        // adapters this presenter creates do not pick it up.
        _show = dataManager.getShow();
    }

    // ------------------------------------------------------------------------
    // Presenter lifecycle

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Subscribe to application events to refresh data, if required
        _subscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposing before super.onDestroyView stops update events from reaching an adapter whose
        // view is gone, and nulling makes repeat calls harmless.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    // ------------------------------------------------------------------------
    // ListPresenter template methods

    @Override
    protected Pager<Episode> _createPager() {
        // Each call builds a new pager bound to the show captured in the constructor.
        return new MainEpisodesPager(_apiClient, _show, _repository);
    }

    @Override
    protected RxAdapter<Episode, ?> _createAdapter() {
        return new MainEpisodesAdapter(_show);
    }

    @Override
    protected RecyclerView.LayoutManager _createLayoutManager(Context ctx) {
        // LinearLayoutManager's default orientation is vertical, so the episodes scroll as a
        // single column.
        return new LinearLayoutManager(ctx);
    }

    // ------------------------------------------------------------------------
    // Event handlers

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        /**
         * Rebinds all rows instead of only changed ones, because nothing from the event is used to
         * pick rows.
         */
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            // Force a dataset refresh, in order to force all episode fields (including
            // the played one) to be re-rendered
            getAdapter().notifyDataSetChanged();
        }
    }

}
