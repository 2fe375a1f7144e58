// Stand-in for jpush-react-native (cn.jiguang.plugins.push): the push plugin's hook into the activity lifecycle,
// which routes notification taps to the front activity. With no push server nothing is tapped, so nothing is
// registered.
package cn.jiguang.plugins.push;

import android.app.Application;

public class JPushModule {
    public static void registerActivityLifecycle(Application application) {
    }
}
