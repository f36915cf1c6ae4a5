/*
 * Offers an application constructor and an HTTP client hook, both of which do nothing and leave
 * the given builder unchanged.
 */
package com.telmezo.custom.flipper;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * Do nothing by default.
 */
public class FlipperUtil
{


    public FlipperUtil(Application application)
    {
    }

    public void interceptHttpClient(OkHttpClient.Builder client)
    {
    }

}
