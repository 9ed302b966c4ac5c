/*
 * Keeps track of live activities, reported through the lifecycle callbacks below, in an
 * insertion-ordered list and a map keyed by class name, both on one shared instance. The list
 * decides which activity counts as the top one. The map lets a single activity be finished by its
 * class name. Entries leave the two collections only through onActivityFinish or
 * finishActivity(String).
 */
package com.alrodor.identity.platform;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IDActivityLifeCircle {


    private static IDActivityLifeCircle mInstance = new IDActivityLifeCircle();
    /**
     * Being copy-on-write, iteration walks a snapshot, so removals made while looping do not
     * disturb the loop.
     */
    private List<Activity> actList = new CopyOnWriteArrayList<Activity>();
    /**
     * One entry per class name, so a second live instance of the same class can displace the
     * first.
     */
    HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

    private IDActivityLifeCircle() {
    }

    public static IDActivityLifeCircle getInstance() {
        return mInstance;
    }

    /**
     * Calls finish on every tracked activity but clears neither collection.
     */
    public void finishActivity() {
        if (actList.size() > 0) {
            for (Activity activity : actList) {
                activity.finish();
            }
        }

        if (activityMap.size() > 0) {
            for (Activity activity : activityMap.values()) {
                activity.finish();
            }
        }
    }

    public Activity getTopActivity() {
        if (actList == null || actList.size() == 0) {
            return null;
        } else {
            // most recently added activity
            return actList.get(actList.size() - 1);
        }
    }

    public boolean hasVerifyActivity() {
        return actList.size() > 0;
    }

    public void onActivityCreated(Activity activity) {
        actList.add(activity);
        // Overwrites any earlier instance registered under the same class name.
        activityMap.put(activity.getClass().getName(), activity);
    }

    public void onActivityDestroy(Activity activity) {

    }

    public void onActivityFinish(Activity activity) {
        if (actList.contains(activity)) {
            actList.remove(activity);
        }
        // Identity check, so finishing an older instance does not drop a newer one stored under
        // the same class name.
        if (activityMap.get(activity.getClass().getName()) == activity) {
            activityMap.remove(activity.getClass().getName());
        }
    }

    public void onActivityResumed(Activity activity) {
        // An activity already in the list keeps its position, so resuming it does not make it the
        // top activity.
        if (!actList.contains(activity)) {
            actList.add(activity);
        }
        if (!activityMap.containsKey(activity.getClass().getName())) {
            activityMap.put(activity.getClass().getName(), activity);
        }
    }

    /**
     * Finishes by class name after removing it from both collections; an unknown name does
     * nothing.
     */
    public void finishActivity(String name) {
        if (activityMap.containsKey(name)) {
            Activity activity = activityMap.remove(name);
            if (actList.contains(activity)) {
                actList.remove(activity);
            }
            activity.finish();
        }
    }
}
