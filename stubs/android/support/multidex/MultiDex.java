// Stand-in for the Android support library (multidex): loads the secondary dex files of an app on old
// Android. On the JVM every class is on one class path already, so there is nothing to load.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
