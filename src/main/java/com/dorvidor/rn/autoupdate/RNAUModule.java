/*
 * Exposes a React Native module named RNAU whose checkUpdate method asks the current activity to
 * fetch version information. It then settles the promise: it rejects it with code -1 if anything
 * throws, and otherwise resolves it with a fixed string.
 */
package com.dorvidor.rn.autoupdate;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dorvidor.pos.MainActivity;

public class RNAUModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNAUModule";
    private final ReactApplicationContext reactContext;



    public RNAUModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void checkUpdate(Promise promise) {
        Log.d(TAG, "checkOrUpdate");
        try {

            // The cast throws ClassCastException if the front activity is of another type, and the
            // catch below turns that into a rejection.
            final MainActivity activity = (MainActivity) reactContext.getCurrentActivity();

            if(activity != null) {
                activity.fetchVersion();
            }

        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1", e.getMessage());
            return;
        }

        // Resolves once fetchVersion returns, and also when there is no current activity; it
        // carries no result from the fetch.
        promise.resolve("checkOrUpdate");
    }

    @Override
    public String getName() {
        return "RNAU";
    }
}
