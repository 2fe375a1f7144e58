// Stand-in for React Native's host (com.facebook.react.shell): React Native's own modules are not part of this
// project; of them, only the host's part for Fresco is done here (Fresco is initialised with the given config).
package com.facebook.react.shell;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {
    private final MainPackageConfig mConfig;

    public MainReactPackage() {
        this(null);
    }

    public MainReactPackage(MainPackageConfig config) {
        mConfig = config;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if (!Fresco.hasBeenInitialized()) {
            if (mConfig != null && mConfig.getFrescoConfig() != null) {
                Fresco.initialize(reactContext.getApplicationContext(), mConfig.getFrescoConfig());
            } else {
                Fresco.initialize(reactContext.getApplicationContext());
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
