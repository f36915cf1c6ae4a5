/*
 * Holds the bytes sent and the total size of an upload. getPercentage returns a fraction, not a
 * percent: 250 of 1000 gives 0.25, which toString shows as "(25%)"; a total of 0 gives 0.
 */
package com.telmezo.data.http;

import java.util.Locale;

public class HttpUploadProgress {
    private final long _current;
    private final long _total;

    public HttpUploadProgress(long current, long total){
        _current = current;
        _total = total;
    }

    public long getCurrent(){
        return _current;
    }

    public long getTotal(){
        return _total;
    }

    public float getPercentage(){
        return getTotal() == 0 ? 0.0f : (float)((double)getCurrent() / (double)getTotal());
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "{ HttpUploadProgress %d/%d (%.0f%%) }", getCurrent(), getTotal(), getPercentage() * 100);
    }
}
