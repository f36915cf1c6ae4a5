/*
 * Hosts the episode list screen: it inflates its layout and creates a MainEpisodesPresenter that
 * receives the injected data manager.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;

import javax.inject.Inject;

public class MainEpisodesFragment extends BaseFragment {

    @Inject
    DataManager _dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inject dependencies
        Application.injector().inject(this);

        // Injection comes before super.onCreate, so _dataManager is already set while the base
        // class's onCreate runs; onCreatePresenter would pass null if it were called before
        // injection.
        super.onCreate(savedInstanceState);
    }


    @Override
    protected Presenter onCreatePresenter() {
        return new MainEpisodesPresenter(_dataManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned for the framework to attach.
        return inflater.inflate(R.layout.fragment_main_episodes, container, false);
    }

}
