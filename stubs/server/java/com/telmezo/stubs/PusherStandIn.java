/*
 * Stand-in for the Pusher realtime service (a hosted service that can't be had here): a small
 * WebSocket server on this machine speaking the part of the Pusher protocol that pusher-java-client
 * uses (connection established, subscribe, unsubscribe, ping), and relaying the events that the API
 * stand-in publishes on a channel to that channel's subscribers.
 */
package com.telmezo.stubs;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PusherStandIn extends WebSocketServer {
    private final Map<String, Set<WebSocket>> _channels = new ConcurrentHashMap<>();
    private final AtomicInteger _sockets = new AtomicInteger();

    public PusherStandIn(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
    }

    /**
     * Starts the server and waits until it accepts connections.
     */
    public void startAndWait() throws InterruptedException {
        start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", getPort())) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Sends an event to every connection subscribed to the channel.
     */
    public void publish(String channel, String event, String data) {
        String frame = _frame(event, channel, data);
        for (WebSocket socket : _channels.getOrDefault(channel, Set.of())) {
            if (socket.isOpen()) {
                socket.send(frame);
            }
        }
    }

    public boolean hasSubscribers(String channel) {
        return !_channels.getOrDefault(channel, Set.of()).isEmpty();
    }

    public Set<String> channels() {
        return _channels.keySet();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        JSONObject data = new JSONObject();
        try {
            data.put("socket_id", "1." + _sockets.incrementAndGet());
            data.put("activity_timeout", 120);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        conn.send(_frame("pusher:connection_established", null, data.toString()));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String event = json.getString("event");
            Object data = json.opt("data");
            JSONObject payload = data instanceof JSONObject ? (JSONObject) data : data instanceof String ? new JSONObject((String) data) : new JSONObject();

            switch (event) {
                case "pusher:subscribe": {
                    String channel = payload.getString("channel");
                    // Any channel is joined without checking an auth signature, so private and
                    // presence channels subscribe here with no auth at all, unlike the Pusher
                    // service, which rejects a subscription to such a channel whose auth does not
                    // verify.
                    _channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(conn);
                    // The success data is always an empty object, even for presence channels,
                    // where the Pusher service sends the member ids, count and info.
                    conn.send(_frame("pusher_internal:subscription_succeeded", channel, "{}"));
                    break;
                }
                case "pusher:unsubscribe":
                    _channels.getOrDefault(payload.getString("channel"), Set.of()).remove(conn);
                    break;
                case "pusher:ping":
                    conn.send(_frame("pusher:pong", null, "{}"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            conn.send(_frame("pusher:error", null, "{\"message\":\"invalid message\",\"code\":4200}"));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> sockets : _channels.values()) {
            sockets.remove(conn);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    private static String _frame(String event, String channel, String data) {
        try {
            JSONObject frame = new JSONObject().put("event", event).put("data", data);
            if (channel != null) {
                frame.put("channel", channel);
            }
            return frame.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
