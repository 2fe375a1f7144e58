package io.quarara.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's entry point: the application it runs in and the licence every request carries.
 */
public final class QuararaIO {
    private static final String VERSION = "1.0.0";

    /**
     * Null until setup is called; instance() returns it as is.
     */
    private static QuararaIO instance;

    private final Application application;
    private final String license;

    private QuararaIO(Application application, String license) {
        this.application = application;
        this.license = license;
    }

    /**
     * Replaces the instance, so a new licence applies to every request made after this.
     */
    public static synchronized QuararaIO setup(Application application, String license) {
        // Earlier QuararaIO objects keep their old licence; only instance() sees the new one.
        instance = new QuararaIO(application, license);
        return instance;
    }

    public static synchronized QuararaIO instance() {
        return instance;
    }

    /**
     * Static, so it works before setup.
     */
    public static String version() {
        return VERSION;
    }

    public String license() {
        return license;
    }

    public Application getApplication() {
        return application;
    }

    public String deviceId() {
        return deviceId(application);
    }

    /**
     * The id is made once per installation and kept in the app's preferences.
     */
    public synchronized String deviceId(Context context) {
        // File and key are fixed. Changing either gives every installation a new id.
        SharedPreferences prefs = context.getSharedPreferences("io.quarara", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        // Synchronized, so two first calls cannot each make an id. apply writes later, but the new
        // value is readable at once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * Brings the app's launch activity to the front.
     */
    public void launchApp() {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The app has no launch activity, so there is nothing to start.
        if (intent == null) {
            return;
        }

        // Needed to start an activity from the application context, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
