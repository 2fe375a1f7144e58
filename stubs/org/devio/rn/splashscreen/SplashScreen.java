// Stand-in for react-native-splash-screen (org.devio.rn.splashscreen): shows a full-screen splash dialog over
// the activity while the JS app loads. The app has no launch_screen layout, so the splash is one plain colour.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    mSplashDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    View view = new View(activity);
                    // Plain white here; the library inflates a launch_screen layout.
                    view.setBackgroundColor(Color.WHITE);
                    mSplashDialog.setContentView(view);
                    mSplashDialog.setCancelable(false);
                    if (!mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });
    }
}
