/*
 * Hosts the Twitter sign-in screen by inflating fragment_auth_twitter and handing it to a new
 * AuthTwitterPresenter; analytics records it as "/login/twitter".
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;

public class AuthTwitterFragment extends BaseFragment {

    @Override
    protected Presenter onCreatePresenter() {
        return new AuthTwitterPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.fragment_auth_twitter, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login/twitter";
    }

}
