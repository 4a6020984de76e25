/*
 * Application class that keeps a static reference to itself and a list of live activities, kept by
 * lifecycle callbacks: each activity is added when created and removed when destroyed.
 * currentActivity reads the newest entry, clearAllActivity finishes every one, and onCreate also
 * starts ActiveManager's timer.
 */
package com.evtetia.zyb.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evtetia.zyb.manager.ActiveManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application: keeps the open activities in the order they were created and starts
 * the idle timer.
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    private static BaseApplication instance;

    /**
     * Oldest first; the last element is the activity created most recently.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        ActiveManager.getInstance().startTimer();
    }

    /**
     * The activity created last of those still open, or null when none is open.
     */
    public Activity currentActivity() {
        // Example: A opens B, then B is destroyed; the list is [A], so A is returned.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void clearAllActivity() {
        // Iterates a copy so the removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * Exiting here means finishing every tracked activity; nothing else is done.
     */
    public void exitApp() {
        clearAllActivity();
    }
}
