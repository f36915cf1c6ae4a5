/*
 * Drives a paged RecyclerView list: a subclass supplies a Pager that yields pages of items, a
 * content adapter and a layout manager. This presenter wraps that adapter in a StatusAdapter that
 * adds loading and error rows. Load requests come from three sources merged into one stream: one
 * immediate emission for the first page, the scroll listener firing near the end of the list, and
 * retries from the adapter. Each request goes through LoadNextPageAction, which asks the pager for
 * the next page only when nothing is loading and more pages remain, and results reach the adapter
 * through AdapterObserverWrapper. Refresh is bound through the activity, and tearing down the view
 * disposes both streams, clears the adapter and resets the pager.
 */
package com.telmezo.custom.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.adapter.RxAdapter;
import com.telmezo.custom.common.adapter.StatusAdapter;
import com.telmezo.custom.common.itemanimator.NoUpdateItemAnimator;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_53403.R;
import com.telmezo.data.pager.Pager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public abstract class ListPresenter<T> extends Presenter implements Refreshable, RxAdapter.AdapterListener
{
	private final DataManager _dataManager;
	
	private Pager<T> _pager;
	/**
	 * The wrapper the list actually shows; created once in onCreate, it survives view recreation
	 * and is only cleared in onDestroyView.
	 */
	private StatusAdapter<T> _adapter;
	
	private RecyclerView _listView;
	private ListPresenter<T>.InfiniteScrollListener _infiniteScrollListener;
	private View _emptyView;
	private ListPresenter<T>.EmptyViewHandler _emptyViewHandler;
	
	/**
	 * The merged load-request stream, live from onViewCreated until onDestroyView.
	 */
	private Disposable _loadRequestSubscription;
	/**
	 * The current page or refresh request; each new request overwrites the field with its own
	 * subscription.
	 */
	private Disposable _loadingSubscription;
	
	public ListPresenter(DataManager dataManager)
	{
		_dataManager = dataManager;
	}

	public RecyclerView getListView()
	{
		return _listView;
	}
	
	public Pager getPager()
	{
		return _pager;
	}

	/**
	 * Returns the subclass adapter without the loading and error rows.
	 */
	public RxAdapter<T, ?> getAdapter() 
	{
		return _adapter.getOriginalAdapter();
	}
	
	protected RecyclerView _findListView(View view)
	{
		return (RecyclerView)view.findViewById(R.id.list);
	}
	
	/**
	 * May return null, in which case no empty-view observer is registered.
	 */
	protected View _findEmptyView(View view)
	{
		return view.findViewById(R.id.empty);
	}
	
	protected abstract Pager<T> _createPager();
	
	protected abstract RxAdapter<T, ? extends RecyclerView.ViewHolder> _createAdapter();
	
	protected abstract RecyclerView.LayoutManager _createLayoutManager(Context context);
	
	/**
	 * Columns that an item of the given view type spans in a GridLayoutManager; the default of 1
	 * gives one column per item.
	 */
	protected int _getItemViewTypeSpanCount(int type)
	{
		return 1;
	}
	
	@Override
	public void onCreate(BaseActivity activity, Bundle savedInstanceState)
	{
		super.onCreate(activity, savedInstanceState);
		
		// The status rows use their layout ids as view types, which the grid span lookup below
		// compares against.
		_adapter = new StatusAdapter<T>(_dataManager, _createAdapter(), R.layout.list_status_loading, R.layout.list_status_error);
		// Makes this presenter receive onAdapterFinish.
		_adapter.setListener(this);
		_adapter.onCreate(activity);
		_pager = _createPager();
	}

	@Override
	public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState)
	{
		super.onViewCreated(activity, view, savedInstanceState);
		
		_emptyView = _findEmptyView(view);
		
		// Layouts without an empty view skip the observer, and onDestroyView checks the same field
		// before unregistering.
		if (_emptyView != null)
		{
			_emptyViewHandler = new EmptyViewHandler();
			_adapter.registerAdapterDataObserver(_emptyViewHandler);
		}
		
		_adapter.onViewCreated(activity, savedInstanceState);
		
		_listView = _findListView(view);
		// Must run before the request stream below, because it creates _infiniteScrollListener,
		// whose observeScroll the stream reads; it also reads _listView, so the assignment above
		// comes first.
		this.onListCreated(_listView);
		_listView.setAdapter(_adapter);
		
		// The leading just() emission asks for the first page as soon as the view exists, without
		// waiting for a scroll.
		_loadRequestSubscription = Observable.just(new Object())
				.mergeWith(_infiniteScrollListener.observeScroll())
				.mergeWith(_adapter.observeRetry())
				.subscribeOn(RxSchedulers.mainThread())
				.observeOn(RxSchedulers.mainThread())
				.subscribe(new LoadNextPageAction());
		
		activity.bindRefresh(this);
	}
	
	@Override
	public void onSaveInstanceState(BaseActivity activity, Bundle outState)
	{
		super.onSaveInstanceState(activity, outState);
		
		if (_adapter != null)
		{
			_adapter.onSaveInstanceState(activity, outState);
		}
	}
	
	@Override
	public void onDestroyView(BaseActivity activity)
	{
		// These steps undo onViewCreated, so a recreated view starts again from the first page.
		activity.unbindRefresh(this);
		
		if (_loadRequestSubscription != null)
		{
			_loadRequestSubscription.dispose();
			_loadRequestSubscription = null;
		}
		
		if (_loadingSubscription != null)
		{
			_loadingSubscription.dispose();
			_loadingSubscription = null;
		}
		
		// Reads _listView, so it has to run before the field is cleared.
		this.onListDestroyed(_listView);

		_listView.setAdapter(null);		
		_listView = null;
		
		_adapter.onDestroyView(activity);
		_adapter.clear();
		
		// Resetting the pager along with clearing the adapter keeps the two in step, so the next
		// view holds no stale items and loads from the first page.
		_pager.reset();
		
		if (_emptyView != null)
		{
			_adapter.unregisterAdapterDataObserver(_emptyViewHandler);
			_emptyView = null;
		}
		
		super.onDestroyView(activity);
	}

	@Override
	public void onDestroy()
	{
		_adapter.setListener(null);
		_adapter.onDestroy();
		super.onDestroy();
	}
	
	public void onListCreated(RecyclerView listView)
	{
		// Works on the _listView field, so that field must be set before this is called.
		final RecyclerView.LayoutManager layoutManager = this._createLayoutManager(this.getActivity());
		
		// In case of GridLayoutManager, we need to setup the span size look up
		// so that the progress bar and error message will be showed over the
		// whole width.
		if (layoutManager instanceof GridLayoutManager)
		{
			((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int i)
				{
					// With a span count of 3, a loading or error row returns 3 and fills the whole
					// row, while content rows get _getItemViewTypeSpanCount, 1 by default.
					int type = _adapter.getItemViewType(i);
					
					return
						(type == R.layout.list_status_loading || type == R.layout.list_status_error)
						? ((GridLayoutManager)layoutManager).getSpanCount() :
						_getItemViewTypeSpanCount(type);
				}
			});
		}
		
		_listView.setLayoutManager(layoutManager);
		
		// GridLayoutManager extends LinearLayoutManager, so grids use the linear helper; any other
		// manager type makes this constructor throw IllegalArgumentException.
		_infiniteScrollListener = new InfiniteScrollListener(layoutManager);
		_listView.addOnScrollListener(_infiniteScrollListener);
		
		_listView.setItemAnimator(new NoUpdateItemAnimator());
	}
	
	public void onListDestroyed(RecyclerView listView)
	{
		// In case of GridLayoutManager, reset the span size look up
		final RecyclerView.LayoutManager layoutManager = _listView.getLayoutManager();
		// Swapping in the default lookup drops the custom one, which refers to this presenter's
		// adapter.
		if (layoutManager != null && layoutManager instanceof GridLayoutManager)
		{
			((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
		}
		
		_listView.removeOnScrollListener(_infiniteScrollListener);
	}
	
	@Override
	public void onRefreshCompleted()
	{
		// Nothing to do here
	}
	
    @Override
	public Observable refresh()
	{
        // A refresh while a page or refresh is already loading is ignored, and the returned empty
        // observable completes without items.
        if (_adapter.isLoading())
        {
            return Observable.empty();
        }
		
		_adapter.startRefreshing();

        // cache() lets the internal subscription below and the caller of the returned observable
        // share one pager refresh instead of each starting its own.
        Observable<List<T>> loadObservable = _pager
    		.refresh()
    				.subscribeOn(RxSchedulers.io())
    				.cache();
		
		Observable<List<T>> observable = loadObservable.observeOn(RxSchedulers.mainThread());
		
		// Only the adapter's copy is moved to the main thread; the returned observable has no
		// observeOn, so its caller picks the thread.
		_loadingSubscription = (Disposable)observable.subscribeWith(new AdapterObserverWrapper(_adapter));
		
		return loadObservable;
	}
	
	@Override
	public void onAdapterFinish()
	{
		finish();
	}
	
	/**
	 * Emits a load request while scrolling keeps the end of the list nearly in view.
	 */
	class InfiniteScrollListener extends RecyclerView.OnScrollListener
	{
	    private final LayoutManagerHelper _layoutManagerHelper;
	    /**
	     * A PublishSubject emits only to current subscribers, so scroll events before the request
	     * stream subscribes are dropped.
	     */
	    private final PublishSubject<Object> _scrollSubject = PublishSubject.create();
	    
	    /**
	     * Entity class to encapsulate the RecyclerView LayoutManager logic so that
	     * we save us from duplicating the infinite scroll listener for each LayoutManager
	     * available.
	     */
	    abstract class LayoutManagerHelper
	    {
	    	private final RecyclerView.LayoutManager _layoutManager;
	    	
	        public LayoutManagerHelper(RecyclerView.LayoutManager layoutManager)
	        {
	        	_layoutManager = layoutManager;
	        }
	        
	    	/**
	    	 * Adapter position of the first visible item.
	    	 */
	    	public abstract int getPastVisibleItems();
	    	
	    	public int getVisibleItemCount()
	    	{
	            return _layoutManager.getChildCount();
	    	}
	    	
	    	public int getTotalItemCount()
	    	{
	            return _layoutManager.getItemCount();
	    	}
	    }
	    
	    class LinearLayoutManagerHelper extends LayoutManagerHelper
	    {
	    	private final LinearLayoutManager _layoutManager;
	    	
	        public LinearLayoutManagerHelper(LinearLayoutManager layoutManager)
	        {
	        	super(layoutManager);
	        	_layoutManager = layoutManager;
	        }
	        
	    	@Override
	    	public int getPastVisibleItems()
	    	{
	    		return _layoutManager.findFirstVisibleItemPosition();
	    	}
	    }
	    
	    class StaggeredGridLayoutManagerHelper extends LayoutManagerHelper
	    {
	    	private final StaggeredGridLayoutManager _layoutManager;
	    	
	        public StaggeredGridLayoutManagerHelper(StaggeredGridLayoutManager layoutManager)
	        {
	        	super(layoutManager);
	        	_layoutManager = layoutManager;
	        }
	        
	    	@Override
	    	public int getPastVisibleItems()
	    	{
	    		// Passing null lets the layout manager allocate the array, one position per span;
	    		// the first span's position is used, and 0 when none is reported.
	    		int[] firstVisibleItems = _layoutManager.findFirstVisibleItemPositions(null);
	    		
	            return firstVisibleItems != null && firstVisibleItems.length > 0 ? firstVisibleItems[0] : 0;
	    	}
	    }
	    
		public InfiniteScrollListener(RecyclerView.LayoutManager layoutManager)
		{
			if (layoutManager instanceof LinearLayoutManager)
			{
				_layoutManagerHelper = new LinearLayoutManagerHelper((LinearLayoutManager)layoutManager);
			}
			else if (layoutManager instanceof StaggeredGridLayoutManager)
			{
				_layoutManagerHelper = new StaggeredGridLayoutManagerHelper((StaggeredGridLayoutManager)layoutManager);
			}
			else
			{
				throw new IllegalArgumentException("Unsupported LayoutManager subclass");
			}
		}
		
		public Observable<Object> observeScroll()
		{
			return _scrollSubject;
		}
		
		@Override 
		public void onScrolled(RecyclerView rv, int dx, int dy)
		{
			super.onScrolled(rv, dx, dy);

            final int visibleItemCount = _layoutManagerHelper.getVisibleItemCount();
            final int totalItemCount = _layoutManagerHelper.getTotalItemCount();
            final int pastVisibleItems = _layoutManagerHelper.getPastVisibleItems();

            // An empty list never requests more here; its first page comes from the initial
            // emission in onViewCreated.
            if (totalItemCount == 0)
            {
            	return;
            }

            // Fires when the last visible item is within three of the end: with 20 items, 5
            // visible and the first at position 12, 5 + 12 = 17 >= 17 sends a request. Every
            // scroll event in that range fires again, and LoadNextPageAction's loading check drops
            // the repeats.
            if ((visibleItemCount + pastVisibleItems) >= (totalItemCount - 3))
            {
                _scrollSubject.onNext(new Object());
            }
        }
	}
	
	/**
	 * Shows the empty view while the status adapter reports it is empty and hides it otherwise,
	 * rechecked after full changes, insertions and removals.
	 */
	private class EmptyViewHandler extends RecyclerView.AdapterDataObserver
	{
		@Override
		public void onChanged()
		{
			_update();
	    }
		
	    @Override
	    public void onItemRangeInserted(int positionStart, int itemCount)
	    {
	    	_update();
	    }
	    
	    @Override
	    public void onItemRangeRemoved(int positionStart, int itemCount)
	    {
	    	_update();
	    }
	    
	    private void _update()
	    {
	    	_emptyView.setVisibility(_adapter.isEmpty() ? View.VISIBLE : View.GONE);
	    }
	}
	
	private class LoadNextPageAction extends DefaultConsumer<Object>
	{
		@Override
		protected void _accept(Object o)
		{
	        // Together these checks prevent overlapping loads and any request past the last page.
	        if (!_adapter.isLoading() && _pager.hasNextPage())
	        {
	        	_adapter.startLoading();
	        	
	        	Observable<List<T>> observable = _pager
        			.nextPage()
    				.subscribeOn(RxSchedulers.io())
    				.observeOn(RxSchedulers.mainThread());

	        	_loadingSubscription = (Disposable)observable.subscribeWith(new AdapterObserverWrapper(_adapter));
            }
		}
	}
	
	/**
	 * Passes one request's page results, completion and error on to the status adapter.
	 */
	private class AdapterObserverWrapper extends DefaultObserver<List<T>>
	{
		private final StatusAdapter<T> _wrappedAdapter;

		AdapterObserverWrapper(StatusAdapter<T> adapter)
		{
			_wrappedAdapter = adapter;
		}
		
		@Override
		protected void _onNext(List<T> items)
		{
			_wrappedAdapter.onNext(items);
		}

		@Override
		protected void _onCompleted()
		{
			_wrappedAdapter.onComplete();
		}

		@Override
		protected void _onError(Throwable e)
		{
			_wrappedAdapter.onError(e);
		}
	}
}
