/*
 * Drives the email signup form. onCreate injects dependencies, then onViewCreated binds views,
 * sets the title, link text and theme colours, and subscribes to auth status events on the SIGNUP
 * channel. Submitting, by the button or by the keyboard's done key on the repeat-password field,
 * validates the form and asks the user manager to sign up. The result does not come back from that
 * call but arrives later as events. Those events lock the inputs while the request runs, unlock
 * them on success or failure, and show the error message on failure.
 */
package com.telmezo.custom.auth;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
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

public class AuthSignupPresenter extends Presenter {

    @BindView(R.id.auth_signup_button) Button _submitButton;
    @BindView(R.id.auth_signup_swith_to_login) Button _loginButton;

    /**
     * Passed to FormUtil.validate together with the text inputs, and themed and locked along with
     * them.
     */
    @BindView(R.id.auth_signup_check_terms) TermsCheckBox _checkbox;

    @BindView(R.id.auth_signup_fullname) EditText _fullname;
    @BindView(R.id.auth_signup_email) EditText _email;
    @BindView(R.id.auth_signup_password) EditText _password;
    @BindView(R.id.auth_signup_password_repeat) EditText _passwordRepeat;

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

        // Fills the injectable fields; onViewCreated reads _bus and _dataManager, so this has to
        // run before it.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity context, View v, Bundle savedInstance) {
        super.onViewCreated(context, v, savedInstance);

        // Binding must come before _hydrate and _updateTheme, which both use the bound views.
        ButterKnife.bind(this, v);

        _hydrate();
        _updateTheme();

        // Only events that pass the filter built from the SIGNUP channel reach the consumer, and
        // it runs on the main thread because it touches views.
        _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(new JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.SIGNUP))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthSignupResult());
    }

    @Override
    public void onDestroyView(BaseActivity context) {
        // The subscription is created with each view and disposed with it, so events after the
        // view is gone never reach its fields.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(context);
    }

    /**
     * Sets the action bar title and parses the switch-to-login string as HTML so markup in it is
     * styled. It also makes the done key on the repeat-password field, the last one filled in,
     * submit like the signup button.
     */
    private void _hydrate() {
        /* Header */
        getActivity().getSupportActionBar().setTitle(getResources().getString(R.string.auth_signup_title));

        /* Login button */
        _loginButton.setText(Html.fromHtml(getResources().getString(R.string.auth_switch_to_login)));

        /* Sync keyboard enter key with submit button */
        _passwordRepeat.setOnEditorActionListener(new HandleFormSubmit());
    }

    private void _updateTheme() {
        UserApplication app = _dataManager.getApplication();

        ViewUtil.applyColor(getActivity(), app, _submitButton);
        ViewUtil.applyColor(getActivity(), app, _checkbox);
    }

    private class HandleFormSubmit implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            // Only the done action is consumed; returning false for any other action leaves the
            // keyboard's default handling in place.
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    _validateAndSignup();
                    return true;
                default:
                    return false;
            }
        }
    }

    @OnClick(R.id.auth_signup_button)
    void onSignupCLick() {
        _validateAndSignup();
    }

    @OnClick(R.id.auth_signup_swith_to_login)
    void onLoginClick(View v) {
        // The cast fails unless the host activity is an AuthActivity; the login screen replaces
        // this one through showFragment.
        AuthActivity context = ((AuthActivity) getActivity());

        context.hideKeyboard();
        context.showFragment(new AuthLoginFragment());
    }

    /**
     * Runs on AUTH_START and disables the inputs, the checkbox and the switch-to-login button;
     * _onLoadingStop re-enables exactly the same set.
     */
    private void _onLoadingStart() {
        ((AuthActivity) getActivity()).startLoading();

        _fullname.setEnabled(false);
        _email.setEnabled(false);
        _password.setEnabled(false);
        _passwordRepeat.setEnabled(false);
        _loginButton.setEnabled(false);
        _checkbox.setEnabled(false);
    }

    private void _onLoadingStop() {
        ((AuthActivity) getActivity()).stopLoading();

        _fullname.setEnabled(true);
        _email.setEnabled(true);
        _password.setEnabled(true);
        _passwordRepeat.setEnabled(true);
        _loginButton.setEnabled(true);
        _checkbox.setEnabled(true);
    }

    /**
     * Validates signup data and send signup request
     */
    private void _validateAndSignup() {
        // Any field that fails validation stops the submit before the keyboard is hidden or
        // anything is sent.
        if (!FormUtil.validate(_fullname, _email, _password, _passwordRepeat, _checkbox)) {
            return;
        }

        getActivity().hideKeyboard();

        /* Grab data */
        String fullname = _fullname.getText().toString();
        // Lowercasing with Locale.US keeps the result independent of the device locale, so for
        // example "AbC" becomes "abc" on every device.
        String email = _email.getText().toString().toLowerCase(Locale.US);
        // The name and password are sent as typed; progress and outcome come back as
        // AUTH_STATUS_CHANGE events, not from the call below.
        String password = _password.getText().toString();

        /* Send signup */
        _userManager.authenticateWithSignup(fullname, email, password);
    }

    private class HandleAuthSignupResult extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            switch (event.getState()) {
                case AUTH_START:
                    // Each of the three states maps to one loading action; any other state falls
                    // through the switch and changes nothing.
                    AuthSignupPresenter.this._onLoadingStart();
                    break;
                case AUTH_FAILURE:
                    AuthSignupPresenter.this._onLoadingStop();
                    // Shows the message of the event's error as is, after the inputs have been
                    // unlocked.
                    ToastHelper.displayError(getActivity(), event.getError().getMessage());
                    break;
                case AUTH_SUCCESS:
                    AuthSignupPresenter.this._onLoadingStop();
                    break;
            }
        }
    }
}
