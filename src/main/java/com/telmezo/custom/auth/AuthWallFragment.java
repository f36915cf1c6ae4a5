/*
 * Uses an AuthWallPresenter as this screen's presenter, inflates fragment_auth_wall, and reports
 * "/login" as the analytics screen name.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;

/**
 * This fragment is just a wrapper around an internal presenter.
 */
public class AuthWallFragment extends BaseFragment {
    @Override
    protected Presenter onCreatePresenter() {
        return new AuthWallPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_auth_wall, container, false);

        return view;
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login";
    }
}
