/*
 * Drives the login-choice screen. Once the view exists, it binds the buttons, sets the action bar
 * title, and renders the login button label from an HTML string resource. Each choice button asks
 * the hosting AuthActivity to show a different auth fragment. The presenter therefore works only
 * inside an AuthActivity, and with any other host the cast fails.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;

import javax.inject.Inject;

public class AuthWallPresenter extends Presenter {
    @BindView(R.id.auth_choose_telmezo)
    Button _loginButton;

    @Inject
    DataManager _dataManager;

    public AuthWallPresenter() {
        // Injection runs in the constructor, so _dataManager is already set before onViewCreated
        // is called.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Binding has to come before _hydrateView, which uses _loginButton.
        ButterKnife.bind(this, view);

        _hydrateView();
    }

    private void _hydrateView() {
        getActivity().getSupportActionBar().setTitle(getResources().getString(R.string.auth_wall_title));

        _loginButton.setText(Html.fromHtml(getResources().getString(R.string.auth_login_telmezo)));
    }

    /**
     * Asks only for the "email" permission, and passes null through as the first argument of
     * AuthFacebookFragment.newInstance.
     */
    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.auth_choose_facebook)
    void onChooseFacebookClick(View v) {
        ((AuthActivity) getActivity()).showFragment(AuthFacebookFragment.newInstance(null, new String[] { "email" }));
    }

    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.auth_choose_twitter)
    void onChooseTwitterClick(View v) {
        ((AuthActivity) getActivity()).showFragment(new AuthTwitterFragment());
    }

    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.auth_choose_signup)
    void onChooseSignupClick(View v) {
        ((AuthActivity) getActivity()).showFragment(new AuthSignupFragment());
    }

    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.auth_choose_telmezo)
    void onChooseTelmezoClick(View v) {
        ((AuthActivity) getActivity()).showFragment(new AuthLoginFragment());
    }
}
