/*
 * Runs the chat input form for one episode: it binds the text field, send button and two status
 * banners, colours the toolbar and button from the application data, and chooses which controls
 * are visible. Sending passes the text through ensureLogin in a Bundle, and onEnsureLoginResult
 * posts it and clears the field. Six event streams observed on the main thread refresh the theme,
 * set the shared _banned flag and redraw the form; onViewCreated opens them and onDestroyView
 * disposes them together with any pending verification request.
 */
package com.telmezo.custom.player.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.util.ActivityUtil;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.NotificationUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter responsible to provide behaviors related to episode chat form
 */
public class ChatFormPresenter extends Presenter
{
    // Request Codes

    private static final int LOGIN_FOR_SEND_MSG = ActivityUtil.nextRequestCode();

    // Dependencies

    @Inject EpisodeMessagesManager _messagesManager;
    /**
     * Injected fields are package-visible so ChatFormPresenter_MembersInjector can assign them;
     * they are filled in the constructor.
     */
    @Inject ChatManager _chatManager;
    @Inject UserManager _userManager;
    @Inject CustomAppConfig _appConfig;
    @Inject EventBus _bus;
    @Inject NetworkService _network;
    @Inject DataManager _dataManager;

    // Views

    @BindView(R.id.chat_toolbar) Toolbar _toolbar;
    /**
     * These view fields are null until ButterKnife.bind runs in onViewCreated and are not usable
     * before it.
     */
    @BindView(R.id.chat_send_message) EditText _textField;
    @BindView(R.id.chat_send_button) ImageButton _sendButton;
    @BindView(R.id.chat_status_banned) View _bannedView;
    @BindView(R.id.chat_status_unverified) View _unverifiedView;

    // State

    private boolean _banned;
    /**
     * Fixed at construction; every posted message goes to this episode, and a playback episode
     * change only shows a toast.
     */
    private final Episode _episode;
    /**
     * Holds the six event subscriptions; it is non-null only between onViewCreated and
     * onDestroyView.
     */
    private CompositeDisposable _subscription;
    /**
     * Holds the most recent verification URL request so onDestroyView can cancel it if it has not
     * finished.
     */
    private Disposable _verifyAccountSubscription;

    // -------------------------------------------------------------------------------------------

    public ChatFormPresenter(Episode episode)
    {
        _episode = episode;
        // Injection happens after the episode is stored and before any lifecycle call that reads
        // the injected managers.
        Application.injector().inject(this);
    }

    // -------------------------------------------------------------------------------------------

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(BaseActivity activity, @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Binding must come before the listeners are attached, since the view fields are null
        // until then.
        ButterKnife.bind(this, view);

        // One listener object serves the keyboard action, focus and button click, so all of them
        // share the same _send path.
        final SendChatMessageListener sendListener = new SendChatMessageListener();

        // Input field focus/action listener for finalizing input
        _textField.setOnEditorActionListener(sendListener);
        // The focus handler is empty, so focus changes have no effect.
        _textField.setOnFocusChangeListener(sendListener);

        // Send button listener for finalizing and sending the chat message
        _sendButton.setOnClickListener(sendListener);

        // Sync theme and initial form input status
        _updateTheme();
        // _banned starts false, so the first form state depends only on whether the logged user is
        // verified; every subscription below is observed on the main thread because its handler
        // changes views.
        _updateFormInput();

        // Subscribe to events
        _subscription = new CompositeDisposable(

            _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated()),

            _chatManager.observeRealtimeBlockedUser()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleBlockedUser(true)),

            _chatManager.observeRealtimeUnblockedUser()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleBlockedUser(false)),

            _bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleSendMessage()),

            _bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUpdatedUser()),

            _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodeChanged())

        );
    }

    /**
     * Both disposables are null-checked and then nulled, so a repeated call does nothing, and they
     * are released before the base teardown.
     */
    @Override
    public void onDestroyView(BaseActivity activity)
    {
        // Unsubscribe from events
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        // Dispose current verify account unfinished call, if any.
        if (_verifyAccountSubscription != null) {
            _verifyAccountSubscription.dispose();
            _verifyAccountSubscription = null;
        }

        super.onDestroyView(activity);
    }

    // -------------------------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------------------------

    private void _updateTheme()
    {
        // Runs once at view setup and again on each application data update event, reapplying the
        // colours to the toolbar and send button.
        final Context context = getActivity();
        final UserApplication application = _dataManager.getApplication();

        ViewUtil.applyColor(context, application, _toolbar);
        ViewUtil.applyColor(context, application, _sendButton);
    }

    // Update chat form input depending on user permissions
    private void _updateFormInput()
    {
        // Banned
        if (_banned) {
            // Banned takes priority: a banned user who is also unverified sees only the banned
            // banner; INVISIBLE hides controls but keeps their layout space.
            _textField.setVisibility(View.INVISIBLE);
            _sendButton.setVisibility(View.INVISIBLE);
            _bannedView.setVisibility(View.VISIBLE);
            _unverifiedView.setVisibility(View.INVISIBLE);
            return;
        }

        // Not verified
        if (_userManager.getLoggedUser() != null && !_userManager.getLoggedUser().isVerified()) {
            // This branch needs a logged user who is not verified; with no logged user the form
            // stays active and login is requested when sending.
            _textField.setVisibility(View.INVISIBLE);
            _sendButton.setVisibility(View.INVISIBLE);
            _bannedView.setVisibility(View.INVISIBLE);
            _unverifiedView.setVisibility(View.VISIBLE);
            return;
        }

        // Active
        _textField.setVisibility(View.VISIBLE);
        // Active state: exactly one of the three states is shown on each call.
        _sendButton.setVisibility(View.VISIBLE);
        _bannedView.setVisibility(View.INVISIBLE);
        _unverifiedView.setVisibility(View.INVISIBLE);
    }

    // -------------------------------------------------------------------------------------------
    // Listeners
    // -------------------------------------------------------------------------------------------

    @SuppressLint("CheckResult")
    @OnClick(R.id.chat_status_unverified)
    void onVerifyUserClick(View ignore)
    {
        // Builds the web URL for the "/account/verification" path, asks UserManager for an
        // authenticated form of it, and opens the result; a failure shows a retry notice instead.
        final CustomAppConfig appConfig = _appConfig;
        final String url = NavigationHelper
            .generateTelmezoWebUrl(getActivity(), appConfig, "/account/verification")
            .toString();

        // subscribeWith returns the observer itself, which is stored as the Disposable so the
        // request can be cancelled when the view is destroyed.
        _verifyAccountSubscription = _userManager
            .getAuthenticatedUrl(url)
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<String>() {
                @Override
                protected void _onNext(String finalUrl) {
                    NavigationHelper.openUrl(getActivity(), finalUrl);
                }

                @Override
                protected void _onError(Throwable e)
                {
                    // With airplane mode on, the airplane retry message is chosen; any other error
                    // gets the general retry message.
                    if (_network.isAirplaneModeEnabled()) {
                        NotificationUtil.notify(getActivity(), R.string.action_retry_airplane);
                    } else {
                        NotificationUtil.notify(getActivity(), R.string.action_retry_details);
                    }
                }
            });
    }

    /**
     * Gathers the three input listener roles in one class so the keyboard send action and the
     * button both end in _send.
     */
    private class SendChatMessageListener
            implements TextView.OnEditorActionListener
            , View.OnFocusChangeListener
            , View.OnClickListener
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the IME send action sends; any other action returns false, leaving it to the
            // editor's default handling.
            if (actionId != EditorInfo.IME_ACTION_SEND) {
                return false;
            }

            // The result of _send tells the editor whether the action was consumed.
            return _send(v.getText().toString());
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }

        @Override
        public void onClick(View v)
        {
            // The click path ignores _send's result, and an empty field simply does nothing.
            _send(_textField.getText().toString());
        }

        private boolean _send(String text)
        {
            // When StringUtil.isEmpty reports the text empty, nothing is sent and false is
            // returned.
            if (StringUtil.isEmpty(text)) {
                return false;
            }

            final Bundle bundle = new Bundle();
            // The text travels through the login flow in this Bundle under "message_to_send", the
            // key onEnsureLoginResult reads back.
            bundle.putString("message_to_send", text);

            // The message is not posted here; posting happens only once onEnsureLoginResult
            // reports success for LOGIN_FOR_SEND_MSG.
            ensureLogin(LOGIN_FOR_SEND_MSG, bundle);

            // true is returned before the login outcome is known, so the keyboard action counts as
            // consumed either way.
            return true;
        }
    }

    /**
     * Posts only when the request code is LOGIN_FOR_SEND_MSG and login succeeded; on failure the
     * text stays in the field.
     */
    @Override
    public void onEnsureLoginResult(int requestCode, Bundle bundle, boolean success, User user)
    {
        // Send chat message
        if (requestCode == LOGIN_FOR_SEND_MSG && success) {
            // The message goes to the episode fixed at construction, using the text saved in the
            // bundle rather than the current field content.
            _messagesManager.postMessage(_episode, bundle.getString("message_to_send"));

            // Reset text field as the message is already sent
            _textField.setText("");
        }
    }

    // -------------------------------------------------------------------------------------------
    // Event handlers
    // -------------------------------------------------------------------------------------------

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent>
    {
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event)
        {
            // Application data changes can change the colours, so the theme is reapplied.
            _updateTheme();
        }
    }

    private class HandleEpisodeChanged extends DefaultConsumer<PlaybackEpisodeChangeEvent>
    {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event)
        {
            // Only informs the user; the form keeps posting to the original episode.
            ToastHelper.displayInfo(getActivity(),
                    getResources().getString(R.string.chat_info_episode_changed));
        }
    }

    /**
     * Sets the banned flag when a send fails with an unauthorized error; any other state or error
     * leaves the form unchanged.
     */
    public class HandleSendMessage extends DefaultConsumer<EpisodeMessageSendStateChangeEvent>
    {
        @Override
        protected void _accept(EpisodeMessageSendStateChangeEvent event)
        {
            // Detect unauthorized failure to mark the user banned
            if (event.getState() == EpisodeMessageSendStateChangeEvent.State.SEND_FAILURE && event.isUnauthorizedError()) {
                // Nothing in this handler clears the flag again; only an unblock event for the
                // logged user resets it.
                _banned = true;
                _updateFormInput();
            }
        }
    }

    private class HandleUpdatedUser extends DefaultConsumer<LoggedUserUpdatedEvent>
    {
        @Override
        protected void _accept(LoggedUserUpdatedEvent event)
        {
            // A user update can change verification status, so the form state is recomputed.
            _updateFormInput();
        }
    }

    /**
     * One class serves both realtime streams: it is built with true for the blocked stream and
     * false for the unblocked stream.
     */
    private class HandleBlockedUser extends DefaultConsumer<User>
    {
        private final boolean _blocked;

        public HandleBlockedUser(boolean blocked)
        {
            _blocked = blocked;
        }

        @Override
        protected void _accept(User user)
        {
            // The logged user is read on each event, so events received while logged out are
            // ignored.
            final User loggedUser = _userManager.getLoggedUser();

            // When logged user has been blocked/unblocked, update form input status
            if (loggedUser != null && loggedUser.equals(user)) {
                // Example: an unblock event for the logged user sets _banned to false, and the
                // form becomes active if the user is verified.
                _banned = _blocked;
                _updateFormInput();
            }
        }
    }
}
