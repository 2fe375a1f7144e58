/*
 * Registers the scanner's native module with React Native, obtained through
 * RNScannerModule.initScannerModule rather than a constructor, and no view managers.
 */
package com.dorvidor.rn.scanner;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNScannerPackage implements ReactPackage {
    /**
     * The module is the process-wide instance, so MainActivity reaches the same one through
     * RNScannerModule.getInstance.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>singletonList(RNScannerModule.initScannerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The scanner adds no native UI components, so React Native gets an empty list.
        return Collections.emptyList();
    }
}
