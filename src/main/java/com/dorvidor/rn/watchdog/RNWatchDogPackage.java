/*
 * A React Native package that contributes neither native modules nor view managers, so adding it
 * to the package list changes nothing.
 */
package com.dorvidor.rn.watchdog;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * No watchdog module exists in this app, so the package registers none.
 */
public class RNWatchDogPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Both returned lists are empty and immutable, so callers cannot add to them.
        return Collections.emptyList();
    }
}
