/*
 * Holds a static map of stacks keyed by class name; getInstance creates each stack on first
 * request and keeps it. Callers push an activity on creation and remove it on destroy, and
 * finishTop finishes and drops the earliest one pushed.
 */
package com.dranerel.android.template.product.stack;

import com.dranerel.framework.base.activity.ApActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the open activities of one activity class, one list per class name.
 */
public class ActivityStack {

    private static HashMap<String, ActivityStack> instances = new HashMap<String, ActivityStack>();

    private ArrayList<ApActivity> activities = new ArrayList<ApActivity>();

    public static ActivityStack getInstance(String className) {
        ActivityStack stack;
        if (instances.containsKey(className)) {
            stack = instances.get(className);
        } else {
            stack = new ActivityStack();
            instances.put(className, stack);
        }
        return stack;
    }

    private ActivityStack() {
    }

    public void push(ApActivity activity) {
        activities.add(activity);
    }

    // Finishes the activity that was added first
    public void finishTop() {
        if (activities.size() == 0) return;
        ApActivity act = activities.get(0);
        activities.remove(act);
        act.finish();
    }

    public void remove(ApActivity activity) {
        if (activities.size() == 0) return;
        // ArrayList.remove by object drops only the first matching entry and does nothing if the
        // activity is absent.
        activities.remove(activity);
    }
}
