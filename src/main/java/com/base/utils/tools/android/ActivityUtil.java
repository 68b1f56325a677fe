/*
 * Keeps a static list of live activities, filled and emptied by lifecycle callbacks that
 * registerActivityListener installs on the Application, and answers lookups and finish requests
 * from it. The list is in creation order, so the last entry is the newest. A foreground flag is
 * stored in SharedPreferences through SPUtil, and resume events set it to false.
 */
package com.base.utils.tools.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.base.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity(按创建顺序，最后一个在最上层)，以及应用是否在后台
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Call once, early, on the Application: activities created before registration never enter the
     * list, and registering twice adds each activity twice.
     */
    public static void registerActivityListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setAppIsBackground(activity, false);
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
    }

    /**
     * 最后创建且仍存活的Activity，没有时为null
     */
    public static Activity currentActivity() {
        // May return an activity that is already finishing; getTopActivity skips those.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 最上层且未在结束中的Activity，没有时为null
     */
    public static Activity getTopActivity() {
        // Walks from newest to oldest; for example, with the list [A, B, C] and C finishing, it
        // returns B.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * Matches the exact class only, so a subclass instance does not count; the oldest match is
     * returned.
     */
    public static Activity getActivityByClassName(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public static void finishActivity(Class<?> cls) {
        // Loops over a copy so that removals by onActivityDestroyed cannot disturb the walk; every
        // instance of the class is finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 结束所有Activity并结束进程
     */
    public static void exit() {
        finishAllActivity();
        // Runs right after the finish requests, so the process may end before the activities
        // finish tearing down.
        Process.killProcess(Process.myPid());
    }

    public static void setAppIsBackground(Context context, boolean isBackground) {
        SPUtil.setBoolean(context, Config.spActivityUtilIsBackground, isBackground);
    }

    /**
     * Reads false when the flag has never been written.
     */
    public static boolean appIsBackground(Context context) {
        return SPUtil.getBoolean(context, Config.spActivityUtilIsBackground, false);
    }
}
