/*
 * Supplies the info tab's presenter, layout and analytics name.
 */
package com.telmezo.custom.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;

/**
 * The Info tab of the main screen: the show's details and contacts.
 */
public class MainInfoFragment extends BaseFragment {

    @Override
    protected Presenter onCreatePresenter() {
        // Returns a new MainInfoPresenter on each call, so each fragment instance owns its own.
        return new MainInfoPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_main_info, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/info";
    }
}
