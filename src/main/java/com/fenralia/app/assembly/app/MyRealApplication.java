package com.fenralia.app.assembly.app;

import android.app.Application;

/**
 * The app's base Application: it keeps the running instance for code that has no context.
 */
public class MyRealApplication extends Application {
    private static MyRealApplication instance;

    public static MyRealApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
