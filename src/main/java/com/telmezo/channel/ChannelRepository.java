/*
 * Declares two channel queries that return Observables. One takes a channel ID and a state; the
 * other also takes page, limit and a succeed flag and is typed to yield a pager of episodes.
 */
package com.telmezo.channel;

import android.annotation.SuppressLint;

import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;

import io.reactivex.Observable;

public class ChannelRepository {

    @SuppressLint("CheckResult")
    public Observable<Object> getFirstChannelEpisode(final int channelId, final int state) {
        throw null;
    }

    @SuppressLint("CheckResult")
    public Observable<ApiPager<Episode>> getEpisodes(final int channelId, final int state, final int page, final int limit, final boolean succeed) {
        throw null;
    }

}
