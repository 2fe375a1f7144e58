/*
 * Boots the app's MainActivity and React Native host under Robolectric and tests the native side
 * of the React Native app. setUp clears the scanner module's static instance, binds
 * FileDownloader's services by hand, builds the activity, resumes the React host with it, and
 * keeps the native modules and current React context that the tests use. Tests check the
 * registered modules and notification channels, key events from a USB scanner turned into one JS
 * scan event, the timezone module opening date settings, and the auto-update module. The
 * auto-update tests write a properties file, point the firebase.remoteconfig.file system property
 * at it, and may start a local HttpServer to serve an APK; tearDown clears the property and stops
 * the server.
 */
package com.dorvidor.pos;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorvidor.rn.autoupdate.RNAUModule;
import com.dorvidor.rn.scanner.RNScannerModule;
import com.dorvidor.rn.scanner.RNScannerPackage;
import com.dorvidor.rn.timezone.RNTimezoneModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Used both as the attached USB device's vendor id and as the typing keyboard's vendor id, so
     * its keys count as scans.
     */
    private static final int SCANNER_VENDOR = 0x0c2e;

    private Application app;
    private MainActivity activity;
    private Map<String, NativeModule> modules;
    private ReactContext reactContext;
    private HttpServer server;

    @Before
    public void setUp() {
        // as in a fresh process: the scanner module is made again for this React context
        ReflectionHelpers.setStaticField(RNScannerModule.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // FileDownloader's services, created and bound as Android does when the app binds them
        for (Class<? extends Service> cls : Arrays.asList(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Intent intent = new Intent(app, cls);
            // Robolectric starts no real service, so the binder from each service's own onBind is
            // registered for its intent and a later bindService gets it directly.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                    Robolectric.buildService(cls, intent).create().get().onBind(intent));
        }
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((MainApplication) app).getReactNativeHost().getReactInstanceManager();
        // Makes MainActivity the React host's current activity, which the update checks below
        // expect in front.
        manager.onHostResume(activity);
        modules = manager.getNativeModules();
        reactContext = manager.getCurrentReactContext();
    }

    @After
    public void tearDown() {
        // Cleared so that a later test does not read this test's config file.
        System.clearProperty("firebase.remoteconfig.file");
        if (server != null) {
            // Stops at once, with no delay for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void startRegistersThePackagesModulesAndTheSoundChannels() {
        assertTrue(modules.keySet().containsAll(Arrays.asList("RNScanner", "RNTimezone", "RNAU", "RNPrinter", "RNCfd")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationChannel paid = manager.getNotificationChannel("beep_paid");
        // The sound URIs are built from the app's package and raw resource ids, so beep_paid and
        // beep each play their own bundled sound.
        assertEquals("android.resource://com.dorvidor.pos/" + R.raw.beep_paid, paid.getSound().toString());
        assertEquals("android.resource://com.dorvidor.pos/" + R.raw.beep, manager.getNotificationChannel("beep").getSound().toString());
        // The default channel is expected to keep a sound that is not one of the app's raw
        // resources.
        assertFalse(manager.getNotificationChannel("default").getSound().toString().startsWith("android.resource:"));
    }

    @Test
    public void scannerKeysBecomeOneScanEventWhileOtherKeysReachTheActivity() {
        List<Object[]> events = new ArrayList<>();
        // Records the arguments of every JS call; the first argument is the event name and the
        // second its payload.
        reactContext.addJSCallListener((module, method, args) -> events.add(args));
        UsbConfiguration configuration = new UsbConfiguration(1, "scanner", 0, 100);
        // One HID interface on the only configuration, so the device looks like a keyboard-type
        // scanner on USB.
        configuration.setInterfaces(new UsbInterface[]{new UsbInterface(0, 0, "hid", UsbConstants.USB_CLASS_HID, 1, 1)});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", SCANNER_VENDOR, 0x0b61, 0, 0, 0, "Honeywell",
                "1900", "1.0", new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
        // true grants permission for the device, so the app can use it without asking.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        // Announces the device as attached; idle() lets the app's receivers run.
        app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        idle();

        type("4006381333931", SCANNER_VENDOR);
        // Thirteen digits and Enter give exactly one event, so the keys are gathered into a single
        // scan, not sent one by one.
        assertEquals(1, events.size());
        assertEquals("Scanner_Resp", events.get(0)[0]);
        ReadableMap scan = (ReadableMap) events.get(0)[1];
        assertEquals("4006381333931", scan.getString("barcode"));
        assertEquals(0, scan.getInt("errCode"));
        assertEquals("onScan", scan.getString("type"));

        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        idle();
        // A keyboard with another vendor id sends no scan event; its keys reach the focused
        // EditText instead.
        type("42", 0x1234);
        assertEquals(1, events.size());
        // trim() drops whatever the Enter key may have added to the field.
        assertEquals("42", field.getText().toString().trim());

        // a JS reload makes a new React context with its own modules: scans reach the new one
        ReactApplicationContext reloaded = new ReactApplicationContext(app);
        List<Object[]> reloadedEvents = new ArrayList<>();
        reloaded.addJSCallListener((module, method, args) -> reloadedEvents.add(args));
        // Builds the package's modules on the new context, and the next scan is expected in its
        // listener, not the old one.
        new RNScannerPackage().createNativeModules(reloaded);
        type("9780201379624", SCANNER_VENDOR);
        assertEquals(1, reloadedEvents.size());
        assertEquals("9780201379624", ((ReadableMap) reloadedEvents.get(0)[1]).getString("barcode"));
    }

    @Test
    public void setTimezoneOpensTheDateSettings() {
        ((RNTimezoneModule) modules.get("RNTimezone")).setTimezone();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.DATE_SETTINGS", started.getAction());
        // NEW_TASK is expected because the settings screen is opened with this flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void checkUpdateDownloadsANewerApkThenItsNotesDialogStartsTheInstaller() throws Exception {
        byte[] apk = "new version apk".getBytes();
        // Port 0 lets the system pick a free port on loopback.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pos-1.2.0.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        remoteConfig("ANDROID_LATEST_VERSION=1.2.0\nANDROID_APK_URL=http://127.0.0.1:" + server.getAddress().getPort()
                + "/pos-1.2.0.apk\nANDROID_VERSION_POPUP_NOTES=# New\\\\n\\\\n- faster\n");

        // The first check finds 1.2.0 and starts the download, not the dialog.
        checkUpdate();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String text = null;
        // Polls up to 100 times 50 ms, running the main looper each time, until the first
        // notification shows the finished text.
        for (int i = 0; i < 100 && !"New version apk downloading is completed".equals(text); i++) {
            Thread.sleep(50);
            idle();
            StatusBarNotification[] shown = manager.getActiveNotifications();
            text = shown.length == 0 ? null : shown[0].getNotification().extras.getString("android.text");
        }
        assertEquals("New version apk downloading is completed", text);
        // the finished download's notification can be swiped away
        assertTrue(manager.getActiveNotifications()[0].isClearable());
        // The download's path is saved under APK_FILE_PATH_KEY in the auto-update preferences, and
        // the file must hold every byte served.
        String path = activity.getSharedPreferences("auto-update", 0).getString("APK_FILE_PATH_KEY", null);
        assertEquals(apk.length, new File(path).length());

        // A second check with the APK already saved shows the notes dialog instead of downloading
        // again.
        checkUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog).performClick();
        // Clicking the dialog's button is expected to start the package installer on a
        // FileProvider content URI.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorvidor.pos.FileProvider", install.getData().getAuthority());
        // Reading through that URI must give back the exact bytes served.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkUpdateWithAnotherActivityInFrontOnlyRejects() {
        // Puts a plain Activity in front of the React host, so MainActivity is no longer its
        // current activity.
        reactContext.onHostResume(Robolectric.setupActivity(Activity.class));
        List<String> settled = new ArrayList<>();
        ((RNAUModule) modules.get("RNAU")).checkUpdate(new PromiseImpl() {
            @Override
            public void resolve(Object value) {
                settled.add("resolve " + value);
            }

            @Override
            public void reject(String code, String message) {
                settled.add("reject " + code);
            }
        });
        // Exactly one outcome is expected: a reject with code -1 and no resolve.
        assertEquals(List.of("reject -1"), settled);
    }

    @Test
    public void checkUpdateDeletesAStaleApkWhenNotNewerAndIgnoresAnEmptyVersion() throws Exception {
        // An APK named for 1.0.0 in FileDownloader's save root, under tmpdir, which a check that
        // finds nothing newer must delete.
        File stale = new File(FileDownloadUtils.getDefaultSaveRootPath(), "tmpdir/pos-1.0.0.apk");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        remoteConfig("ANDROID_LATEST_VERSION=1.0.0\nANDROID_APK_URL=http://127.0.0.1:9/pos-1.0.0.apk\n");
        checkUpdate();
        assertFalse(stale.exists());
        // No install or other activity starts when the version is not newer.
        assertNull(shadowOf(app).getNextStartedActivity());

        // An empty latest version must be ignored: nothing stored, nothing downloaded, no
        // notification.
        remoteConfig("ANDROID_LATEST_VERSION=\nANDROID_APK_URL=http://127.0.0.1:9/pos-9.0.0.apk\n");
        checkUpdate();
        // Counts only the keys that the update flow could store: those starting with ANDROID_ and
        // the saved APK path.
        assertEquals(0, activity.getSharedPreferences("auto-update", 0).getAll().keySet().stream()
                .filter(key -> key.startsWith("ANDROID_") || key.equals("APK_FILE_PATH_KEY")).count());
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    private void remoteConfig(String settings) throws Exception {
        File file = File.createTempFile("remoteconfig", ".properties");
        try (Writer writer = new FileWriter(file)) {
            writer.write(settings);
        }
        // Set for the whole JVM, so tearDown clears it after each test.
        System.setProperty("firebase.remoteconfig.file", file.getPath());
    }

    /**
     * Runs one update check and idles the main looper; the promise must by then have settled with
     * checkOrUpdate.
     */
    private void checkUpdate() throws Exception {
        PromiseImpl promise = new PromiseImpl();
        ((RNAUModule) modules.get("RNAU")).checkUpdate(promise);
        idle();
        assertEquals("checkOrUpdate", promise.getValue());
    }

    /** Types the text, Enter last, on a keyboard device with the given vendor id. */
    private void type(String text, int vendorId) {
        // Device id and vendor id are both set to vendorId, and the key events below carry that
        // same id, so each event can be traced to its vendor.
        InputDevice input = new InputDevice.Builder().setId(vendorId).setVendorId(vendorId)
                .setSources(InputDevice.SOURCE_KEYBOARD).setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC)
                .setKeyCharacterMap(KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)).build();
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(input);
        for (char c : (text + "\n").toCharArray()) {
            // Only digits and the trailing newline map to the right key codes, so text must hold
            // digits only.
            int code = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + c - '0';
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // The seventh argument is the device id, set to the same value as the input
                // device's id.
                KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, vendorId, 0);
                // Attaches the device, which carries the vendor id, to the event.
                shadowOf(event).setDevice(input);
                activity.dispatchKeyEvent(event);
            }
        }
        idle();
    }

    private static void idle() {
        // Runs the main looper's tasks due within the next 100 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
