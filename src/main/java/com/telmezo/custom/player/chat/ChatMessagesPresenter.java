/*
 * Drives the chat message list for one episode by building a pager seeded from the chat manager's
 * cache, an adapter and a linear layout, then keeping the list in step with realtime chat streams
 * and event-bus state changes. onViewCreated seeds the pager, runs the base setup, then gathers
 * every subscription into one CompositeDisposable that onDestroyView disposes. Each handler is
 * observed on the main thread and edits the adapter directly. New and sending messages are
 * inserted at index 0, so the newest message sits at position zero. onResume and onPause tell the
 * chat manager whether shown messages may count as read.
 */
package com.telmezo.custom.player.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageReportStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.ToastHelper;
import com.telmezo.custom.common.ListPresenter;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.UserBlockStateChangeEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ChatMessagesPresenter extends ListPresenter<EpisodeMessage> {

    /**
     * Injected fields are package-private so that ChatMessagesPresenter_MembersInjector, in the
     * same package, can assign them directly.
     */
    @Inject
    EventBus _bus;

    @Inject
    ApiClient _api;

    @Inject
    EpisodeRepository _repository;

    @Inject
    ChatManager _chatManager;

    @Inject
    UserManager _userManager;

    /**
     * Episode whose messages are shown; it is handed to the pager, the adapter and the chat
     * manager's switchTo.
     */
    private Episode                 _episode;

    /**
     * Holds every subscription opened in onViewCreated; it is null before that and after
     * onDestroyView, which the null check there relies on.
     */
    private CompositeDisposable     _subscription;

    public ChatMessagesPresenter(
        Episode episode,
        DataManager dataManager
    ) {
        // The base presenter receives the data manager; injection then fills the @Inject fields
        // that onViewCreated and the handlers read, so they are set before the view is created.
        super(dataManager);

        // Inject
        Application.injector().inject(this);

        new LinkedList<>();

        // Set the data
        _episode = episode;
    }

    @Override
    protected Pager _createPager() {
        // onViewCreated casts getPager() back to ChatMessagesPager to seed it, so this must keep
        // returning that type.
        return new ChatMessagesPager(_api, _episode);
    }

    @Override
    protected RxAdapter _createAdapter() {
        // _removeMessagesFromUser and HandleBlockUser cast getAdapter() to ChatMessagesAdapter, so
        // the adapter must stay that class.
        return new ChatMessagesAdapter(_episode);
    }

    @Override
    protected RecyclerView.LayoutManager _createLayoutManager(Context activity) {
        return new LinearLayoutManager(activity);
    }

    /**
     * The pager gets the cached messages from switchTo before the base presenter runs its setup,
     * and the event subscriptions are opened only after that setup, so handlers act on the adapter
     * the base created.
     */
    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        // Initialize pager items with chat manager cache
        ((ChatMessagesPager) getPager()).setInitialItems(_chatManager.switchTo(_episode));

        // Init default presenter
        super.onViewCreated(activity, view, savedInstanceState);

        // Subscribe to events
        this._subscription = new CompositeDisposable(
            // Subscribe to user application data updates
            _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated()),

            // Subscribe to realtime chat updates
            _chatManager.observeRealtimeMessageAdded()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleNewMessages()),

            _chatManager.observeRealtimeMessageDeleted()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDeletedMessages()),

            _chatManager.observeRealtimeMessageUpdated()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUpdatedMessages()),

            _chatManager.observeRealtimeBlockedUser()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleBlockedUsers()),

            // Send events
            _bus.queue(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleSendMessage()),

            // Delete events
            _bus.queue(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDeleteMessage()),

            // Report events
            _bus.queue(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleReportMessage()),

            // Block user events
            _bus.queue(EventQueues.USER_BLOCK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleBlockUser())
        );
    }

    /**
     * Calls super first, so _updateCanRead reads isResumed() after the base class has handled the
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Update the flag indicating if the read messages are correctly displayed to the user
        _updateCanRead();
    }

    /**
     * Rechecking after the base pause lets the chat manager stop treating messages as read once
     * the screen is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Update the flag indicating if the read messages are correctly displayed to the user
        _updateCanRead();
    }

    /**
     * Disposing before the base teardown stops handlers from touching the adapter or list view
     * during or after it; the null check makes a repeat call harmless.
     */
    @Override
    public void onDestroyView(BaseActivity activity) {
        // Clear subscriptions
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    /**
     * Update the flag indicating if can safely consider messages as read by the user
     */
    protected void _updateCanRead() {
        // True only while resumed and the list cannot scroll further up, meaning the top rows with
        // the newest messages are in view; for example, a resumed screen scrolled down a few rows
        // gives false.
        boolean canRead = this.isResumed() && !getListView().canScrollVertically(-1);

        _chatManager.setCanReadMessages(canRead);
    }

    /**
     * Drops every message whose author id matches; used both for realtime block notices and for a
     * successful block event.
     */
    private void _removeMessagesFromUser(int userId) {
        ChatMessagesAdapter adapter = (ChatMessagesAdapter) getAdapter();

        // Remove messages from current list
        List<EpisodeMessage> messages = adapter.getItemsByAuthorId(userId);
        int count = messages.size();

        adapter.removeByAuthorId(userId);
    }

    /**
     * Any change to the user's application data redraws all rows instead of working out which ones
     * it affects.
     */
    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            // Update the UI
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Realtime messages go in at index 0, the newest end of the list; unlike a locally sent
     * message, no scroll follows.
     */
    public class HandleNewMessages extends DefaultConsumer<EpisodeMessage> {
        protected void _accept(EpisodeMessage message) {
            // Update the UI
            getAdapter().add(0, message);
        }
    }

    public class HandleDeletedMessages extends DefaultConsumer<EpisodeMessage> {
        protected void _accept(EpisodeMessage message) {
            // Update the UI
            getAdapter().remove(message);
        }
    }

    /**
     * Replaces the shown copy of a realtime-edited message with the one just received.
     */
    public class HandleUpdatedMessages extends DefaultConsumer<EpisodeMessage> {
        protected void _accept(EpisodeMessage message) {
            // Update the UI
            getAdapter().update(message);
        }
    }

    /**
     * A realtime block notice removes the user's messages at once, with no BANNING step as in
     * HandleBlockUser.
     */
    private class HandleBlockedUsers extends DefaultConsumer<User> {
        protected void _accept(User user) {
            _removeMessagesFromUser(user.getUserId());
        }
    }

    /**
     * Walks a locally sent message through three states, tagging its "status" metadata so the
     * adapter can show it as pending, sent or failed.
     */
    public class HandleSendMessage extends DefaultConsumer<EpisodeMessageSendStateChangeEvent> {
        protected void _accept(EpisodeMessageSendStateChangeEvent event) {
            // Update UI
            switch(event.getState()) {
                case SENDING:
                    // setMetadata returns the message, so tagging and inserting share one
                    // statement; the scroll to position 0 keeps the user's own new message in
                    // view.
                    getAdapter().add(0, event.getMessage().setMetadata("status", EpisodeMessage.Status.SENDING));

                    // Scroll to top
                    getListView().smoothScrollToPosition(0);
                    break;

                case SEND_SUCCESS:
                    getAdapter().update(
                        event.getMessage()
                             .setMetadata("status", EpisodeMessage.Status.SEND_SUCCESS)
                    );
                    break;

                case SEND_FAILURE:
                    // In case of unauthorized due to user being banned we remove
                    // the message from the list
                    if(event.isUnauthorizedError()) {
                        getAdapter().remove(event.getMessage());
                        ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_error_banned));
                    } else {
                        // Other failures keep the message in the list with SEND_FAILURE status, so
                        // it stays visible after the error toast.
                        getAdapter().update(
                            event.getMessage()
                                 .setMetadata("status", EpisodeMessage.Status.SEND_FAILURE)
                        );
                        ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_send_error));
                    }
                    break;
            }
        }
    }

    /**
     * DELETING and DELETE_FAILURE only refresh the row from the event's message, while
     * DELETE_SUCCESS removes it.
     */
    public class HandleDeleteMessage extends DefaultConsumer<EpisodeMessageDeleteStateChangeEvent> {
        protected void _accept(EpisodeMessageDeleteStateChangeEvent event) {
            // Update UI
            switch(event.getState()) {
                case DELETING:
                    getAdapter().update(event.getMessage());
                    break;

                case DELETE_SUCCESS:
                    getAdapter().remove(event.getMessage());
                    break;

                case DELETE_FAILURE:
                    getAdapter().update(event.getMessage());
                    ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_delete_error));
                    break;
            }
        }
    }

    /**
     * The row is refreshed for every report state; only the two final states show a toast, and
     * both use the error toast, success included.
     */
    private class HandleReportMessage extends DefaultConsumer<EpisodeMessageReportStateChangeEvent> {
        protected void _accept(EpisodeMessageReportStateChangeEvent event) {
            // Update UI
            getAdapter().update(event.getMessage());

            switch(event.getState()) {
                case REPORT_SUCCESS:
                    ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_report_abuse_success));
                    break;

                case REPORT_FAILURE:
                    ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_report_abuse_failure));
                    break;
            }
        }
    }

    /**
     * BLOCKING marks all of the author's shown messages BANNING, BLOCK_SUCCESS removes them, and
     * BLOCK_FAILURE marks them BAN_FAILURE and shows an error.
     */
    public class HandleBlockUser extends DefaultConsumer<UserBlockStateChangeEvent> {
        protected void _accept(UserBlockStateChangeEvent event) {
            ChatMessagesAdapter adapter = (ChatMessagesAdapter) getAdapter();
            int userId = event.getUser().getUserId();

            // Update UI
            switch(event.getState()) {
                case BLOCKING:
                    List<EpisodeMessage> messages = adapter.getItemsByAuthorId(userId);
                    _updateMessageStatus(messages, EpisodeMessage.Status.BANNING);
                    adapter.update(messages);
                    break;

                case BLOCK_SUCCESS:
                    _removeMessagesFromUser(userId);
                    break;

                case BLOCK_FAILURE:
                    // messages is the variable declared in the BLOCKING case; all cases of a
                    // switch share one scope, so it is reassigned here, not redeclared.
                    messages = adapter.getItemsByAuthorId(userId);
                    _updateMessageStatus(messages, EpisodeMessage.Status.BAN_FAILURE);
                    adapter.update(messages);
                    ToastHelper.displayError(getActivity(), getResources().getString(R.string.chat_block_error));
                    break;
            }
        }

        /**
         * Tags the status in place on the adapter's own items; the caller then passes the same
         * list to adapter.update so those rows redraw.
         */
        private void _updateMessageStatus(List<EpisodeMessage> messages, EpisodeMessage.Status status) {
            for(EpisodeMessage message : messages) {
                message.setMetadata("status", status);
            }
        }
    }
}
