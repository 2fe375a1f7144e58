package io.quarara.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * A part of the SDK that follows the app's activities: the current activity is the last one
 * resumed, until it is destroyed. cleanup stops the following.
 */
class QuararaIOModule {
    private final Application application;
    /**
     * Weak, so the module never keeps a destroyed activity alive.
     */
    private WeakReference<Activity> activity = new WeakReference<Activity>(null);

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity a) {
            // Resuming the same activity again does not call activityChanged.
            if (activity.get() != a) {
                activity = new WeakReference<Activity>(a);
                activityChanged(a);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // Only destroying the current activity clears it.
            if (activity.get() == a) {
                activity = new WeakReference<Activity>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    };

    QuararaIOModule(Application application) {
        this.application = application;
        // Registered here; the module follows activities from construction until cleanup.
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    Application getApplication() {
        return application;
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * Called on the main thread when another activity comes to the front.
     */
    void activityChanged(Activity activity) {
    }

    void cleanup() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
        // getActivity returns null from now on.
        activity = new WeakReference<Activity>(null);
    }
}
