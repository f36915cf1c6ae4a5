/*
 * Names an event channel for EventBus by a sequential id from a static counter, starting at 1. Its
 * replay type caps which subject kinds the bus feeds.
 */
package com.telmezo.data.bus;

public class EventQueue<T> {

    private static int QUEUE_ID_GENERATOR = 0;
    public final int _replayType;
    private final int _id = ++QUEUE_ID_GENERATOR;

    public EventQueue() {
        this(0);
    }

    public EventQueue(int replayType) {
        this._replayType = replayType;
    }

    public int getId() {
        return this._id;
    }

    public int getReplayType() {
        return this._replayType;
    }
}
