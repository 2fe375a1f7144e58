/*
 * Lets JavaScript open the system date and time settings screen, where the user can change the
 * timezone; the module itself changes nothing.
 */
package com.dorvidor.rn.timezone;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNTimezoneModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public RNTimezoneModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "RNTimezone";
    }

    @ReactMethod
    public void setTimezone() {
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        // This flag is required because the activity is started from the application context
        // rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intent);
    }
}
