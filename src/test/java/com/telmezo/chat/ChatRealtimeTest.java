/*
 * Checks chat at the manager level, with no screens: after a log-in, a ChatManager built over the
 * app's EpisodeMessagesManager is switched to episode 101 and so subscribes to the server's
 * episode_101 channel. A message posted on the server as user 1 arrives through the added stream
 * and raises the unread count. A message sent through the manager is stored on the server, and its
 * pushed copy comes back through the updated stream only. Allowing messages to be read then clears
 * the count.
 */
package com.telmezo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmezo.chat.managers.ChatManager;
import com.telmezo.chat.managers.EpisodeMessagesManager;
import com.telmezo.custom.AppDriver;
import com.telmezo.custom.Application;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.stubs.ApiStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat through the API and Pusher stand-ins: messages others post arrive live, and a sent message
 * is stored, its pushed copy merging with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRealtimeTest {
    private static ApiStandIn _api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        _api = AppDriver.startStandIns(false);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    @Test
    public void liveMessagesArriveAndSentOnesAreConfirmed() throws Exception {
        UserManager users = AppDriver.logIn("bruno@telmezo.test", "brunopass1");

        EpisodeMessagesManager messages = Application.injector().managerEpisodeMessagesProvide();
        ChatManager chat = new ChatManager(messages, users);
        Episode episode = new Episode(101);
        // CopyOnWriteArrayList lets the app's threads add events while waitFor reads the lists on
        // the test thread.
        List<EpisodeMessage> added = new CopyOnWriteArrayList<>();
        List<EpisodeMessage> updated = new CopyOnWriteArrayList<>();
        // Both streams are subscribed before switchTo, so every event from the switch onward is
        // captured.
        chat.observeRealtimeMessageAdded().subscribe(added::add);
        chat.observeRealtimeMessageUpdated().subscribe(updated::add);
        chat.switchTo(episode);
        // A message posted before the channel has a subscriber would reach no one, so the test
        // waits for the subscription first.
        AppDriver.waitFor("the chat subscription", () -> _api.hasSubscribers("episode_101"));

        _api.postMessageAs(1, 101, "Live from the studio");
        AppDriver.waitFor("the live message", () -> added.size() == 1);
        assertEquals("Live from the studio", added.get(0).getText());
        // The live message counts as unread because reading hasn't been allowed yet; the last step
        // allows it.
        assertEquals(1, chat.getUnreadCount(episode));

        messages.postMessage(episode, "Hello host");
        // The pushed copy of one's own message updates it rather than adding a second one.
        AppDriver.waitFor("the pushed copy", () -> !updated.isEmpty());
        assertEquals("Hello host", updated.get(0).getText());
        assertTrue(messages.isOwnMessage(updated.get(0)));
        assertEquals(1, added.size());
        // The sent message is stored on the server as well as echoed back over the channel.
        assertTrue(_api.messages(101).stream().anyMatch(m -> "Hello host".equals(m.optString("text"))));

        chat.setCanReadMessages(true);
        assertEquals(0, chat.getUnreadCount(episode));
    }
}
