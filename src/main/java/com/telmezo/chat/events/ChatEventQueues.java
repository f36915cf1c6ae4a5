/*
 * Holds shared static event queues for episode message send, delete and report state changes;
 * publishers and subscribers meet only by using these same instances.
 */
package com.telmezo.chat.events;

import com.telmezo.data.bus.EventQueue;

public class ChatEventQueues {
    public static final EventQueue<EpisodeMessageSendStateChangeEvent> EPISODE_MESSAGE_SEND_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<EpisodeMessageDeleteStateChangeEvent> EPISODE_MESSAGE_DELETE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<EpisodeMessageReportStateChangeEvent> EPISODE_MESSAGE_REPORT_STATE_CHANGE = new EventQueue<>();
}
