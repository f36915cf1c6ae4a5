package com.telmezo.chat.managers;

import com.telmezo.chat.events.ChatEventQueues;
import com.telmezo.chat.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageReportStateChangeEvent;
import com.telmezo.chat.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeMessageJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * An episode's chat messages: posting (with a local id, so that the sent copy and the one pushed
 * back by the realtime service can be matched), deleting and reporting through the API, each
 * publishing its state changes on ChatEventQueues, and the live changes of an episode's chat.
 */
public class EpisodeMessagesManager {

    /**
     * Realtime events of an episode's chat channel; their data is the message or user JSON.
     */
    static final String EVENT_MESSAGE_ADDED = "message_added";
    static final String EVENT_MESSAGE_DELETED = "message_deleted";
    static final String EVENT_MESSAGE_UPDATED = "message_updated";
    static final String EVENT_USER_BLOCKED = "user_blocked";
    static final String EVENT_USER_UNBLOCKED = "user_unblocked";

    private final EventBus _bus;
    private final EpisodeRepository _repository;
    private final RealtimeClient _realtime;
    private final UserManager _userManager;
    private final Set<String> _localIds = Collections.synchronizedSet(new HashSet<String>());

    public EpisodeMessagesManager(EventBus bus, EpisodeRepository repository, RealtimeClient realtime, UserManager userManager) {
        _bus = bus;
        _repository = repository;
        _realtime = realtime;
        _userManager = userManager;
    }

    public static String getChannelName(Episode episode) {
        return "episode_" + episode.getEpisodeId();
    }

    public void postMessage(Episode episode, String text) {
        User user = _userManager.getLoggedUser();
        EpisodeMessage message = new EpisodeMessage(0)
            .setLocalId(UUID.randomUUID().toString())
            .setEpisodeId(episode.getEpisodeId())
            .setText(text)
            .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        if (user != null) {
            message.setAuthorId(user.getUserId())
                .setAuthorFullname(user.getFullname())
                .setAuthorImageOriginalUrl(user.getImageOriginalUrl());
        }

        postMessage(message);
    }

    /**
     * Sends a message, or sends again one whose sending failed.
     */
    public void postMessage(final EpisodeMessage message) {
        _localIds.add(message.getLocalId());
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sending(message));

        _repository.postEpisodeMessage(new Episode(message.getEpisodeId()), message.getText(), message.getLocalId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<EpisodeMessage>() {
                @Override
                protected void _onNext(EpisodeMessage sent) {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sent(sent.setLocalId(message.getLocalId())));
                }

                @Override
                protected void _onError(Throwable e) {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_SEND_STATE_CHANGE, EpisodeMessageSendStateChangeEvent.sendFailure(message, e));
                }
            });
    }

    public void deleteMessage(final EpisodeMessage message) {
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleting(message));

        _repository.deleteEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onCompleted() {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleted(message));
                }

                @Override
                protected void _onError(Throwable e) {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_DELETE_STATE_CHANGE, EpisodeMessageDeleteStateChangeEvent.deleteFailure(message));
                }
            });
    }

    public void reportMessage(final EpisodeMessage message) {
        _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reporting(message));

        _repository.reportEpisodeMessage(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<Void>() {
                @Override
                protected void _onCompleted() {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reported(message));
                }

                @Override
                protected void _onError(Throwable e) {
                    _bus.publish(ChatEventQueues.EPISODE_MESSAGE_REPORT_STATE_CHANGE, EpisodeMessageReportStateChangeEvent.reportFailure(message));
                }
            });
    }

    /**
     * True for a message this app posted (matched on its local id).
     */
    public boolean isOwnMessage(EpisodeMessage message) {
        return message.getLocalId() != null && _localIds.contains(message.getLocalId());
    }

    public Observable<EpisodeMessage> observeMessages(Episode episode, String event) {
        return _realtime.observe(getChannelName(episode), event)
            .map(e -> EpisodeMessageJsonParser.PARSER.parse(new JSONObject(e.getData())));
    }

    public Observable<User> observeUsers(Episode episode, String event) {
        return _realtime.observe(getChannelName(episode), event)
            .map(e -> UserJsonParser.PARSER.parse(new JSONObject(e.getData())));
    }
}
