package net.fenrito.app.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the listener when the app comes to the foreground or goes to the background, by counting
 * the activities that are started: onFront when the count goes from 0 to 1, onBack when it goes
 * from 1 to 0 (also when the screen is locked, since the visible activity is stopped then), but
 * neither while an activity is recreated for a configuration change such as a rotation.
 */
public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;
    private int activityStartCount = 0;
    private boolean isChangingConfigurations = false;

    public AppFrontBackHelper() {
    }

    /**
     * Registers the lifecycle callbacks on the application; the listener is called on the main
     * thread.
     */
    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            if (activityStartCount == 1 && !isChangingConfigurations && mOnAppStatusListener != null) {
                mOnAppStatusListener.onFront();
            }
            isChangingConfigurations = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            isChangingConfigurations = activity.isChangingConfigurations();
            activityStartCount--;
            if (activityStartCount == 0 && !isChangingConfigurations && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }
}
