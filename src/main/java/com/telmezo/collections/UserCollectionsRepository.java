/*
 * Declares a repository whose single method pairs a user collection with paging arguments and
 * returns an observable pager of episodes.
 */
package com.telmezo.collections;

import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;

import io.reactivex.Observable;

public class UserCollectionsRepository {

    public UserCollectionsRepository() {

    }

    public Observable<ApiPager<Episode>> getCollectionEpisodes(UserCollection collection, int page, String mode, int limit, boolean forcePageOne) {
        throw null;
    }
}
