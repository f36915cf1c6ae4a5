package com.telmezo.data.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries and drops the least recently used one beyond that.
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> _map;
    private final int _maxSize;

    public LruCache(int maxSize) {
        this(null, maxSize);
    }

    /**
     * Starts with the given entries (may be null), in their iteration order from least to most recent.
     */
    public LruCache(Map<K, V> initial, int maxSize) {
        _maxSize = maxSize;
        // With access order set to true, both get and put move an entry to the most recent end.
        // removeEldestEntry runs after each put. For example, with maxSize 2: put a, put b, get a,
        // put c drops b.
        _map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > _maxSize;
            }
        };

        if (null != initial) {
            // When initial has more than maxSize entries, only its last maxSize entries remain.
            _map.putAll(initial);
        }
    }

    public synchronized V get(K key) {
        return _map.get(key);
    }

    public synchronized V put(K key, V value) {
        return _map.put(key, value);
    }

    public synchronized V remove(K key) {
        return _map.remove(key);
    }

    public synchronized int size() {
        return _map.size();
    }

    /**
     * A copy of the entries, from least to most recently used.
     */
    public synchronized LinkedHashMap<K, V> snapshot() {
        return new LinkedHashMap<>(_map);
    }
}
