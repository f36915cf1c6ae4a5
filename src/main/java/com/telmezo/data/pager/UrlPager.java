package com.telmezo.data.pager;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * A pager that loads the first page from a subclass and then follows each response's "next" URL.
 */
public abstract class UrlPager<T> implements Pager<T> {

    private final ApiClient                             _api;
    private final ApiResponseJsonParser<T>              _contentParser;
    private final Function<ApiPager<T>, ApiPager<T>>    _contentMapper;

    /**
     * Null means not started yet. reset() and the constructor put the pager back in this state.
     */
    private Observable<ApiPager<T>>                     _firstPageObservable = null;
    /**
     * Holds the request for the next page to deliver. It is null once the last page has no next
     * URL.
     */
    private Observable<ApiPager<T>>                     _nextPageObservable = null;

    public UrlPager(ApiClient api, ApiResponseJsonParser<T> contentParser, Function<ApiPager<T>, ApiPager<T>> contentMapper) {
        _api                    = api;
        _contentParser          = contentParser;
        _contentMapper          = contentMapper;

        reset();
    }

    /**
     * Check if there's a next page. On some API, the response which contains the first page
     * may contain the NULL "next" url. For example, if there's no result, the URL will be
     * NULL and in that case, if the next page is requested, we still need to perform the
     * first page API call.
     *
     * @return boolean
     */
    @Override
    public boolean hasNextPage() {
        // True before the first request, because the first page is always fetched even if it later
        // turns out to have no next URL.
        return _firstPageObservable == null || _nextPageObservable != null;
    }

    @Override
    public Observable<List<T>> refresh() {
        reset();
        return nextPage();
    }

    @Override
    public Observable<List<T>> nextPage() {
        _lazyInit();

        if (!hasNextPage()) {
            // Callers must null-check the result: past the last page no Observable is returned.
            return null;
        }

        // The Observable is cold. The page pointer moves on only when the result is emitted, so
        // calling nextPage() twice before the first emission requests the same page twice.
        return _nextPageObservable
                // Implicitly force delivering on UI thread
                // TODO: Remove it?
                .observeOn(RxSchedulers.mainThread())

                // Setup the next page observable
                .doOnNext(new DefaultConsumer<ApiPager<T>>() {
                    @Override
                    protected void _accept(ApiPager<T> pager) {
                        // A null next URL sets this to null, and hasNextPage() then returns false.
                        _nextPageObservable = _getNextPageObservable(pager);
                    }
                })

                // Map to the items which are the data we expect to store
                .map(new Function<ApiPager<T>, List<T>>() {
                    @Override
                    public List<T> apply(ApiPager<T> pager) {
                        return pager.getItems();
                    }
                });
    }

    @Override
    public void reset() {
        _firstPageObservable = null;
        _nextPageObservable = null;
    }

    private void _lazyInit() {
        // Runs only once per reset, so the first-page request is built at most once between
        // resets.
        if (_firstPageObservable != null) {
            return;
        }

        _firstPageObservable = _getFirstPageObservable();
        _nextPageObservable = _firstPageObservable;
    }

    protected abstract Observable<ApiPager<T>> _getFirstPageObservable();

    protected Observable<ApiPager<T>> _getNextPageObservable(ApiPager<T> pager) {

        // A missing API client or content parser also ends paging, the same as a null next URL.
        if (pager.getNextUrl() != null && _api != null && _contentParser != null) {
            ApiClient.RequestBuilder<ApiPager<T>> builder = new ApiClient.RequestBuilder<>();
            builder.get();
            builder.route(pager.getNextUrl());
            builder.parser(new ApiResponsePagerParser<>(_contentParser));

            Observable<ApiPager<T>> innerObservable = _api.request(builder);

            // If a custom "content mapper" has been
            // provided, then we apply mapping (eg. to update
            // the page contents before returing it to the
            // consumer)
            if (_contentMapper != null) {
                // The mapper runs on every following page. The subclass decides whether it is
                // applied to the first page.
                return innerObservable.map(_contentMapper);
            }

            return innerObservable;
        }

        return null;
    }
}
