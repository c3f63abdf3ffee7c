/*
 * Tracks activities in one shared list so finishAll can close them together; each entry stays
 * referenced until finishAll clears the list.
 */
package com.xd.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * No duplicate check: adding an activity twice makes finishAll call finish on it twice.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // Clearing after the loop makes a second finishAll call do nothing.
        activities.clear();
    }
}
