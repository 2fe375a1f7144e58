// Stand-in for React Native's host (com.facebook.react): makes the React context and every package's native
// modules, and tells the context which activity is in front.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages;
    }

    /** Builds the context and every package's modules, once. */
    public synchronized ReactContext createReactContext() {
        // Builds synchronously on the calling thread, unlike React Native, which builds the
        // context in the background.
        if (mCurrentReactContext == null) {
            mCurrentReactContext = new ReactApplicationContext(mApplicationContext);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(mCurrentReactContext)) {
                    // A repeated name silently replaces the earlier module here; React Native
                    // throws unless the new module allows overriding.
                    mNativeModules.put(module.getName(), module);
                }
            }
            for (NativeModule module : mNativeModules.values()) {
                module.initialize();
            }
        }
        return mCurrentReactContext;
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public Map<String, NativeModule> getNativeModules() {
        return mNativeModules;
    }

    public void onHostResume(Activity activity) {
        createReactContext().onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentReactContext != null && mCurrentReactContext.getCurrentActivity() == activity) {
            mCurrentReactContext.onHostDestroy();
        }
    }
}
