package com.fenralia.app.assembly.app;

import android.content.res.Configuration;

/**
 * Work that a module hands to the application's life cycle; null until a module assigns it.
 */
public abstract class AppDoSomething {
    public static AppDoSomething doSomething;

    public abstract void onTerminate();

    public abstract void onConfigurationChanged(Configuration newConfig);
}
