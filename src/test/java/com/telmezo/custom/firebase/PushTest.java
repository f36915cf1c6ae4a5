package com.telmezo.custom.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telmezo.custom.AppDriver;
import com.telmezo.data.managers.UserManager;
import com.telmezo.stubs.ApiStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages (delivered here by the test, as the host would): a SYNC of the user refreshes it
 * from the API, a message on another user's topic is dropped, and a new token renews the topics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One server for all tests in the class, so its recorded calls pile up from test to test;
     * compare counts against a baseline rather than against fixed totals.
     */
    private static ApiStandIn _api;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Started once before any test, and stopped in stopStandIns after the last one.
        _api = AppDriver.startStandIns(false);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        _api.stop();
    }

    /**
     * Builds a message as Firebase would carry it: "from" is the topic, the action is SYNC, and
     * "data" is a small JSON object. For example, _message("/topics/user_2", "plays") gives data
     * {"what":"plays"}. The value is pasted into the JSON as it is, so it must not contain quotes.
     */
    private static RemoteMessage _message(String topic, String what) {
        Bundle bundle = new Bundle();
        bundle.putString("from", topic);
        bundle.putString("notification_id", "1");
        bundle.putString("action", "SYNC");
        bundle.putString("data", "{\"what\":\"" + what + "\"}");
        return new RemoteMessage(bundle);
    }

    /**
     * The isEmpty check keeps a second test in the same process from initialising the default
     * FirebaseApp again, which Firebase rejects.
     */
    private static void _startFirebase() {
        // The host starts Firebase for the app, as the system does through FirebaseInitProvider.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * Searches every log entry Robolectric has captured since the last ShadowLog.clear() for the
     * given text.
     */
    private static boolean _logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void aNewTokenSubscribesTheUsersTopicAgain() throws Exception {
        _startFirebase();
        AppDriver.logIn("bruno@telmezo.test", "brunopass1");
        AppDriver.waitFor("the log-in's subscription", () -> _logged("Subscribe to topic: user_2"));
        // Clearing the log here means the wait below can only be satisfied by a subscription
        // logged after the new token, not by the one left over from log-in.
        ShadowLog.clear();

        // Firebase hands a new token to the one service that MESSAGING_EVENT resolves to.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service class is looked up through the manifest's MESSAGING_EVENT declaration rather
        // than named, so the test exercises whichever service the app declares. If none is
        // declared, resolved is null and the next line throws.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        FirebaseMessagingService service = Robolectric.setupService(
            Class.forName(resolved.serviceInfo.name).asSubclass(FirebaseMessagingService.class));
        // A NEW_TOKEN intent carrying a "token" extra is the form in which the messaging library
        // passes a fresh token to its service.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));
        AppDriver.waitFor("the user's topic again", () -> _logged("Subscribe to topic: user_2"));
    }

    @Test
    public void syncMessagesRefreshTheUserAndThePlaysAndOtherUsersTopicsAreDropped() throws Exception {
        _startFirebase();
        UserManager users = AppDriver.logIn("bruno@telmezo.test", "brunopass1");
        // Baseline of /v2/me calls taken after log-in, so the checks below measure only what the
        // push messages cause.
        int meCalls = _api.calls("GET", "/v2/me").size();
        AppFcmReceiverService service = Robolectric.setupService(AppFcmReceiverService.class);

        // Bruno's topic is user_2, so a message on user_3 must lead to an unsubscribe from that
        // topic and must not lead to a user refresh; the next assertion checks that the /v2/me
        // count is unchanged.
        service.onMessageReceived(_message("/topics/user_3", "user"));
        AppDriver.waitFor("the other topic dropped", () -> _logged("Unsubscribe from topic: /topics/user_3"));
        assertEquals(meCalls, _api.calls("GET", "/v2/me").size());

        service.onMessageReceived(_message("/topics/user_2", "user"));
        // A "user" sync on the user's own topic must add exactly one /v2/me call to the baseline.
        AppDriver.waitFor("the user refresh", () -> _api.calls("GET", "/v2/me").size() == meCalls + 1);

        AppDriver.waitFor("the log-in's plays sync", () -> !_api.calls("GET", "/v2/sync/users/2/plays").isEmpty());
        // The queue drops a sync asked for while the same one is still queued: let that one end.
        long synced = System.currentTimeMillis();
        // waitFor is used as a one-second sleep here: its condition turns true only once 1000 ms
        // have passed since synced.
        AppDriver.waitFor("the log-in's sync to end", () -> System.currentTimeMillis() > synced + 1000);
        // Baseline of plays-sync calls; the "plays" message must raise it by at least one.
        int syncCalls = _api.calls("GET", "/v2/sync/users/2/plays").size();
        service.onMessageReceived(_message("/topics/user_2", "plays"));
        AppDriver.waitFor("the plays sync", () -> _api.calls("GET", "/v2/sync/users/2/plays").size() > syncCalls);
    }
}
