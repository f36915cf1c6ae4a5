package com.telmezo.custom.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * An adapter of items of generic type T uniquely identified by items.equals().
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RxAdapter<T, VH> {
    // Items
    private final ArrayList<T> _items = new ArrayList<T>();

    /**
     * Return the item at the given position, null if it doesn't exist.
     */
    public T get(int position) {
        // Out-of-range positions give null rather than throwing.
        return (position >= 0 && position < _items.size() ? _items.get(position) : null);
    }

    /**
     * Return the number of items in the adapter.
     */
    public int getItemCount() {
        return _items.size();
    }

    /**
     * Return the index of the given item, -1 if it doesn't exist.
     */
    public int getItemIndex(T item) {
        return _items.indexOf(item);
    }

    /**
     * Return true if no items are fetched.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Add a new item at the given position.
     */
    public void add(int position, T item) {
        // If the item already exists, we just update it
        if (_items.contains(item)) {
            update(item);
            return;
        }

        // If position is out of range, we use the min/max value, in order to prevent crash
        int correctPosition = Math.max(0, Math.min(position, _items.size()));

        // Add it
        _items.add(correctPosition, item);

        // Notify changes
        notifyItemInserted(correctPosition);
    }

    /**
     * Add a new item.
     */
    public void add(T item) {
        // If the item already exists, we just update it
        if (_items.contains(item)) {
            update(item);
            return;
        }

        // Add it
        _items.add(item);

        // Notify changes
        notifyItemInserted(_items.size() - 1);
    }

    /**
     * Update an item.
     */
    public void update(T item) {
        int idx = _items.indexOf(item);
        if (idx < 0) {
            return;
        }

        // Replace the old item with the new one
        _items.set(idx, item);

        // Notify changes
        notifyItemChanged(idx);
    }

    /**
     * Remove an item.
     */
    public void remove(T item) {
        int idx = _items.indexOf(item);
        if (idx < 0) {
            return;
        }

        // Remove it
        _items.remove(idx);

        // Notify changes
        notifyItemRemoved(idx);
    }

    /**
     * Clear the whole adapter.
     */
    public void clear() {
        _items.clear();
        notifyDataSetChanged();
    }

    /**
     * Add new items.
     */
    public void add(Collection<T> items) {
        for (T item : items) {
            add(item);
        }
    }

    /**
     * Update existing items.
     */
    public void update(Collection<T> collection) {
        for (T item : collection) {
            update(item);
        }
    }

    @Override
    protected void _onNext(List<T> list) {
        // The first page after a refresh replaces the whole list rather than appending to it.
        if (_refreshing) {
            _refreshing = false;
            _items.clear();
            notifyDataSetChanged();
        }

        // Split first so all new items go in as one range insert, which is cheaper than notifying
        // each one.
        List<T> itemsToAdd = new LinkedList<>();
        List<T> itemsToUpdate = new LinkedList<>();

        for (T item : list) {
            // Duplicates inside the same list are both treated as new because _items is checked
            // before any are added.
            if (_items.contains(item)) {
                itemsToUpdate.add(item);
            } else {
                itemsToAdd.add(item);
            }
        }

        // Add new items
        if (itemsToAdd.size() > 0) {
            int startPosition = _items.size();

            for (T item : itemsToAdd) {
                _items.add(item);
            }

            notifyItemRangeInserted(startPosition, itemsToAdd.size());
        }

        // Update existing items
        for (T item : itemsToUpdate) {
            // Found by equals(), so with duplicates only the first match is replaced.
            int idx = _items.indexOf(item);
            _items.set(idx, item);
            notifyItemChanged(idx);
        }
    }

    @Override
    protected void _onCompleted() {
        // A refresh that completes with no next call still empties the list, since no page arrived
        // to replace it.
        if (!_refreshing) {
            return;
        }

        // Reset stats and clear items on refresh
        _refreshing = false;
        _items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void _onError(Throwable t) {
        // The refresh flag is dropped but the current items stay.
        _refreshing = false;
    }
}
