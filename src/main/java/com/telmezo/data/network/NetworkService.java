/*
 * Tracks the device's connectivity as one of three states and publishes a NetworkStateChangeEvent
 * on the event bus whenever that state changes. The constructor reads the starting state, then
 * calls check() both from a connectivity-change broadcast receiver and from a worker on the
 * main-thread scheduler. check() compares a fresh reading with the cached _state, so an event goes
 * out only on a real transition and never for the starting reading.
 */
package com.telmezo.data.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkService {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkService.class);

    private final Context _context;
    private final EventBus _bus;
    private final ConnectivityManager _manager;
    /**
     * Last known state, written only by the constructor and by check(); getState() returns it
     * without querying the system.
     */
    private State _state;

    public NetworkService(Context context, EventBus bus) {
        _context = context;
        _bus = bus;
        _manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _state = _readState();
        LOGGER.info("Current network state is " + _state);

        // Listen for changes
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                check();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Repeat the check each 5 minutes
        RxSchedulers.mainThread().createWorker().schedulePeriodically(new DefaultRunnable() {
            @Override
            protected void _run() {
                // The delay and the period are both 5 * 60 * 1000 = 300000 ms, so the first
                // periodic check runs five minutes after construction and then every five minutes.
                check();
            }
        }, 5 * 60 * 1000, 5 * 60 * 1000, TimeUnit.MILLISECONDS);
    }

    public NetworkService.State getState() {
        return _state;
    }

    public boolean isAirplaneModeEnabled() {
        return NetworkUtil.isAirplaneMode(_context);
    }

    private State _readState() {
        NetworkInfo info = _manager.getActiveNetworkInfo();

        // No active network, or an active one that is not yet connected, counts as NONE.
        if(info == null || !info.isConnected()) {
            return State.NONE;
        }

        switch(info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet shares the WIFI state with Wi-Fi, so both read as WIFI.
            case ConnectivityManager.TYPE_ETHERNET:
                return State.WIFI;

            case ConnectivityManager.TYPE_MOBILE:
                return State.MOBILE;

            // A connected network of any other type still reports NONE.
            default:
                return State.NONE;
        }
    }

    public void check() {
        NetworkService.State newState = _readState();

        // A broadcast that leaves WIFI as WIFI does nothing, while WIFI to MOBILE logs, stores and
        // publishes. _state is assigned before publishing, so getState() already returns the new
        // value when the event is published.
        if(!newState.equals(_state)) {
            LOGGER.info("Network state change " + _state + " -> " + newState);

            _state = newState;

            // Publish event
            _bus.publish(EventQueues.NETWORK_STATE_CHANGE, NetworkStateChangeEvent.create(newState));
        }
    }

    public enum State {
        NONE,
        MOBILE,
        WIFI
    }
}
