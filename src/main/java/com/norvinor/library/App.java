/*
 * Stores the application context in a static field when the process starts, and helpers that need
 * resources read it through getContext.
 */
package com.norvinor.library;

import android.app.Application;
import android.content.Context;

/** The application that the manifest names; it hands its context to the library's helpers. */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getContext returns null.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
