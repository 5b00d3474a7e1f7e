/*
 * Application.onCreate runs before any activity is created, so the debug tree is in place for
 * every later Timber call in the app.
 */
package com.lanterex.jd;

import android.app.Application;

import timber.log.Timber;

/**
 * Plants the tree that Timber's log calls reach; without one they log nothing.
 */
public class WeatherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }
}
