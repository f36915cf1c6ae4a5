/*
 * Wraps another RxAdapter and appends one extra row after its items: a loading spinner while a
 * fetch runs, or a clickable error row after a failure. Item mutations and lifecycle calls are
 * delegated to the wrapped adapter. Its change notifications are re-emitted with unchanged
 * positions, which works because the extra row always sits after the wrapped items. Stream events
 * are forwarded to the wrapped adapter and drive the status: onNext and completion return it to
 * idle, while an error switches to the error row. Clicking the error row emits on observeRetry so
 * a caller can start a new fetch.
 */
package com.telmezo.custom.common.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class StatusAdapter<T> extends RxAdapter<T, BaseViewHolder> implements RxAdapter.AdapterListener {
    private final PublishSubject<Object> _retrySubject;
    private final StatusAdapter<T>.RetryClickListener _retryClickListener;
    /**
     * These layout resource ids double as view types for the extra row, so they must differ from
     * every view type the wrapped adapter returns.
     */
    private final int _loadingLayout;
    private final int _erroLayout;
    private final RxAdapter _original;
    private Status _status;
    private final DataManager _dataManager;

    public StatusAdapter(DataManager dataManager, RxAdapter original, int loadingLayout, int errorLayout) {
        _dataManager = dataManager;
        _loadingLayout = loadingLayout;
        _erroLayout = errorLayout;
        _status = Status.IDLE;
        _retrySubject = PublishSubject.create();
        _retryClickListener = new RetryClickListener();
        _original = original;

        // Bind the _original adapter notify methods with the StatusAdapter ones
        original.registerAdapterDataObserver(new WrapObserver());
    }

    public Observable<Object> observeRetry() {
        return _retrySubject;
    }

    public RxAdapter getOriginalAdapter() {
        return _original;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id itself, so it is passed straight to inflate.
        if (viewType == _erroLayout) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ErrorViewHolder(view);
        } else if (viewType == _loadingLayout) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // The wrapped holder is kept inside a WrapperViewHolder so onBindViewHolder can hand
            // it back to the wrapped adapter.
            return new WrapperViewHolder(_original.onCreateViewHolder(parent, viewType));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof WrapperViewHolder) {
            _original.onBindViewHolder(((WrapperViewHolder) holder).originalHolder, position);
        } else if (holder instanceof ErrorViewHolder) {
            // The whole error row acts as the retry target, and its text depends on whether
            // airplane mode is on.
            holder.itemView.setOnClickListener(_retryClickListener);

            ((ErrorViewHolder) holder).message.setText(
                    NetworkUtil.isAirplaneMode(getActivity()) ? getResources().getString(R.string.action_retry_airplane) : getResources().getString(R.string.action_retry_details)
            );
        } else if (holder instanceof LoadingViewHolder) {
            ViewUtil.applyColor(getActivity(), _dataManager.getApplication(), ((LoadingViewHolder) holder).progress);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped items while loading give 11 rows, with the status row at position
        // 10.
        return _status == Status.IDLE ? _original.getItemCount() : _original.getItemCount() + 1;
    }

    @Override
    public boolean isEmpty() {
        return _status == Status.IDLE ? _original.isEmpty() : false;
    }

    @Override
    public int getItemViewType(int position) {
        // The status row sits at the index equal to the wrapped count, just past the last wrapped
        // item.
        if (position == _original.getItemCount() && _status == Status.LOADING) {
            return _loadingLayout;
        } else if (position == _original.getItemCount() && _status == Status.ERROR) {
            return _erroLayout;
        } else {
            return _original.getItemViewType(position);
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        _setStatus(Status.LOADING);
    }

    @Override
    public void startRefreshing() {
        super.startRefreshing();
        _setStatus(Status.LOADING);
        // Also sets the wrapped adapter's refreshing flag, which its own hooks may read on the
        // next emission.
        _original.startRefreshing();
    }

    @Override
    public void add(int position, T item) {
        _original.add(position, item);
    }

    @Override
    public void update(T item) {
        _original.update(item);
    }

    @Override
    public void remove(T item) {
        _original.remove(item);
    }

    @Override
    public void clear() {
        _original.clear();
    }

    @Override
    public void onCreate(BaseActivity activity) {
        super.onCreate(activity);
        // Registering as listener lets the wrapped adapter's finish reach this adapter's own
        // listener through onAdapterFinish.
        _original.setListener(this);
        _original.onCreate(activity);
    }

    @Override
    public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {
        super.onViewCreated(activity, savedInstanceState);
        _original.onViewCreated(activity, savedInstanceState);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        _original.onDestroyView(activity);
        super.onDestroyView(activity);
    }

    @Override
    public void onDestroy() {
        // The listener is detached before destroying, so a late finish from the wrapped adapter
        // goes nowhere.
        _original.setListener(null);
        _original.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        _original.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onAdapterFinish() {
        finish();
    }

    /**
     * Notifies only on a real change. Example with 5 wrapped items: IDLE to LOADING inserts row 5,
     * LOADING to ERROR changes row 5, and ERROR to IDLE removes row 5.
     */
    private void _setStatus(Status status) {
        if (_status == status) {
            return;
        }

        Status old = _status;
        _status = status;

        if (old == Status.IDLE) {
            notifyItemInserted(_original.getItemCount());
        } else if (status == Status.IDLE) {
            notifyItemRemoved(_original.getItemCount());
        } else {
            notifyItemChanged(_original.getItemCount());
        }
    }

    @Override
    protected void _onNext(List<T> list) {
        // The status goes idle before the items are passed on, so the status row is removed before
        // the wrapped adapter inserts at that same position.
        _setStatus(Status.IDLE);
        _original.onNext(list);
    }

    /**
     * Unlike _onNext, this lets the wrapped adapter complete first, so the row removed is at the
     * wrapped count left after its completion hook.
     */
    @Override
    protected void _onCompleted() {
        // Reset refreshing
        _refreshing = false;

        // Rx State
        _original.onComplete();

        // Adpater status
        _setStatus(Status.IDLE);
    }

    @Override
    protected void _onError(Throwable e) {
        // Clearing the flag here makes isLoading false once the wrapper has also cleared the
        // loading flag.
        _refreshing = false;
        _original.onError(e);
        _setStatus(Status.ERROR);
        e.printStackTrace();
    }

    /**
     * Wrap the notifyXexxx methods of the _original adapter
     */
    private class WrapObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            StatusAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            StatusAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    /**
     * Every time the retry item is clicked, emit a retry event
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            _retrySubject.onNext(new Object());
        }
    }

    /**
     * IDLE shows no extra row, while LOADING and ERROR each show one after the wrapped items.
     */
    private enum Status {
        IDLE,
        LOADING,
        ERROR
    }
}
