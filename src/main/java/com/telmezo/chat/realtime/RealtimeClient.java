package com.telmezo.chat.realtime;

import android.annotation.SuppressLint;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.rx.DefaultAction;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"unused", "unchecked", "FieldCanBeLocal", "WeakerAccess"})
public class RealtimeClient {

    private final Logger _logger = LoggerFactory.getLogger(RealtimeClient.class);

    private final String _pusherAppKey;
    private String _pusherHost;
    private int _pusherPort;
    private Pusher _pusher;

    // Pusher channel instances indexed by their channel name
    private final HashMap<String, Channel> _channels;

    // Number of subscribers/listeners on each channel
    private final HashMap<String, Integer> _subscribers;

    private final Scheduler _scheduler;
    private final Scheduler.Worker _ioWorker;
    private final Scheduler.Worker _mainThreadWorker;

    private NetworkService.State _networkState;

    @SuppressLint("CheckResult")
    public RealtimeClient(String appKey, EventBus bus, NetworkService.State state) {
        _pusherAppKey = appKey;
        _channels = new HashMap<>();
        _subscribers = new HashMap<>();
        // One dedicated thread runs every channel bind, unbind, counter update, connect and
        // disconnect, so the two HashMaps and _pusher need no locking as long as all of those stay
        // on it.
        _scheduler = RxSchedulers.from(Executors.newSingleThreadExecutor());
        _ioWorker = _scheduler.createWorker();
        _mainThreadWorker = RxSchedulers.mainThread().createWorker();
        _networkState = state;

        // Network changes are handled on the same single thread as the channel bookkeeping, so
        // _networkState is written there.
        bus.queue(EventQueues.NETWORK_STATE_CHANGE).
                observeOn(_scheduler).
                subscribe(new HandleNetworkStateChange());
    }

    /**
     * Points the client at a Pusher service on the given host, reached without encryption, instead of
     * the public one.
     */
    public void setHost(String host, int wsPort) {
        _pusherHost = host;
        _pusherPort = wsPort;
    }

    // Each subscription gets its own listener; the channel is created on the first subscriber and
    // destroyed, with the connection closed, when the last one disposes.
    public Observable<Event> observe(final String channelName, final String eventName) {
        _logger.debug("Subscribe to: " + channelName + "." + eventName);

        // Create the listener. Note that scope of this instance is inside this method.
        // We need to keep reference to the listener, in order to be sure Pusher listeners
        // are properly unregistered. In fact, if the observer is discarded but we don't
        // release the Pusher listener, it keeps firing even if the stream has been disposed.
        final PusherListener listener = new PusherListener();

        // Create the observable
        return Observable
                .create(new ObservableOnSubscribe<Event>() {
                    @Override
                    public void subscribe(ObservableEmitter<Event> emitter) {
                        // The emitter is attached before binding, so no event that arrives after
                        // the bind is dropped for lack of a subscriber.
                        listener.setSubscriber(emitter);

                        // Connect (and create the channel) if not already connected
                        _connectIfNeeded();
                        // Order matters: the channel can only be created once _pusher exists, and
                        // the counter must be raised before any later dispose could decrement it.
                        _createChannelIfNeeded(channelName);
                        _incrementSubscribers(channelName);

                        // Bind to channel
                        _bindToChannel(channelName, eventName, listener);
                    }
                })

                // Dispatch/receive the events on the I/O thread, so we ensure we match 1 to 1 the
                // behaviour of subscribe/unsubscribe on the channels (above, when we bind and release
                // listeners in the onSubscribe() method)
                .subscribeOn(_scheduler)

                .doOnDispose(new DefaultAction() {
                    @Override
                    public void _run() {
                        // Unregister the Pusher listener and auto-disconnect on I/O thread (we use same
                        // schedule as for .subscribeOn() so we're sure no one else is going to bind/unbind
                        // channel bindings at the same time)
                        _ioWorker.schedule(new DefaultRunnable() {
                            @Override
                            protected void _run() {
                                // Detaching the emitter first makes the listener ignore any event
                                // still in flight, even if unbinding comes later.
                                listener.setSubscriber(null);

                                // Unbind, decrement, destroy, then disconnect: disconnecting only
                                // happens once _channels is empty, which requires the channel to
                                // be removed first.
                                _unbindFromChannel(channelName, eventName, listener);
                                _decrementSubscribers(channelName);
                                _destroyChannelIfNeeded(channelName);
                                _disconnectIfNeeded();
                            }
                        });
                    }
                });
    }

    private void _connectIfNeeded() {
        if (_pusher != null)
            return;

        _logger.debug("Connect");

        // Init Pusher client
        String appKey = _pusherAppKey;
        PusherOptions options = new PusherOptions();
        // The connection is always made with encryption on.
        options.setEncrypted(true);
        if (_pusherHost != null) {
            options.setHost(_pusherHost).setWsPort(_pusherPort).setEncrypted(false);
        }

        _pusher = new Pusher(appKey, options);
        // Listening to ConnectionState.ALL delivers every transition, including DISCONNECTED,
        // which drives reconnection.
        _pusher.connect(new PusherHandler(), ConnectionState.ALL);
    }

    private void _disconnectIfNeeded() {
        if (_pusher == null)
            return;

        // The connection is kept while any channel is still registered.
        if (_channels.size() > 0)
            return;

        if (_pusher != null) {
            _logger.debug("Disconnect");
            _pusher.disconnect();
            _pusher = null;
        }
    }

    private void _createChannelIfNeeded(String channelName) {
        if (_channels.containsKey(channelName))
            return;

        _logger.debug("Create channel: " + channelName);
        // This relies on _connectIfNeeded having run first; with _pusher null this line would
        // throw.
        _channels.put(channelName, _pusher.subscribe(channelName));
    }

    private void _destroyChannelIfNeeded(String channelName) {
        // A channel with no counter entry is left alone, even if it is in _channels.
        if (!_subscribers.containsKey(channelName))
            return;

        // Skip if there are still subscribers
        Integer subscribers = _subscribers.get(channelName);
        // The count reaches zero only after the last dispose; a channel is never removed while a
        // subscriber remains.
        if (subscribers > 0)
            return;

        _logger.debug("Destroy channel: " + channelName);
        _pusher.unsubscribe(channelName);
        _channels.remove(channelName);
        _subscribers.remove(channelName);
    }

    protected void _incrementSubscribers(String channelName) {
        if (!_subscribers.containsKey(channelName)) {
            _subscribers.put(channelName, 1);
        } else {
            _subscribers.put(channelName, _subscribers.get(channelName) + 1);
        }
    }

    // A missing entry is ignored, so the count never goes below what was incremented for a known
    // channel.
    protected void _decrementSubscribers(String channelName) {
        if (!_subscribers.containsKey(channelName))
            return;

        _subscribers.put(channelName, _subscribers.get(channelName) - 1);
    }

    protected void _bindToChannel(String channelName, String eventName, PusherListener listener) {
        if (!_channels.containsKey(channelName))
            return;

        _channels.get(channelName).bind(eventName, listener);
    }

    protected void _unbindFromChannel(String channelName, String eventName, PusherListener listener) {
        if (!_channels.containsKey(channelName))
            return;

        _channels.get(channelName).unbind(eventName, listener);
    }

    // With no client, nothing is scheduled; a reconnect after a disconnect-to-zero-channels is
    // never attempted.
    private void _scheduleReconnection() {
        if (_pusher == null)
            return;

        // Schedule a reconnection attempt
        long millis = 2000;

        _logger.debug("Reconnecting in " + millis + "ms");
        // The attempt runs on the channel thread after a fixed 2000 ms delay, so it sees _pusher
        // consistently with connect and disconnect.
        _ioWorker.schedule(new ReconnectTask(), millis, TimeUnit.MILLISECONDS);
    }

    // Only DISCONNECTED triggers action; every other state is just logged.
    private void _onConnectionStateChange(final ConnectionStateChange change) {
        _logger.debug("Event changed : " + change.getPreviousState() + " -> " + change.getCurrentState());

        switch (change.getCurrentState()) {
            case DISCONNECTED:
                // Reconnect if there is network connection
                if (_networkState != NetworkService.State.NONE) {
                    _scheduleReconnection();
                }
                break;
        }
    }

    public static class Event {
        private final String _data;

        /**
         * Only the data is kept; channel and type are discarded.
         */
        public Event(String channel, String type, String data) {
            _data = data;
        }

        public String getData() {
            return _data;
        }
    }

    public static class PusherListener implements SubscriptionEventListener {

        private ObservableEmitter<Event> _subscriber;

        public void setSubscriber(ObservableEmitter<Event> emitter) {
            _subscriber = emitter;
        }

        @Override
        public void onEvent(String channel, String type, String data) {
            if (_subscriber == null)
                return;

            _subscriber.onNext(new Event(channel, type, data));
        }
    }

    private class PusherHandler implements ConnectionEventListener {

        @Override
        public void onConnectionStateChange(final ConnectionStateChange change) {
            // Dispatch in main thread
            _mainThreadWorker.schedule(new DefaultRunnable() {
                @Override
                protected void _run() {
                    _onConnectionStateChange(change);
                }
            });
        }

        @Override
        public void onError(String message, String code, Exception e) {
            _logger.warn("onError code: " + code + ", message: " + message + ", exception: " + (e != null ? e.getMessage() : null));
        }
    }

    private class ReconnectTask extends DefaultRunnable {

        @Override
        protected void _run() {
            // Reconnect if the Pusher client is still alive
            if (_pusher != null && _pusher.getConnection().getState() == ConnectionState.DISCONNECTED) {
                _logger.debug("Reconnecting");
                _pusher.connect();
            }
        }
    }

    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {

        @Override
        protected void _accept(NetworkStateChangeEvent e) {
            // Only the transition from no network to any network triggers a reconnect; changes
            // between connected types do not.
            boolean justConnected = _networkState == NetworkService.State.NONE && e.getState() != NetworkService.State.NONE;

            // Update the state
            _networkState = e.getState();

            if (justConnected) {
                _scheduleReconnection();
            }
        }
    }
}
