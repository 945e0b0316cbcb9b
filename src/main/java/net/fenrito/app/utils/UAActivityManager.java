package net.fenrito.app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the open screens. Screens push themselves when created and pop when destroyed; popping
 * a screen that is still open also closes it.
 */
public class UAActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Removes the screen from the stack and finishes it unless it is already finishing.
     */
    public static synchronized void pop(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        finish(activity);
    }

    /**
     * Finishes every stacked screen of the given class.
     */
    public static synchronized void pop(Class<?> clazz) {
        Iterator<Activity> iterator = activities.iterator();
        List<Activity> closing = new ArrayList<>();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(clazz)) {
                iterator.remove();
                closing.add(activity);
            }
        }
        for (Activity activity : closing) {
            finish(activity);
        }
    }

    /**
     * 关闭所有页面
     */
    public static synchronized void ExitAll() {
        List<Activity> closing = new ArrayList<>(activities);
        activities.clear();
        for (int i = closing.size() - 1; i >= 0; i--) {
            finish(closing.get(i));
        }
    }

    private static void finish(Activity activity) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
