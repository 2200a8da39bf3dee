/*
 * Keeps a static reference to the Application once Android has created it, and writes each tracked
 * screen name to the log at info level.
 */
package ralvabex.fancyname.stylishfonts.Analytic;

import android.app.Application;
import android.util.Log;

/**
 * The app's Application. Stand-in for the analytics service, which can't be had here: a screen
 * view is written to the log under the tag "Analytics".
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Returns null if called before onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Log.i("Analytics", "screen view: " + screenName);
    }
}
