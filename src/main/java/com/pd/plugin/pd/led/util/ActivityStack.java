/*
 * Tracks activities in push order, so the newest can be read as the current one, an activity can
 * be found by exact class, or every other activity can be finished. The Stack is used as a list:
 * push appends to the end, and currentActivity reads the last element.
 */
package com.pd.plugin.pd.led.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {
    private Stack<Activity> activities;

    public ActivityStack() {
        if (activities == null) {
            activities = new Stack<>();
        }
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public int size() {
        return activities.size();
    }

    /**
     * Matches the exact runtime class, not subclasses, and returns the earliest pushed match. The
     * unchecked cast means a wrong T fails only at the caller.
     */
    public <T extends Activity> T findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return (T) activity;
            }
        }
        return null;
    }

    public Activity currentActivity() {
        Activity activity = null;
        try {
            // lastElement throws on an empty stack, and the exception is swallowed so callers get
            // null.
            activity = activities.lastElement();
        } catch (Exception e) {
            //no need to do anything.
        }
        return activity;
    }

    /**
     * Removing through the iterator avoids concurrent-modification errors. Each activity whose
     * class is not exactly cls, subclasses included, is removed and finished.
     */
    public void finishAllExcept(Class<?> cls) {
        for (Iterator<Activity> iter = activities.iterator(); iter.hasNext();) {
            Activity activity = iter.next();
            if (activity != null && !activity.getClass().equals(cls)) {
                iter.remove();
                activity.finish();
            }
        }
    }

}
