// Stand-in for React Native's host (com.facebook.react): an application that holds a React Native host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
