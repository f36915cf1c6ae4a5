/*
 * Holds the android.app.Application given at construction and builds a FlipperUtil from it in a
 * @Singleton-scoped @Provides method.
 */
package com.telmezo.custom.dagger;

import android.app.Application;

import com.telmezo.custom.flipper.FlipperUtil;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class DebugModule {

    private Application _application;

    public DebugModule(Application application)
    {
        _application = application;
    }

    @Provides
    @Singleton
    FlipperUtil provideFlipperUtil()
    {
        return new FlipperUtil(_application);
    }
}
