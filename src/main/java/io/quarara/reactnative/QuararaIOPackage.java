/*
 * Hands React Native one native module, a QuararaIOReactModule built on the given context, and an
 * empty list of view managers, so the package adds no views.
 */
package io.quarara.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the "QuararaIO" module; the package has no views of its own.
 */
public class QuararaIOPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made on each call, and each module keeps its own session field, so two
        // contexts never share a session.
        return Collections.<NativeModule>singletonList(new QuararaIOReactModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
