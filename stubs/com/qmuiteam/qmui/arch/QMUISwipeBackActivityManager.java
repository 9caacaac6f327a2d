/* Stand-in for QMUI arch's QMUISwipeBackActivityManager (not served): keeps track of the activity stack. */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class QMUISwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {

    private static QMUISwipeBackActivityManager sInstance;

    private final Application application;
    private final List<Activity> activityStack = new ArrayList<>();

    private QMUISwipeBackActivityManager(Application application) {
        this.application = application;
    }

    /** Starts tracking the activities of this application (replacing an earlier registration). */
    public static synchronized void init(Application application) {
        if (sInstance != null) {
            if (sInstance.application == application) return;
            sInstance.application.unregisterActivityLifecycleCallbacks(sInstance);
        }
        sInstance = new QMUISwipeBackActivityManager(application);
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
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
}
