/*
 * Runs Twitter sign-in in two stages. First the Twitter SDK's auth client yields a token and
 * username. Then the token and secret go to the user manager, whose outcome arrives as auth status
 * events. onViewCreated restores state, redraws the view, subscribes to events and starts
 * authorization when no token is held. A granted token goes straight to the continue step; if the
 * server answers with a precondition failure, the terms checkbox appears and the user must accept
 * it and press continue.
 */
package com.telmezo.custom.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.models.UserApplication;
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
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.reactivex.disposables.Disposable;

public class AuthTwitterPresenter extends Presenter {

    /**
     * Bundle keys for the four values written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    private static final String AUTH_TWITTER_AUTHENTICATING = "auth_twitter:authenticating";
    private static final String AUTH_TWITTER_TOKEN = "auth_twitter:twitter_token";
    private static final String AUTH_TWITTER_USERNAME = "auth_twitter:twitter_username";
    private static final String AUTH_TWITTER_TERMS_NEEDED = "auth_twitter:terms_needed";

    /* Views */
    @BindView(R.id.auth_twitter_login_button) Button _loginButton;
    @BindView(R.id.auth_twitter_continue_button) Button _continueButton;
    @BindView(R.id.auth_twitter_buttons) View _buttons;
    @BindView(R.id.auth_twitter_check_terms) TermsCheckBox _checkbox;
    @BindView(R.id.auth_twitter_profile_name) TextView _userNameView;
    @BindView(R.id.auth_twitter_profile_image) ImageView _userPictureView;

    /* Attributes */
    private TwitterAuthClient _twitterApi;

    /**
     * True from the call to authorize() until an SDK callback fires; it is saved so a recreated
     * view waits for the pending result instead of starting a second authorization.
     */
    boolean _authenticating;

    private TwitterAuthToken _twitterToken;
    private String _twitterUsername;
    /**
     * Set only when the server reports a precondition failure; cleared whenever a new token is
     * granted.
     */
    private boolean _needsTerms;

    /* Injectables */
    UserManager _userManager;
    EventBus _bus;
    DataManager _dataManager;
    ImageLoader _imageLoader;

    /* Subscription */
    private Disposable _subscription;

    @Override
    public void onCreate(BaseActivity context, Bundle state) {
        super.onCreate(context, state);

        Application.injector().inject(this);

        // One auth client per presenter; onActivityResult forwards results to this instance so
        // authorization can complete.
        _twitterApi = new TwitterAuthClient();
    }

    @Override
    public void onViewCreated(BaseActivity context, View v, Bundle savedInstance) {
        super.onViewCreated(context, v, savedInstance);

        ButterKnife.bind(this, v);

        /* Apply theme */
        _updateTheme();

        /* Header */
        context.getSupportActionBar().setTitle(getResources().getString(R.string.auth_login_twitter));

        // Without saved state every value starts empty; on a first launch there is no token, so
        // the block below shows loading and calls authorize.
        _authenticating = savedInstance != null && savedInstance.getBoolean(AUTH_TWITTER_AUTHENTICATING);
        _twitterToken = savedInstance != null ? savedInstance.getParcelable(AUTH_TWITTER_TOKEN) : null;
        _twitterUsername = savedInstance != null ? savedInstance.getString(AUTH_TWITTER_USERNAME) : null;
        _needsTerms = savedInstance != null && savedInstance.getBoolean(AUTH_TWITTER_TERMS_NEEDED);

        /* Update view accordingly */
        _updateView();

        /* Subscribe to login state */
        _subscription = _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthTwitterResult());

        // Loading is shown while no token is held; a callback or failure event hides it again.
        if (_twitterToken == null) {
            _showLoadingState();

            // After recreation with _authenticating still true, loading is shown but authorize is
            // not called again; the pending result is expected through onActivityResult.
            if (!_authenticating) {
                _authenticating = true;
                _twitterApi.authorize(getActivity(), new TwitterSessionCallback());
            }
        }
    }

    @Override
    public void onSaveInstanceState(BaseActivity context, Bundle state) {
        // The token is stored as a Parcelable; a null token is saved and restored as null.
        state.putBoolean(AUTH_TWITTER_AUTHENTICATING, _authenticating);
        state.putParcelable(AUTH_TWITTER_TOKEN, _twitterToken);
        state.putString(AUTH_TWITTER_USERNAME, _twitterUsername);
        state.putBoolean(AUTH_TWITTER_TERMS_NEEDED, _needsTerms);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the external login screen's result to the SDK client, which then calls the
        // TwitterSessionCallback given to authorize.
        _twitterApi.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.auth_twitter_login_button) void onSignInClicked() {
        _showLoadingState();
        // Set before authorize so that saving state during the external login keeps the
        // in-progress flag.
        _authenticating = true;
        _twitterApi.authorize(getActivity(), new TwitterSessionCallback());
    }

    /**
     * Terms are checked only after the server has asked for them; otherwise the checkbox state is
     * sent as is, for example a hidden, unchecked box sends false.
     */
    @OnClick(R.id.auth_twitter_continue_button) void onContinueClicked() {
        /* Validate terms */
        if (_needsTerms && !_checkbox.validate()) {
            return;
        }

        _showLoadingState();

        // The outcome arrives on the event bus; HandleAuthTwitterResult hides loading only on
        // failure.
        _userManager.authenticateWithTwitter(_twitterToken.token, _twitterToken.secret, _checkbox.isChecked());
    }

    private void _updateTheme() {
        UserApplication app = _dataManager.getApplication();

        ViewUtil.applyColor(getActivity(), app, _checkbox);
    }

    private void _showLoadingState() {
        AuthActivity activity = (AuthActivity) getActivity();

        activity.startLoading();

        // Hiding the button container keeps sign in and continue out of reach while a request
        // runs.
        _buttons.setVisibility(View.GONE);
    }

    private void _hideLoadingState() {
        AuthActivity activity = (AuthActivity) getActivity();

        activity.stopLoading();

        _buttons.setVisibility(View.VISIBLE);
    }

    private void _updateView() {
        // With no username yet, the name text is cleared and the image loader is given a null URL.
        _userNameView.setText(_twitterUsername != null ? AuthHelper.getFormattedUserName(getResources(), _twitterUsername) : null);
        _imageLoader.loadFullwidth(getActivity(), _twitterUsername != null ? TwitterUtil.getImageUrl(_twitterUsername) : null, _userPictureView);

        _checkbox.setVisibility(_needsTerms ? View.VISIBLE : View.GONE);
        _checkbox.resetDirtyState();

        // Exactly one of the two buttons shows: sign in while no token exists, continue once one
        // does.
        _loginButton.setVisibility(_twitterToken != null ? View.GONE : View.VISIBLE);
        _continueButton.setVisibility(_twitterToken != null ? View.VISIBLE : View.GONE);
    }

    private void _onAuthTokenGranted(TwitterAuthToken token, String username) {
        _twitterToken = token;
        _twitterUsername = username;
        // A fresh token starts without the terms requirement; the server decides again on the next
        // attempt.
        _needsTerms = false;

        _updateView();

        // Proceeds at once, so the user does not have to press continue unless terms turn out to
        // be needed.
        onContinueClicked();
    }

    private class TwitterSessionCallback extends Callback<TwitterSession> {
        @Override
        public void success(Result<TwitterSession> result) {
            _authenticating = false;
            _onAuthTokenGranted(result.data.getAuthToken(), result.data.getUserName());
        }

        @Override
        public void failure(TwitterException e) {
            _authenticating = false;
            // A failed authorization brings the buttons back; with no token the sign-in button is
            // the one shown, so the user can retry.
            _hideLoadingState();
        }
    }

    private class HandleAuthTwitterResult extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // This subscription has no channel filter, so events from every other channel are
            // dropped here.
            if (event.getChannel() != AuthStateChangeEvent.Channel.TWITTER) {
                return;
            }

            /* We listen exclusively for errors */
            switch (event.getState()) {
                case AUTH_START:
                    break;
                case AUTH_FAILURE:
                    // A precondition-failed HTTP error is treated as a request to accept terms;
                    // any other error, including a non-HTTP one, shows the generic Twitter error
                    // message.
                    boolean termsNeeded = event.getError() instanceof HttpError && ((HttpError) event.getError()).isPreconditionFailed();

                    if (termsNeeded) {
                        _needsTerms = true;

                        _updateView();
                    } else {
                        ToastHelper.displayError(getActivity(), getResources().getString(R.string.auth_login_twitter_error));
                    }

                    // Both failure paths restore the buttons; when terms are needed, the token is
                    // still held, so continue is the visible button.
                    _hideLoadingState();
                    break;
                case AUTH_SUCCESS:
                    break;
            }
        }
    }
}
