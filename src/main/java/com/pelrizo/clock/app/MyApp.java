package com.pelrizo.clock.app;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application: keeps itself for static access and opens the LitePal store.
 */
public class MyApp extends Application {
    private static MyApp inst;

    /**
     * Set once the leave-the-phone overlay has run.
     */
    public boolean isMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        // inst stays null until this runs, so getContext and getInst return null before
        // Application.onCreate.
        inst = this;
        // Done here so the store is ready before any activity queries it.
        LitePal.initialize(this);
    }

    public static Context getContext() {
        return inst;
    }

    public static MyApp getInst() {
        return inst;
    }
}
