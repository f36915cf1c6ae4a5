/*
 * Drives the e-mail log-in form. Each time a view is created it binds the fields, colours the
 * submit button from the application's settings and subscribes to credential auth state changes on
 * the event bus. A submit only starts the log-in through the user manager, and the outcome comes
 * back solely through that subscription. A start disables the form and shows the activity's
 * loading state, a failure re-enables it and toasts the error's message, and a success re-enables
 * it. Injection in onCreate must run before onViewCreated, which reads the data manager and the
 * bus; the subscription lasts from onViewCreated until onDestroyView.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.form.EditText;
import com.telmezo.custom.form.FormUtil;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * E-mail and password log-in form (views bound by AuthLoginPresenter_ViewBinding).
 */
public class AuthLoginPresenter extends Presenter {

    EditText _emailField;
    EditText _passwordField;
    Button _forgotPasswordButton;
    Button _submitButton;
    Button _signupButton;

    /* Injectables */
    DataManager _dataManager;
    CustomAppConfig _appConfig;
    UserManager _userManager;
    EventBus _bus;

    /* Subscription */
    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity context, Bundle state) {
        super.onCreate(context, state);

        // Fills the injectable fields; onViewCreated dereferences _dataManager and _bus, so this
        // has to run first.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity context, View v, Bundle savedInstance) {
        super.onViewCreated(context, v, savedInstance);

        ButterKnife.bind(this, v);

        // The title resource goes through Html.fromHtml, so any markup in it is rendered rather
        // than shown as text.
        getActivity().getSupportActionBar().setTitle(Html.fromHtml(getResources().getString(R.string.auth_login_telmezo)));

        UserApplication app = _dataManager.getApplication();
        ViewUtil.applyColor(getActivity(), app, _submitButton);

        // Subscribed with each view, as onDestroyView disposes it.
        _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(new JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.CREDENTIALS))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthLoginResult());
    }

    @Override
    public void onDestroyView(BaseActivity context) {
        // The subscription is null if no view was created or it was already disposed; clearing it
        // keeps a repeated call harmless.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(context);
    }

    void onForgotPasswordClick() {
        NavigationHelper.openTelmezoUrl(getActivity(), _appConfig, "/account/password-reset", false, true);
    }

    void onLoginClick() {
        if (!FormUtil.validate(_emailField, _passwordField)) {
            return;
        }

        getActivity().hideKeyboard();

        // Lower-casing uses a fixed locale so the sent e-mail does not depend on the device
        // language; the password is sent exactly as typed.
        String email = _emailField.getText().toString().toLowerCase(Locale.US);
        String password = _passwordField.getText().toString();

        // Returns nothing here; the result arrives as an AuthStateChangeEvent on the CREDENTIALS
        // channel and is handled by HandleAuthLoginResult.
        _userManager.authenticateWithCredentials(email, password);
    }

    void onSignupCLick() {
        // The cast means this presenter works only when hosted by AuthActivity; _setFormEnabled
        // relies on the same host.
        AuthActivity context = ((AuthActivity) getActivity());

        context.hideKeyboard();
        context.showFragment(new AuthSignupFragment());
    }

    /**
     * Toggles the activity's loading indicator together with both fields and the submit and
     * sign-up buttons; the forgot-password button stays as it is.
     */
    private void _setFormEnabled(boolean enabled) {
        if (enabled) {
            ((AuthActivity) getActivity()).stopLoading();
        } else {
            ((AuthActivity) getActivity()).startLoading();
        }

        _emailField.setEnabled(enabled);
        _passwordField.setEnabled(enabled);
        _submitButton.setEnabled(enabled);
        _signupButton.setEnabled(enabled);
    }

    private class HandleAuthLoginResult extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Any other state leaves the form unchanged.
            switch (event.getState()) {
                case AUTH_START:
                    _setFormEnabled(false);
                    break;
                case AUTH_FAILURE:
                    _setFormEnabled(true);
                    ToastHelper.displayError(getActivity(), event.getError().getMessage());
                    break;
                case AUTH_SUCCESS:
                    _setFormEnabled(true);
                    break;
            }
        }
    }
}
