package com.telmezo.custom.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Facebook log-in: asks the Facebook SDK for the read permissions, then trades its access token for
 * a Telmezo one. A server that asks for the terms (412) gets the terms checkbox, as on Twitter.
 */
public class AuthFacebookPresenter extends Presenter {

    /* Injectables */
    UserManager _userManager;
    CustomAppConfig _appConfig;
    EventBus _bus;
    ImageLoader _imageLoader;
    DataManager _dataManager;

    /* Views */
    private View _buttons;
    private View _continueButton;
    private TermsCheckBox _checkbox;

    private final List<String> _requiredPermissions;
    private final List<String> _optionalPermissions;
    private CallbackManager _callbackManager;
    final FacebookCallback<LoginResult> _facebookCallback = new FacebookLoginCallback();
    private String _accessToken;
    private boolean _needsTerms;
    private Disposable _subscription;

    public AuthFacebookPresenter(List<String> requiredPermissions, List<String> optionalPermissions) {
        _requiredPermissions = requiredPermissions;
        _optionalPermissions = optionalPermissions;
    }

    @Override
    public void onCreate(BaseActivity context, Bundle state) {
        super.onCreate(context, state);

        Application.injector().inject(this);

        _callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(_callbackManager, _facebookCallback);
    }

    @Override
    public void onViewCreated(BaseActivity context, View v, Bundle savedInstance) {
        super.onViewCreated(context, v, savedInstance);

        _buttons = v.findViewById(R.id.auth_facebook_buttons);
        _continueButton = v.findViewById(R.id.auth_facebook_continue_button);
        _checkbox = v.findViewById(R.id.auth_facebook_check_terms);
        v.findViewById(R.id.auth_facebook_login_button).setOnClickListener(view -> onSignInClicked());
        _continueButton.setOnClickListener(view -> onContinueClicked());
        ViewUtil.applyColor(getActivity(), _dataManager.getApplication(), _checkbox);

        context.getSupportActionBar().setTitle(getResources().getString(R.string.auth_login_facebook));

        _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .filter(new JustChannelStateChangeEvent(AuthStateChangeEvent.Channel.FACEBOOK))
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthFacebookResult());

        _updateView();

        if (savedInstance == null) {
            onSignInClicked();
        }
    }

    @Override
    public void onDestroyView(BaseActivity context) {
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(context);
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().unregisterCallback(_callbackManager);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    void onSignInClicked() {
        _setLoading(true);
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), FacebookUtil.getReadPermissions(_requiredPermissions, _optionalPermissions));
    }

    void onContinueClicked() {
        if (_needsTerms && !_checkbox.validate()) {
            return;
        }

        _setLoading(true);
        _userManager.authenticateWithFacebook(_accessToken, _checkbox.isChecked());
    }

    private void _setLoading(boolean loading) {
        AuthActivity activity = (AuthActivity) getActivity();

        if (loading) {
            activity.startLoading();
        } else {
            activity.stopLoading();
        }

        _buttons.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    private void _updateView() {
        _checkbox.setVisibility(_needsTerms ? View.VISIBLE : View.GONE);
        _continueButton.setVisibility(_accessToken != null ? View.VISIBLE : View.GONE);
    }

    private class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        @Override
        public void onSuccess(LoginResult result) {
            AccessToken token = result.getAccessToken();

            // Without a required permission the account is of no use to the app.
            if (!FacebookUtil.getMissingPermissions(token, _requiredPermissions).isEmpty()) {
                _setLoading(false);
                ToastHelper.displayError(getActivity(), getResources().getString(R.string.auth_login_facebook_error));
                return;
            }

            _accessToken = token.getToken();
            _needsTerms = false;
            _updateView();
            onContinueClicked();
        }

        @Override
        public void onCancel() {
            _setLoading(false);
        }

        @Override
        public void onError(FacebookException error) {
            _setLoading(false);
            ToastHelper.displayError(getActivity(), getResources().getString(R.string.auth_login_facebook_error));
        }
    }

    private class HandleAuthFacebookResult extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            if (event.getState() != AuthStateChangeEvent.State.AUTH_FAILURE) {
                return;
            }

            // A precondition-failed answer means the server requires accepting the terms.
            if (event.getError() instanceof HttpError && ((HttpError) event.getError()).isPreconditionFailed()) {
                _needsTerms = true;
                _checkbox.resetDirtyState();
                _updateView();
            } else {
                ToastHelper.displayError(getActivity(), getResources().getString(R.string.auth_login_facebook_error));
            }

            _setLoading(false);
        }
    }
}
