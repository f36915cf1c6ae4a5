/*
 * Base RecyclerView adapter fed by list emissions. Subclasses implement the item mutations and the
 * _onNext, _onCompleted and _onError hooks. The final onNext, onComplete and onError wrappers
 * clear the loading flag and log any exception a hook throws instead of passing it on. Callers
 * call startLoading or startRefreshing before a fetch, and isLoading reports either flag. The
 * activity reference is held from onCreate to onDestroy, and finish forwards to an optional
 * listener.
 */
package com.telmezo.custom.common.adapter;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.BaseActivity;

import java.util.List;

import org.slf4j.LoggerFactory;

public abstract class RxAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    // Views and listeners
    private BaseActivity _activity;
    private AdapterListener _listener;

    // Loading status
    private boolean _loading;
    /**
     * Protected so subclasses can reset it; the wrappers below never clear it, only the subclass
     * hooks do.
     */
    protected boolean _refreshing = false;

    public void startRefreshing() {
        _refreshing = true;
    }

    public void startLoading() {
        _loading = true;
    }

    public boolean isLoading() {
        return _loading || _refreshing;
    }

    public BaseActivity getActivity() {
        return _activity;
    }

    public void setListener(AdapterListener listener) {
        _listener = listener;
    }

    /**
     * Only valid between onCreate and onDestroy, since _activity is null outside that span.
     */
    public Resources getResources() {
        return _activity.getResources();
    }

    public abstract void add(int position, T item);

    public abstract void update(T item);

    public abstract void remove(T item);

    public abstract void clear();

    public abstract boolean isEmpty();

    protected abstract void _onCompleted();

    protected abstract void _onError(Throwable t);

    protected abstract void _onNext(List<T> list);

    public void onCreate(BaseActivity activity) {
        _activity = activity;
    }

    public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {

    }

    public void onDestroyView(BaseActivity activity) {

    }

    public void onDestroy() {
        _activity = null;
    }

    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {

    }

    /**
     * Errors from the hook are logged and not rethrown, so a failing subclass cannot break the
     * stream that feeds it.
     */
    public final void onComplete() {
        _loading = false;
        try {
            _onCompleted();
        } catch (Throwable t) {
            LoggerFactory.getLogger(this.getClass()).error("Unexpected exception while invoking RxAdapter.onCompleted(t)", t);
        }
    }

    public final void onError(Throwable t) {
        _loading = false;
        try {
            _onError(t);
        } catch (Throwable tt) {
            LoggerFactory.getLogger(this.getClass()).error("Unexpected exception while invoking DefaultObserver.onError(t) with parameter: " + t, tt);
        }
    }

    public final void onNext(List<T> list) {
        _loading = false;
        try {
            _onNext(list);
        } catch (Throwable t) {
            LoggerFactory.getLogger(this.getClass()).error("Unexpected exception while invoking DefaultObserver.onNext(t) with parameter: " + list, t);
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    public void finish() {
        AdapterListener listener = _listener;
        if (listener != null) {
            listener.onAdapterFinish();
        }
    }

    public interface AdapterListener {
        void onAdapterFinish();
    }
}
