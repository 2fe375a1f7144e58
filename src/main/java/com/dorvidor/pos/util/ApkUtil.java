package com.dorvidor.pos.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkUtil {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * The versionName of the installed app.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        // versionName may be null if the app declares none.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * Starts the system installer for the APK. From Android N a file:// URI may not leave the app,
     * so the file is shared through the FileProvider of the given authority.
     */
    public static void installApk(Context context, String authority, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Throws IllegalArgumentException if the file is outside the provider's configured
            // paths.
            uri = FileProvider.getUriForFile(context, authority, apk);
            // Without this grant the installer cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
