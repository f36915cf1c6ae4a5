/*
 * Routes typed events through RxJava subjects that are created on first use and keyed by queue id
 * and subject kind. Subscribers get an observable of one kind from queue. publish pushes each
 * value to every kind up to the queue's replay type, creating those subjects if needed. As a
 * result, behavior and replay subjects hold values even before anyone subscribes.
 */
package com.telmezo.data.bus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus {

    private final static Logger LOGGER = LoggerFactory.getLogger(EventBus.class);

    /**
     * Keys join the queue id and the subject kind, for example "3_1" for the behavior subject of
     * queue 3.
     */
    private final HashMap<String, Subject> _queues;

    public EventBus() {
        this._queues = new HashMap<>();
    }

    public <T> Observable<T> queue(EventQueue<T> entry) {
        return queue(entry, 0);
    }

    public <T> Observable<T> queue(EventQueue<T> entry, int type) {
        return this._getSubject(entry, type);
    }

    public <T> void publish(EventQueue<T> entry, T data) {
        Observer<T> subject;
        // Kinds above the queue's replay type come back null and are skipped, so a queue with
        // replay type 1 feeds only its publish and behavior subjects.
        if((subject = this._getSubject(entry, 0)) != null) {
            subject.onNext(data);
        }
        if((subject = this._getSubject(entry, 1)) != null) {
            subject.onNext(data);
        }
        if((subject = this._getSubject(entry, 2)) != null) {
            subject.onNext(data);
        }
    }

    // type: 0 = publish, 1 = behavior, 2 = replay
    @SuppressWarnings("unchecked")
    private synchronized  <T> Subject<T> _getSubject(EventQueue<T> entry, int type) {

        // Asking queue for a kind above the replay type returns null to the caller instead of an
        // observable.
        if(type > entry.getReplayType()) {
            return null;
        }

        String subjectKey = entry.getId() + "_" + type;
        if(this._queues.containsKey(subjectKey)) {
            return this._queues.get(subjectKey);
        }

        // A type outside 0 to 2 adds no entry, so the lookup below returns null.
        switch (type) {

            case 0: this._queues.put(subjectKey, PublishSubject.create());
                break;

            case 1: this._queues.put(subjectKey, BehaviorSubject.create());
                break;

            case 2: this._queues.put(subjectKey, ReplaySubject.create());
                break;
        }

        return this._queues.get(subjectKey);
    }
}
