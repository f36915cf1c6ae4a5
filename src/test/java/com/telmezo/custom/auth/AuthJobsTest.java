package com.telmezo.custom.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginResult;

import com.telmezo.custom.AppDriver;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.LoadingActivity;
import com.telmezo.custom.form.EditText;
import com.telmezo.custom.main.MainActivity;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.tos.AcceptTosUpdateActivity;
import com.telmezo.data.managers.UserManager;
import com.telmezo.stubs.ApiStandIn;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screens from the wall (e-mail, sign-up, Facebook, Twitter), the terms update screen
 * and the ways out of a session (log-out, a refused token).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    private static ApiStandIn _api;
    private MainActivity _main;
    private UserManager _users;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(true);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Before
    public void openMainScreen() throws Exception {
        _main = AppDriver.follow(Robolectric.buildActivity(LoadingActivity.class).setup().get(), MainActivity.class);
        _users = Application.injector().managerUserProvide();
    }

    /**
     * Opens a fresh wall and clicks the given choice button, which brings up the matching form.
     */
    private AuthActivity _wall(int choice) {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        AppDriver.click(auth.findViewById(choice));
        return auth;
    }

    private static void _type(AuthActivity auth, int field, String text) {
        ((EditText) auth.findViewById(field)).setText(text);
    }

    private static void _click(AuthActivity auth, int button) {
        AppDriver.click(auth.findViewById(button));
    }

    @Test
    public void emailLogInChecksTheFormAndThePassword() throws Exception {
        AuthActivity auth = _wall(R.id.auth_choose_telmezo);

        // Submitting an empty form shows the required-field error inside the e-mail field's own
        // error view.
        _click(auth, R.id.auth_login_button);
        assertEquals("This field is required",
            ((TextView) auth.findViewById(R.id.auth_login_email).findViewById(R.id.form_edit_text_error)).getText().toString());

        // Over to the sign-up form and back: the log-in form still hears its answers.
        _click(auth, R.id.auth_login_swith_to_signup);
        auth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The capital letter is lower-cased by the log-in presenter before sending, so the later
        // correct password still matches the account.
        _type(auth, R.id.auth_login_email, "Bruno@telmezo.test");
        _type(auth, R.id.auth_login_password, "wrongpass1");
        _click(auth, R.id.auth_login_button);
        // String.valueOf turns a missing toast into the text "null" instead of failing on a null.
        AppDriver.waitFor("the server's error", () -> "Wrong e-mail or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(_users.isUserLogged());

        _type(auth, R.id.auth_login_password, "brunopass1");
        _click(auth, R.id.auth_login_button);
        // Success finishes the activity with result code 2, logs in user 2 and stores the API
        // token in the default preferences.
        AppDriver.waitFor("the log-in", () -> auth.isFinishing());
        assertEquals(2, shadowOf(auth).getResultCode());
        assertEquals(2, _users.getLoggedUserId());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(auth).getString("spApiToken", null));
    }

    @Test
    public void signUpCreatesTheAccountAndLogsIn() throws Exception {
        AuthActivity auth = _wall(R.id.auth_choose_signup);
        // Over to the log-in form and back: the sign-up form still hears its answers.
        _click(auth, R.id.auth_signup_swith_to_login);
        auth.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        _type(auth, R.id.auth_signup_fullname, "Dora Reader");
        _type(auth, R.id.auth_signup_email, "bruno@telmezo.test");
        _type(auth, R.id.auth_signup_password, "secret12");
        _type(auth, R.id.auth_signup_password_repeat, "secret12");
        TermsCheckBox terms = auth.findViewById(R.id.auth_signup_check_terms);
        _click(auth, R.id.auth_signup_button);
        TextView termsError = terms.findViewById(R.id.terms_inner_error);
        // With the box unchecked, the submit shows the checkbox's own error message.
        assertEquals(View.VISIBLE, termsError.getVisibility());
        assertEquals("You must accept the terms", termsError.getText().toString());

        terms.setChecked(true);
        _click(auth, R.id.auth_signup_button);
        // The server refuses an e-mail that is already registered. Changing only the e-mail and
        // submitting again creates the account and logs it in with the typed full name.
        AppDriver.waitFor("the server's error", () -> "This e-mail is already registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        _type(auth, R.id.auth_signup_email, "dora@telmezo.test");
        _click(auth, R.id.auth_signup_button);

        AppDriver.waitFor("the new account", () -> _users.isUserLogged());
        assertEquals("Dora Reader", _users.getLoggedUser().getFullname());
    }

    @Test
    public void facebookAsksForTheTermsOfANewAccount() throws Exception {
        // The device starts the SDK's provider with the app; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        AuthActivity auth = _wall(R.id.auth_choose_facebook);
        Fragment fragment = auth.getSupportFragmentManager().findFragmentById(R.id.auth_frame);
        // The presenter is a private field of BaseFragment, read by reflection to reach its
        // Facebook callback.
        Field presenter = BaseFragment.class.getDeclaredField("_presenter");
        presenter.setAccessible(true);

        // The Facebook app's part: the person signed in and granted the read permissions.
        AccessToken token = new AccessToken("fb-token-1", "app", "fb-user-1", Collections.singletonList("public_profile"),
            null, null, null, new Date(System.currentTimeMillis() + 3600_000), null, null);
        ((AuthFacebookPresenter) presenter.get(fragment))._facebookCallback.onSuccess(
            new LoginResult(token, token.getPermissions(), Collections.<String>emptySet()));

        // A new account must accept the terms first, so the checkbox appears and no one is logged
        // in yet.
        View terms = auth.findViewById(R.id.auth_facebook_check_terms);
        AppDriver.waitFor("the terms checkbox", () -> terms.getVisibility() == View.VISIBLE);
        assertFalse(_users.isUserLogged());

        ((TermsCheckBox) terms).setChecked(true);
        _click(auth, R.id.auth_facebook_continue_button);
        AppDriver.waitFor("the log-in", () -> _users.isUserLogged());
    }

    @Test
    public void twitterLogsInOnlyWithTheSessionItGives() throws Exception {
        AuthActivity auth = _wall(R.id.auth_choose_twitter);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.auth_twitter_login_button).getVisibility());
        assertFalse(_users.isUserLogged());

        // The session is handed to the auth client before the button is clicked; this is how the
        // test supplies Twitter's answer.
        TwitterAuthClient.giveSession(new TwitterSession(new TwitterAuthToken("tw-token-1", "tw-secret-1"), "dora"));
        _click(auth, R.id.auth_twitter_login_button);
        View terms = auth.findViewById(R.id.auth_twitter_check_terms);
        AppDriver.waitFor("the terms checkbox", () -> terms.getVisibility() == View.VISIBLE);
        ((TermsCheckBox) terms).setChecked(true);
        _click(auth, R.id.auth_twitter_continue_button);
        AppDriver.waitFor("the log-in", () -> _users.isUserLogged());
    }

    @Test
    public void termsUpdateScreenLoadsTheSignedInPageAndClosesOnceAccepted() throws Exception {
        // Latest terms are marked pending for user 1, the account this log-in uses.
        _api.setLatestTosPending(1, true);
        AppDriver.logIn("ada@telmezo.test", "hostpass1");

        _main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While acceptance is pending, the main screen moves straight on to the terms screen.
        AcceptTosUpdateActivity tos = AppDriver.follow(_main, AcceptTosUpdateActivity.class);
        WebView web = tos.findViewById(R.id.tos_webview);
        AppDriver.waitFor("the signed-in page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is opened through the /sso path with a token, so it loads signed in.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(_api.baseUrl() + "/sso?token="));

        // The page records the acceptance and goes on to the redirect URL.
        _api.setLatestTosPending(1, false);
        // Pending is cleared before the finished-page callback, so the check it triggers sees the
        // terms as accepted and closes the screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, _api.baseUrl() + "/tos/accepted");
        AppDriver.waitFor("the terms screen to close", () -> tos.isFinishing());
        assertTrue(_users.isUserLogged());

        // Asked again: the menu's help writes to the app's help address; the delete-account link
        // opens in the browser, signed in, and logs out.
        _api.setLatestTosPending(1, true);
        _users.syncUser();
        // syncUser fetches the user again; the test waits until the pending terms URL appears
        // before opening the screen a second time.
        AppDriver.waitFor("the new terms", () -> _users.getLoggedUser().getAcceptLatestTosUrl() != null);
        AcceptTosUpdateActivity again = Robolectric.buildActivity(AcceptTosUpdateActivity.class).setup().get();
        shadowOf(again).clickMenuItem(R.id.action_help);
        Intent help = AppDriver.started(again, "the help e-mail");
        assertEquals("help@telmezo.test", ((Intent) help.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        WebView page = again.findViewById(R.id.tos_webview);
        // A true return means the WebView does not load the delete page itself; the app logs out
        // and opens the page in the browser, signed in.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, _api.baseUrl() + "/account/delete"));
        AppDriver.waitFor("the log-out", () -> !_users.isUserLogged());
        assertTrue(AppDriver.started(again, "the browser").getDataString().startsWith(_api.baseUrl() + "/sso?token="));
    }

    @Test
    public void aRefusedTokenAndTheHeaderLogOut() throws Exception {
        AppDriver.logIn("bruno@telmezo.test", "brunopass1");
        shadowOf(Looper.getMainLooper()).idle();
        // After a log-in, the toolbar's log-out item is visible, and clicking it logs out before
        // the next line runs.
        assertTrue(((Toolbar) _main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_logout).isVisible());
        shadowOf(_main).clickMenuItem(R.id.action_logout);
        assertFalse(_users.isUserLogged());

        AppDriver.logIn("bruno@telmezo.test", "brunopass1");
        // With its tokens revoked on the server, the next sync fails authentication, which logs
        // the user out and removes the stored token.
        _api.revokeTokens();
        _users.syncUser();
        AppDriver.waitFor("the log-out", () -> !_users.isUserLogged());
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("spApiToken", null));
    }
}
