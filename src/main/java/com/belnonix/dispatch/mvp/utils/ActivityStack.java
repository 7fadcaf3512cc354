/*
 * Keeps a static stack of activities that callers add and remove. popActivity removes by equality
 * from anywhere in the stack, not only the top, and every entry stays referenced until it is
 * removed.
 */
package com.belnonix.dispatch.mvp.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static final Stack<Activity> sActivities = new Stack<>();

    public static void addActivity(Activity activity) {
        sActivities.push(activity);
    }

    public static void popActivity(Activity activity) {
        sActivities.remove(activity);
    }
}
