package com.velrivik.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. Screens add themselves when created and remove themselves when
 * destroyed.
 */
public class ActivityManager {

    private static final ActivityManager sManager = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getManager() {
        return sManager;
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The screen added last, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes every open screen of the class cls.
     */
    public void CloseActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                finish(activity);
            }
        }
    }

    public void closeAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            finish(activity);
        }
    }

    /**
     * Finishes every open screen except those of the class except.
     */
    public void closeAllActivity(Class<?> except) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() != except) {
                finish(activity);
            }
        }
    }

    private void finish(Activity activity) {
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
