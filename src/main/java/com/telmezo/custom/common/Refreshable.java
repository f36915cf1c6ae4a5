/*
 * Lets callers start a refresh as an Observable and report its completion.
 */
package com.telmezo.custom.common;

import io.reactivex.Observable;

public interface Refreshable {
    Observable refresh();

    void onRefreshCompleted();
}
