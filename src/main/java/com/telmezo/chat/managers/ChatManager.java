package com.telmezo.chat.managers;

import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The chat of one episode at a time: its live changes, the messages received since the switch
 * (newest first) and the count of those not read yet.
 */
public class ChatManager {

    public static class ChatUnreadChange {
        private final Episode _episode;
        private final int _count;

        public ChatUnreadChange(Episode episode, int count) {
            _episode = episode;
            _count = count;
        }

        public Episode getEpisode() {
            return _episode;
        }

        public int getCount() {
            return _count;
        }
    }

    private final EpisodeMessagesManager _messagesManager;
    private final UserManager _userManager;

    private final PublishSubject<EpisodeMessage> _added = PublishSubject.create();
    private final PublishSubject<EpisodeMessage> _deleted = PublishSubject.create();
    private final PublishSubject<EpisodeMessage> _updated = PublishSubject.create();
    private final PublishSubject<User> _blocked = PublishSubject.create();
    private final PublishSubject<User> _unblocked = PublishSubject.create();
    private final PublishSubject<ChatUnreadChange> _unread = PublishSubject.create();

    private final List<EpisodeMessage> _messages = new ArrayList<>();
    private CompositeDisposable _subscriptions = new CompositeDisposable();
    private Episode _episode;
    private boolean _canRead;
    private int _unreadCount;

    public ChatManager(EpisodeMessagesManager messagesManager, UserManager userManager) {
        _messagesManager = messagesManager;
        _userManager = userManager;
    }

    /**
     * Follows the chat of the given episode, and returns the messages received live since the chat
     * was switched to it, newest first.
     */
    public List<EpisodeMessage> switchTo(Episode episode) {
        if (episode != null && !ObjectUtil.safeEquals(episode, _episode)) {
            _subscriptions.dispose();
            _subscriptions = new CompositeDisposable();
            _messages.clear();
            _episode = episode;
            _unreadCount = 0;

            _subscriptions.addAll(
                _messagesManager.observeMessages(episode, EpisodeMessagesManager.EVENT_MESSAGE_ADDED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(this::_onMessageAdded, e -> { }),
                _messagesManager.observeMessages(episode, EpisodeMessagesManager.EVENT_MESSAGE_DELETED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(this::_onMessageDeleted, e -> { }),
                _messagesManager.observeMessages(episode, EpisodeMessagesManager.EVENT_MESSAGE_UPDATED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(this::_onMessageUpdated, e -> { }),
                _messagesManager.observeUsers(episode, EpisodeMessagesManager.EVENT_USER_BLOCKED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(_blocked::onNext, e -> { }),
                _messagesManager.observeUsers(episode, EpisodeMessagesManager.EVENT_USER_UNBLOCKED)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(_unblocked::onNext, e -> { })
            );
        }

        return new ArrayList<>(_messages);
    }

    public int getUnreadCount(Episode episode) {
        return ObjectUtil.safeEquals(episode, _episode) ? _unreadCount : 0;
    }

    /**
     * While the messages are shown to the user, the new ones count as read.
     */
    public void setCanReadMessages(boolean canRead) {
        _canRead = canRead;

        if (canRead && _unreadCount > 0) {
            _unreadCount = 0;
            _unread.onNext(new ChatUnreadChange(_episode, 0));
        }
    }

    public Observable<EpisodeMessage> observeRealtimeMessageAdded() {
        return _added;
    }

    public Observable<EpisodeMessage> observeRealtimeMessageDeleted() {
        return _deleted;
    }

    public Observable<EpisodeMessage> observeRealtimeMessageUpdated() {
        return _updated;
    }

    public Observable<User> observeRealtimeBlockedUser() {
        return _blocked;
    }

    public Observable<User> observeRealtimeUnblockedUser() {
        return _unblocked;
    }

    public Observable<ChatUnreadChange> observeRealtimeUnreadMessages() {
        return _unread;
    }

    private void _onMessageAdded(EpisodeMessage message) {
        // The copy of a message this app sent is already listed: it only updates it.
        if (_messagesManager.isOwnMessage(message)) {
            _onMessageUpdated(message);
            return;
        }

        _messages.add(0, message);
        _added.onNext(message);

        if (!_canRead && message.getAuthorId() != _userManager.getLoggedUserId()) {
            _unreadCount++;
            _unread.onNext(new ChatUnreadChange(_episode, _unreadCount));
        }
    }

    private void _onMessageDeleted(EpisodeMessage message) {
        _messages.remove(message);
        _deleted.onNext(message);
    }

    private void _onMessageUpdated(EpisodeMessage message) {
        int index = _messages.indexOf(message);
        if (index != -1) {
            _messages.set(index, message);
        }
        _updated.onNext(message);
    }
}
