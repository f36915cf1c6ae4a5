package com.telmezo.data.pager;

import io.reactivex.Observable;

import java.util.List;

/**
 * Walks a paged list. refresh() starts over from the first page and nextPage() continues from the
 * previous one.
 */
public interface Pager<T> {

    /**
     * Check if there's a next page to request
     *
     * @return boolean
     */
    boolean hasNextPage();

    /**
     * Reset the pager and start from the first page
     *
     * @return Observable<List<T>
     */
    Observable<List<T>> refresh();

    /**
     * Request the next page
     *
     * @return Observable<List<T>
     */
    Observable<List<T>> nextPage();

    /**
     * Reset the pager to initial state
     */
    void reset();
}
