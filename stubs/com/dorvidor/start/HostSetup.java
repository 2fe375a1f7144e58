// Part of the stand-in for Android's host (Robolectric): what a device has before the application is created.
// Robolectric gives the app no native library folder and the app ships no native libraries, so SoLoader is put
// in its test mode (libraries load through System.loadLibrary), as for any run off a device.
package com.dorvidor.start;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class HostSetup implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
