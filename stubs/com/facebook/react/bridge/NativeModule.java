// Stand-in for React Native's bridge (com.facebook.react.bridge): a module that JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
