/*
 * Hosts the React Native component "pos" and adds native services around it. At creation it shows
 * the splash screen and builds a barcode scanner fed from key events. It also sets up a
 * MediaRouter callback that drives a customer-facing second-screen presentation, JPush
 * notification styling, Android 8+ notification channels and a Firebase Remote Config client.
 * fetchVersion starts self-update: it either installs an APK already saved for a known newer
 * version, or fetches remote config, stores two cash-back texts and calls checkUpdates, which
 * saves the new version data and starts a FileDownloader task. The update fields are shared by
 * these methods and are first loaded from the "auto-update" preferences in onCreate, so that load
 * must happen before fetchVersion. onResume and onPause pair USB receiver registration, the route
 * callback and presentation visibility.
 */
package com.dorvidor.pos;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioAttributes;
import android.media.MediaRouter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.facebook.react.ReactActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.dorvidor.pos.util.ApkUtil;
import com.dorvidor.pos.util.UsbManagerUtil;
import com.dorvidor.pos.util.Version;
import com.dorvidor.pos.view.SHAlertDialog;
import com.dorvidor.rn.cfd.CustomerFaceDisplay;
import com.dorvidor.rn.cfd.ICfdPresentation;
import com.dorvidor.rn.scanner.RNScannerModule;
import com.dorvidor.rn.util.ToolScanner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;

import org.devio.rn.splashscreen.SplashScreen;

import timber.log.Timber;

/**
 * Implements OnScanSuccessListener, and ToolScanner is constructed with this activity, so decoded
 * codes can arrive in onScanSuccess; ICfdPresentation exposes the current customer display to
 * other code.
 */
public class MainActivity extends ReactActivity implements ToolScanner.OnScanSuccessListener, ICfdPresentation{
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Preferences key under which checkUpdates records the local path of the downloaded APK, read
     * back by initWithSharedPreferences on the next creation.
     */
    private static final String APK_FILE_PATH_KEY = "APK_FILE_PATH_KEY";
    /**
     * Handed to the download listener through getNotificationHelper; its items are typed by
     * NotificationListener.NotificationItem.
     */
    private final FileDownloadNotificationHelper<NotificationListener.NotificationItem> notificationHelper = new FileDownloadNotificationHelper<>();
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private NotificationListener downloadFileListener;
    /**
     * Update state mirrored in the "auto-update" preferences: loaded at creation, overwritten by
     * checkUpdates when remote config names a newer version, and read by installApk to choose the
     * dialog.
     */
    private boolean mForceUpdate;
    private boolean mHasNewVersion;
    private String mLatestVersion;
    private String mNewVersionNotes;
    private String mApkFilePath;
    /**
     * Id of the APK download started by checkUpdates; -1 means none was started by this activity
     * instance, and fetchVersion stops refetching while a positive id exists and the file is not
     * yet on disk.
     */
    private int mDownloadId;
    private SharedPreferences sp;
    /**
     * Cached RNScannerModule singleton; onScanSuccess replaces it whenever getInstance returns a
     * different object.
     */
    private RNScannerModule scannerModule;
    private BroadcastReceiver usbBroadcastReceiver;
    private ToolScanner toolScanner;
    private MediaRouter mMediaRouter;
    private CustomerFaceDisplay mPresentation;
    /**
     * Desired visibility of the customer display: set true in onResume and false in onPause, then
     * applied by updateContents.
     */
    private boolean mShowPresentation;

    public FileDownloadNotificationHelper getNotificationHelper() {
        return this.notificationHelper;
    }

    @Override
    public CustomerFaceDisplay getCustomerFaceDisplay() {
        return mPresentation;
    }

    @Override
    protected String getMainComponentName() {
        return "pos";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
        toolScanner = new ToolScanner(this);
        usbBroadcastReceiver = initUsbBroadcastReceiver();

        // The callback is added here and again in each onResume; onPause removes it.
        mMediaRouter = (MediaRouter) getSystemService(Context.MEDIA_ROUTER_SERVICE);
        mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
                mMediaRouterCallback);

        // The listener receives this activity only through a WeakReference.
        downloadFileListener = new NotificationListener(new WeakReference<MainActivity>(this));
        // Must come before any fetchVersion call, which depends on mHasNewVersion and mApkFilePath
        // loaded here.
        initWithSharedPreferences();

        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Developer mode off, which makes fetchVersion choose the 60-second cache expiration.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // No download yet; checkUpdates replaces this with the id FileDownloader returns.
        mDownloadId = -1;

        // 初始化 JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Notifications built under id 1 use this icon, cancel themselves when tapped, flash
        // lights, and use the default sound, vibration and lights.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.ic_notification;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        builder.notificationDefaults =
                Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS;
        JPushInterface.setPushNotificationBuilder(1, builder);

        // Notification channels exist only from API 26; three are created, two with bundled raw
        // sounds and DEFAULT with none, each using the type's name as both id and visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android.resource URI that addresses the raw sound by its numeric resource id inside
            // this package.
            Uri paidBeepSound = Uri.parse("android.resource://" +
                    getPackageName() + "/" + R.raw.beep_paid);
            createNotificationChannel(NotificationChannelType.BEEP_PAID.getName(),
                    NotificationChannelType.BEEP_PAID.getName(), paidBeepSound);

            Uri beepSound = Uri.parse("android.resource://" +
                    getPackageName() + "/" + R.raw.beep);
            createNotificationChannel(NotificationChannelType.BEEP.getName(),
                    NotificationChannelType.BEEP.getName(), beepSound);

            createNotificationChannel(NotificationChannelType.DEFAULT.getName(),
                    NotificationChannelType.DEFAULT.getName(), null);
        }
    }

    /**
     * Restores the last known update data. Any exception on the way sets mHasNewVersion false, so
     * fetchVersion then skips the local install and goes straight to a remote fetch.
     */
    private void initWithSharedPreferences() {
        try {
            sp = getSharedPreferences("auto-update", Context.MODE_PRIVATE);
            mForceUpdate = sp.getBoolean("ANDROID_FORCE_UPDATE", false);
            mLatestVersion = sp.getString("ANDROID_LATEST_VERSION", "");
            mNewVersionNotes = sp.getString("ANDROID_VERSION_POPUP_NOTES", "");
            mApkFilePath = sp.getString(APK_FILE_PATH_KEY, "");
            Version currentVersion = new Version(ApkUtil.getAppVersion(this));
            Version latestVersion = new Version(mLatestVersion);
            // Newer only when the installed version orders strictly below the stored latest one;
            // equal versions give 0 and count as up to date.
            mHasNewVersion = currentVersion.compareTo(latestVersion) < 0;
        } catch(Exception e) {
            mHasNewVersion = false;
            e.printStackTrace();
        }
    }

    /**
     * Cases: a known newer version whose APK is already on disk is installed with no fetch; a
     * known newer version whose file is absent returns early while a download id is positive;
     * every other case fetches remote config and then checks versions.
     */
    public void fetchVersion() {
        Log.d(TAG, "apkFilePath: " + mApkFilePath);
        if (mHasNewVersion && !TextUtils.isEmpty(mApkFilePath)) {
            File apkFilePath = new File(mApkFilePath);
            if (apkFilePath.exists()) {
                installApk(mApkFilePath);
                return;
            }

            if (mDownloadId > 0) {
                return;
            }
        }

        long cacheExpiration;
        // With developer mode off, as set in onCreate, the 60-second value is used, so calls
        // within a minute of a fetch may be answered from the cached config.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        } else {
            cacheExpiration = 60;
        }

        // The listener is tied to this activity, so Play Services drops it if the activity stops
        // before the task completes.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Fetched values become visible to getString only after activation; on
                            // failure, the values activated earlier or the defaults are read
                            // below.
                            mFirebaseRemoteConfig.activateFetched();
                            Log.d(TAG, "Fetch remote config success");
                        }else {
                            Log.d(TAG, "Fetch remote config failed");
                        }

                        Timber.d("onComplete: CASH_BACK_TEXT_ABOVE_QR: %s", mFirebaseRemoteConfig.getString("CASH_BACK_TEXT_ABOVE_QR_SINCE_229"));
                        Timber.d("onComplete: CASH_BACK_TEXT_UNDER_QR: %s", mFirebaseRemoteConfig.getString("CASH_BACK_TEXT_UNDER_QR_SINCE_229"));

                        // The cash-back texts are stored whatever the fetch result, in the same
                        // "auto-update" file, before versions are compared.
                        SharedPreferences.Editor editor = sp.edit();

                        editor.putString("CASH_BACK_TEXT_ABOVE_QR_SINCE_229", mFirebaseRemoteConfig.getString("CASH_BACK_TEXT_ABOVE_QR_SINCE_229"));
                        editor.putString("CASH_BACK_TEXT_UNDER_QR_SINCE_229", mFirebaseRemoteConfig.getString("CASH_BACK_TEXT_UNDER_QR_SINCE_229"));
                        // commit writes synchronously, so the texts are on disk before
                        // checkUpdates runs.
                        editor.commit();

                        // Also runs after a failed fetch, then comparing against the previously
                        // activated config.
                        checkUpdates();
                    }
                });
    }

    /**
     * Picks the prompt from the stored update data. With force update, the dialog's button starts
     * the installer and leaves the dialog open. With notes only, the button installs and then
     * dismisses the dialog. With neither, the installer starts at once on the caller's thread.
     * Dialogs are created on the UI thread through runOnUiThread, and any exception is only
     * printed.
     */
    public void installApk(final String apkPath) {
        try {
            final File apk = new File(apkPath);
            final String msg = !TextUtils.isEmpty(mNewVersionNotes) ? mNewVersionNotes : "";

            if (mForceUpdate) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    SHAlertDialog alertDialog = new SHAlertDialog();
                    alertDialog.showDialog(MainActivity.this, msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ApkUtil.installApk(getApplicationContext(), "com.dorvidor.pos.FileProvider", apk);
                        }
                    });
                    }
                });
            } else if(!TextUtils.isEmpty(mNewVersionNotes)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    final SHAlertDialog alertDialog = new SHAlertDialog();
                    alertDialog.showDialog(MainActivity.this, mNewVersionNotes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ApkUtil.installApk(getApplicationContext(), "com.dorvidor.pos.FileProvider", apk);
                            alertDialog.dismissDialog();
                        }
                    });
                    }
                });
            } else {
                ApkUtil.installApk(getApplicationContext(), "com.dorvidor.pos.FileProvider", apk);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check new version on url
     */
    private void checkUpdates() {
        // Reads four remote keys and derives the local APK path from the URL's last path segment.
        // When the remote version is newer, it updates the fields, saves them with commit and
        // starts a download with forced re-download off. Otherwise it deletes any APK left at the
        // derived path. Any exception, for example URISyntaxException from a malformed URL, is
        // only printed and nothing is saved.
        try {
            final String latestVersionName = mFirebaseRemoteConfig.getString("ANDROID_LATEST_VERSION");
            final boolean forceUpdate = mFirebaseRemoteConfig.getBoolean("ANDROID_FORCE_UPDATE");
            final String apkUrl = mFirebaseRemoteConfig.getString("ANDROID_APK_URL");
            final String notes = mFirebaseRemoteConfig.getString("ANDROID_VERSION_POPUP_NOTES");
            Version currentVersion = new Version(ApkUtil.getAppVersion(this));
            Version latestVersion = new Version(latestVersionName);

            Log.d(TAG, "Latest Version: " + latestVersionName);
            Log.d(TAG, "apkUrl: " + apkUrl);
            Log.d(TAG, "forceUpdate: " + Boolean.toString(forceUpdate));
            Log.d(TAG, "notes: " + notes);

            // Example: a URL whose path ends in /apk/pos-2.3.0.apk gives fileName pos-2.3.0.apk
            // and the path <FileDownloader root>/tmpdir/pos-2.3.0.apk.
            URI uri = new URI(apkUrl);
            File path = new File(uri.getPath());
            final String fileName = path.getName();
            String apkFilePath = FileDownloadUtils.getDefaultSaveRootPath()
                    + File.separator
                    + "tmpdir"
                    + File.separator
                    + fileName;

            // The else-if below is the exact complement, so every parsed comparison takes one of
            // the two branches.
            if (currentVersion.compareTo(latestVersion) < 0) {
                mHasNewVersion = true;
                mLatestVersion = latestVersionName;
                mForceUpdate = forceUpdate;
                mApkFilePath = apkFilePath;
                mNewVersionNotes = notes;
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("ANDROID_FORCE_UPDATE", mForceUpdate);
                editor.putString("ANDROID_LATEST_VERSION", mLatestVersion);
                editor.putString("ANDROID_VERSION_POPUP_NOTES", mNewVersionNotes);
                // The path is saved so that a later launch can install the file without fetching
                // again.
                editor.putString(APK_FILE_PATH_KEY, apkFilePath);
                editor.commit();
                // The returned id stops fetchVersion from fetching again while the file is not yet
                // present.
                mDownloadId = FileDownloader.getImpl().create(apkUrl)
                        .setPath(apkFilePath)
                        .setForceReDownload(false)
                        .setListener(downloadFileListener)
                        .start();
            } else if (currentVersion.compareTo(latestVersion) >= 0) {
                // Only clear downloaded file
                File file = new File(apkFilePath);
                // Only the file named by the current URL is removed; APKs saved under other names
                // stay in tmpdir.
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * searchScanner runs for every broadcast before the action is inspected. On attach, a non-null
     * device goes to checkAndSetScannerId. On detach, the vendor id is removed only if ToolScanner
     * recognises it as a scanner. On the app's permission action, a granted permission with a
     * device adds its vendor id, and anything else is logged. The receiver is live only between
     * onResume and onPause.
     */
    public BroadcastReceiver initUsbBroadcastReceiver(){
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG,"UsbManagerUtil action" + action);
                UsbManagerUtil.searchScanner(getApplicationContext());
                // May be null, and each branch checks for that before using the device.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
                    if (usbDevice != null) {
                        UsbManagerUtil.checkAndSetScannerId(context,usbDevice);
                    }
                }else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
                    if(usbDevice != null && ToolScanner.isScannerId(usbDevice.getVendorId())){
                        toolScanner.removeVendorId(usbDevice.getVendorId());
                        Log.d(TAG,usbDevice.getDeviceName() + ":" + usbDevice.getDeviceId() + ":" + usbDevice.getDeviceClass() );
                    }
                }else if("com.dorvidor.pos.USB_PERMISSION".equals(action)) {

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED,false) && usbDevice != null) {
                        Log.d(TAG,"Come in grant permission");
                        toolScanner.addScannerVendorID(usbDevice.getVendorId());
                    } else {
                        Log.d(TAG,"Permission dennied for device " + usbDevice);
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so USB events are handled only while the
        // activity is in the foreground.
        IntentFilter filter = new IntentFilter("com.dorvidor.pos.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(usbBroadcastReceiver, filter);
        // Rescans on every resume, which picks up devices connected while the activity was paused.
        UsbManagerUtil.searchScanner(getApplicationContext());

        mMediaRouter.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
                mMediaRouterCallback);
        // Set before updatePresentation so that updateContents shows an existing presentation.
        mShowPresentation = true;
        updatePresentation();
    }



    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with the addCallback in onResume; mShowPresentation false makes updateContents
        // dismiss an existing presentation.
        mMediaRouter.removeCallback(mMediaRouterCallback);
        mShowPresentation = false;
        updatePresentation();
        // Pairs with registerReceiver in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(usbBroadcastReceiver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent){
        // Key events that ToolScanner recognises as coming from the scanner gun are consumed and
        // passed to it, and completed codes come back through onScanSuccess. All other keys go
        // through normal dispatch, so scanner keystrokes do not reach the focused views.
        if(toolScanner.isScannerGunEvent(keyEvent)){
            toolScanner.analysisKeyEvent(keyEvent);
            return true;
        }else{
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    @Override
    public void onScanSuccess(String qr) {
        // Picks up a new instance if the singleton has been replaced since the last scan.
        if (scannerModule != RNScannerModule.getInstance()) {
            scannerModule = RNScannerModule.getInstance();
        }
        scannerModule.onScan(qr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds FileDownloader's service only when no task is running, so an update download in
        // progress keeps it.
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    /**
     * Reconciles mPresentation with the selected live-video route. A presentation on a display the
     * route no longer uses is dismissed. If none exists and the route has a presentation display,
     * a new CustomerFaceDisplay is shown and the method returns. Otherwise updateContents shows or
     * hides the existing one according to mShowPresentation.
     */
    private void updatePresentation() {
        // Get the current route and its presentation display.
        MediaRouter.RouteInfo route = mMediaRouter.getSelectedRoute(
                MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        Display presentationDisplay = route != null ? route.getPresentationDisplay() : null;

        // Dismiss the current presentation if the display has changed.
        if (mPresentation != null && mPresentation.getDisplay() != presentationDisplay) {
            mPresentation.dismiss();
            mPresentation = null;
        }

        // Show a new presentation if needed.
        if (mPresentation == null && presentationDisplay != null) {
            mPresentation = new CustomerFaceDisplay(this, presentationDisplay);
            // The dismiss listener nulls mPresentation, so the next update can build a new
            // presentation.
            mPresentation.setOnDismissListener(mOnDismissListener);
            try {
                mPresentation.show();
            } catch (WindowManager.InvalidDisplayException ex) {
                ex.printStackTrace();
                mPresentation = null;
            }
            return;
        } else {
            updateContents();
        }
    }
    /**
     * Does nothing when there is no presentation.
     */
    private void updateContents() {
        if (mPresentation != null) {
            if(mShowPresentation){
                mPresentation.show();
            }else {
                // Dismissal leads mOnDismissListener to clear mPresentation, so a later resume
                // creates a fresh presentation.
                mPresentation.dismiss();
            }
        }
    }

    /**
     * All three route events lead to the same reconciliation in updatePresentation.
     */
    private final MediaRouter.SimpleCallback mMediaRouterCallback =
            new MediaRouter.SimpleCallback() {
                @Override
                public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                    Log.d(TAG, "onRouteSelected: type=" + type + ", info=" + info);
                    updatePresentation();
                }

                @Override
                public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                    Log.d(TAG, "onRouteUnselected: type=" + type + ", info=" + info);
                    updatePresentation();
                }

                @Override
                public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                    Log.d(TAG, "onRoutePresentationDisplayChanged: info=" + info);
                    updatePresentation();
                }
            };

    private final DialogInterface.OnDismissListener mOnDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only the current presentation clears the field, so a late dismissal of an
                    // older dialog is ignored.
                    if (dialog == mPresentation) {
                        Log.i(TAG, "Presentation was dismissed.");
                        mPresentation = null;
                    }
                }
            };

    /**
     * Create a new notification channel. CAUTION: Creating a notification channel for an existing ID
     * will be skipped
     */
    @TargetApi(26)
    public void createNotificationChannel(String channelId, String channelName, Uri sound) {
        // Builds an IMPORTANCE_DEFAULT channel with red lights, vibration, lock-screen content
        // hidden and Do Not Disturb bypass, then registers it with NotificationManager.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.canBypassDnd();
        channel.enableLights(true);                   // Flash light
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);   // Hide notification on locked screen
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.enableVibration(true);
        channel.getAudioAttributes();
        channel.getGroup();
        channel.setBypassDnd(true);                    //Set can bypass dnd
        // The first value is a delay and the rest alternate on and off: wait 100 ms, vibrate 100
        // ms, pause 200 ms.
        channel.setVibrationPattern(new long[]{100, 100, 200});     //Set vibration pattern
        channel.shouldShowLights();

        // Applied only when a custom sound is given; with sound null the channel keeps the system
        // default notification sound.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        if (!(sound == null || channel.equals("default"))) {
            channel.setSound(sound, audioAttributes);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
