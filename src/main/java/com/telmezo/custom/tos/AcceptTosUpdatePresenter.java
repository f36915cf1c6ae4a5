/*
 * Runs the web part of the terms flow. It reads the logged user's accept URL and pulls the done
 * and exit markers from its query. It then exchanges the URL for an authenticated one and loads it
 * in a JavaScript-enabled WebView. A custom WebViewClient watches navigation: reaching the exit
 * marker opens the authenticated exit URL outside the view and logs out, and finishing a page
 * containing the done marker resyncs the user. A missing accept URL or a failed URL fetch aborts
 * the flow with finish().
 */
package com.telmezo.custom.tos;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.inject.Inject;

public class AcceptTosUpdatePresenter extends Presenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(AcceptTosUpdatePresenter.class);
    @Inject UserManager _userManager;
    @BindView(R.id.tos_webview) WebView _webview;

    /**
     * Markers taken from the accept URL's redirect_url and delete_account_url query parameters.
     * Each is null when its parameter is absent, and a null marker disables that check in the
     * WebViewClient.
     */
    private String _doneUrl;
    private String _exitUrl;


    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Must run before onViewCreated, which dereferences _userManager.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Inflate the content
        ButterKnife.bind(this, view);
        // Binding comes first because _configureWebview reads _webview. Configuring before any
        // loadUrl makes JavaScript and the client apply from the first page. The client reads the
        // marker fields lazily, so they can be parsed afterwards.
        _configureWebview();

        // Ensure there's an accept latest TOS URL in the logged user (if not, abort it)
        String url = _userManager.getLoggedUser().getAcceptLatestTosUrl();

        // No accept URL means there is nothing to show, so the flow ends before any marker parsing
        // or network call.
        if (url == null) {
            _onFlowAborted();
            return;
        }

        // Parse the URL query params
        Uri uri = Uri.parse(url);
        // Markers come from the raw URL, not the authenticated one. For a query of
        // redirect_url=done&delete_account_url=bye, _doneUrl is "done" and _exitUrl is "bye".
        _doneUrl = uri.getQueryParameter("redirect_url");
        _exitUrl = uri.getQueryParameter("delete_account_url");

        // Get the authenticated URL
        _userManager
            .getAuthenticatedUrl(url)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<String>() {
                // The WebView loads only the authenticated form of the URL. If the exchange fails,
                // the screen finishes instead of showing an empty view.
                @Override
                protected void _onNext(String authenticatedUrl) {
                    _webview.loadUrl(authenticatedUrl);
                }

                @Override
                protected void _onError(Throwable error) {
                    _onFlowAborted();
                }
            });
    }

    /**
     * JavaScript is enabled before the first load so the terms page can run its scripts.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void _configureWebview() {
        WebSettings webSettings = _webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        _webview.setWebViewClient(new WebViewClient() {
            // Shared by both platform overloads. The match is a substring test: with _exitUrl
            // "bye", any URL containing "bye" triggers the exit. Returning true stops the WebView
            // from loading that page itself.
            private boolean shouldOverrideUrlLoading(String url) {
                if (_exitUrl != null && url.contains(_exitUrl)) {
                    _onFlowExited();
                    return true;
                }

                return false;
            }

            // For SDK < 21
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrlLoading(url);
            }

            // For SDK >= 21
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(request.getUrl().toString());
            }

            // The done check runs only after a page has fully loaded and uses the same substring
            // test as the exit check. Unlike exit, it never cancels navigation.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LOGGER.debug("loaded " + url);

                if (_doneUrl != null && url.contains(_doneUrl)) {
                    _onFlowCompleted();
                }
            }
        });
    }


    //------------------------------------------------------------------------------------------------
    // Flow handling
    //------------------------------------------------------------------------------------------------
    private void _onFlowCompleted() {
        // Does not finish the screen itself. It resyncs the user, and the activity closes only
        // when a user update arrives with no accept URL.
        LOGGER.info("Flow completed.");

        _userManager.syncUser();
    }

    private void _onFlowAborted() {
        LOGGER.warn("Flow terminated unexpectedly.");

        // Used both when no accept URL exists and when an authenticated URL cannot be fetched.
        finish();
    }

    /**
     * On fetch failure this falls back to _onFlowAborted, so the user is not logged out.
     */
    private void _onFlowExited() {
        LOGGER.info("Flow reached EXIT url.");

        // In order to perform an exit we need to navigate to the authenticated EXIT URL,
        // so we fetch it asynchronously, open it and then logout the user to let the
        // main app flow take control
        _userManager
            .getAuthenticatedUrl(_exitUrl)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<String>() {
                @Override
                protected void _onNext(String authenticatedUrl) {
                    // The authenticated exit URL is opened before logout, while the session can
                    // still be used.
                    NavigationHelper.openUrl(getActivity(), authenticatedUrl);

                    // Let's main app flow take control
                    _userManager.logout();
                }

                @Override
                protected void _onError(Throwable error) {
                    _onFlowAborted();
                }
            });
    }
}
