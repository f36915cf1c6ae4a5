package com.telmezo.data.util;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.models.ApiPager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Static class that can be used to extend the base Observable API.
 */
public class ObservableUtil {

	/**
	 * Iterate on an observable pager until the nextUrl attribute is empty and then return an
	 * observable that emits a pager containing the aggregation of all items found
	 * during the iteration.
	 *
	 * @param source Observable
	 * @param apiClient Api client
	 * @param parser Pager items parser
	 * @param <T> Pager items type
	 * @return The input observable containing the aggregated pager over all pages
	 */
	public static <T> Observable<ApiPager<T>> navigatePager(Observable<ApiPager<T>> source, ApiClient apiClient, ApiResponseJsonParser<T> parser) {
		// Each emitted pager is expanded by fetching all its following pages.
		return source.flatMap(iterateOnNextPage(apiClient, parser));
	}

	private static <T> Function<ApiPager<T>, Observable<ApiPager<T>>> iterateOnNextPage(final ApiClient apiClient, final ApiResponseJsonParser<T> parser) {
		return new Function<ApiPager<T>, Observable<ApiPager<T>>>() {
			@Override
			public Observable<ApiPager<T>> apply(final ApiPager<T> pager) {
				// A null next URL ends the recursion, and this pager then holds every item
				// gathered so far.
				if(pager.getNextUrl() == null) {
					return Observable.just(pager);
				}

				return apiClient.request(new ApiClient.RequestBuilder<ApiPager<T>>().get().route(pager.getNextUrl()).parser(new ApiResponsePagerParser<T>(parser)))
						// Merge the current pager value with the next one
						.map(new Function<ApiPager<T>, ApiPager<T>>() {
							@Override
							public ApiPager<T> apply(ApiPager<T> iteratedPager) {
								// Items accumulate in page order: all earlier items come first,
								// then the newly fetched page. The next URL comes from the newest
								// page.
								ApiPager<T> mergedPager = new ApiPager<T>();
								mergedPager.setNextUrl(iteratedPager.getNextUrl());

								List<T> items = new ArrayList<T>();
								items.addAll(pager.getItems());
								items.addAll(iteratedPager.getItems());
								mergedPager.setItems(items);

								return mergedPager;
							}
						})
						// Continue iterating to next page
						.flatMap(iterateOnNextPage(apiClient, parser));
			}
		};
	}

}
