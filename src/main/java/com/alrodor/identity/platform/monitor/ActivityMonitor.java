/*
 * Tracks the app's activities and whether any of them is visible, using lifecycle callbacks
 * registered on the Application. Nothing is recorded until initialize runs. Created activities go
 * to the front of a list capped at ten, and destroyed ones are removed from it. A count of started
 * minus stopped activities sets the foreground flag, and stops caused by configuration changes are
 * skipped. finishAllActivities finishes every recorded activity, and
 * unregisterActivityLifecycleCallbacks stops tracking; both empty the list.
 */
package com.alrodor.identity.platform.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityMonitor {

    private static final int MAX_ACTIVITY_NUM = 10;
    private static ActivityMonitor instance = new ActivityMonitor();

    public static ActivityMonitor getInstance() {
        return instance;
    }

    private ActivityMonitor() {
    }

    private final LinkedList<Activity> activities = new LinkedList<>();


    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        private int activityReferences = 0;
        private boolean isActivityChangingConfigurations = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Newest first: when an eleventh activity is created, the oldest entry is dropped from
            // the list, so finishAllActivities no longer reaches it.
            activities.addFirst(activity);
            if (activities.size() > MAX_ACTIVITY_NUM) {
                activities.removeLast();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The flag turns true only on the 0→1 transition, and only if the last stop was not a
            // configuration change such as a rotation, where the flag was never cleared.
            if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                isIDVForeground = true;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            // This is recorded before the decrement, so a rotation's stop (1→0) keeps the app
            // marked foreground, and the following start skips its update.
            isActivityChangingConfigurations = activity.isChangingConfigurations();
            if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                isIDVForeground = false;
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

            activities.remove(activity);
        }
    };


    private boolean isIDVForeground = false;
    Application application;

    public void initialize(Context context) {
        // The cast assumes the application context is an Application instance.
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }


    public void finishAllActivities() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
            // Clearing happens after the loop instead of inside it, so the list is not modified
            // while it is being iterated.
            activities.clear();
        }
    }


    public boolean isIDVForeground() {
        return isIDVForeground;
    }


    public void unregisterActivityLifecycleCallbacks() {

        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        }
        // This runs even when initialize never ran and application is still null.
        instance.activities.clear();
    }
}
