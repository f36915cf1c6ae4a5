/*
 * Supplies the e-mail log-in screen by handing BaseFragment an AuthLoginPresenter, inflating the
 * log-in layout and naming the screen for analytics.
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
 * Hosts the e-mail log-in form; all behaviour lives in the presenter it creates.
 */
public class AuthLoginFragment extends BaseFragment {

    @Override
    protected Presenter onCreatePresenter() {
        return new AuthLoginPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_auth_login, container, false);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/login/telmezo";
    }

}
