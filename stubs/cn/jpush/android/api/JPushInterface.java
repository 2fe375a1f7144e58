// Stand-in for the JPush SDK (cn.jpush.android.api): push service entry. There is no JPush server here, so
// init only logs; notification builders are kept by id as the SDK keeps them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final SparseArray<BasicPushNotificationBuilder> sBuilders = new SparseArray<>();
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        if (sDebugMode) {
            Log.d(TAG, "init " + context.getPackageName() + " (no push server)");
        }
    }

    public static synchronized void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        sBuilders.put(id, builder);
    }
}
