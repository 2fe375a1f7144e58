// The start: stands in for the JS side of the React Native app, which is not part of this project. It boots the
// app in Robolectric (Android's host here), its clock set to this machine's time: the application and launcher
// activity from the manifest, the services the app binds, the native modules from the app's own packages. Then it
// reads a calls file, one step a line:
//   Module.method <JSON array of arguments>   calls the @ReactMethod, prints what the promise settles to
//   @key <text>                                types the text on the last plugged HID device (a USB scanner), Enter last
//   @usb <vendorId> <productId> <interfaceClass> <name>   plugs a USB device in (ids decimal or 0x hex)
//   @display                                   connects a second (presentation) display
//   @wait <ms>                                 lets the loopers and background work run
//   @screen <file.png>                         saves the customer display's (or else the dialog in front's, or the activity's) view,
//                                              drawn as a display's frame 400 ms after a first one
//   @serve <file>                              serves the file over HTTP on 127.0.0.1 ("${httpPort}" in later lines)
//   @remoteconfig KEY=VALUE                    sets a value that the Firebase Remote Config stand-in fetches
//   @click <id name>                           clicks that view in the dialog in front (or else the activity)
//   @notifications                             prints the posted notifications
//   @model <name>                              sets the device's Build.MODEL (an HDX terminal reports e.g. hdx082)
// Activities the app starts print as "started <action> <data> <type>".
// Events the app emits to JS print as "event <name> <JSON>". "${printerPort}" in a line is the port of the LAN
// printer stand-in on 127.0.0.1, which saves what it gets to target/lan-printer.bin; "${quararaPort}" that of the
// remote-assistance server stand-in, which refuses every licence.
// Run: mvn -q compile exec:exec -Dcalls=stubs/calls/start.txt
package com.dorvidor.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Presentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.dorvidor.standin.LanPrinterStandIn;
import com.dorvidor.standin.NativeMemoryStandIn;
import com.dorvidor.standin.QuararaServerStandIn;
import com.dorvidor.standin.UsbPrinterStandIn;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {UsbPrinterStandIn.class, NativeMemoryStandIn.class},
        instrumentedPackages = "com.facebook.imagepipeline.memory")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {
    private static final long CALL_TIMEOUT_MS = 120_000;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Application mApp;
    private Activity mActivity;
    private ReactInstanceManager mInstanceManager;
    private LanPrinterStandIn mPrinter;
    private QuararaServerStandIn mQuarara;
    private int mScannerVendorId;
    private int mNextInputDeviceId = 100;
    private com.sun.net.httpserver.HttpServer mHttp;
    private java.util.Properties mRemoteConfig;

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("usage: Launcher <calls file>");
            System.exit(2);
        }
        System.setProperty("launcher.calls", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Robolectric's clock starts at 0: the device shows this machine's time, from before the application is made
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        mApp = RuntimeEnvironment.getApplication();
        File out = new File(System.getProperty("launcher.out", "target"));
        mPrinter = LanPrinterStandIn.start(new File(out, "lan-printer.bin"));
        System.setProperty("usb.printer.dir", out.getPath());
        System.setProperty("sunmi.printer.out", new File(out, "sunmi-printer.bin").getPath());
        print("printer stand-in 127.0.0.1:" + mPrinter.getPort());
        mQuarara = QuararaServerStandIn.start();
        print("application " + mApp.getClass().getName());

        bindServices();
        mInstanceManager = instanceManager();
        ReactContext reactContext = mInstanceManager.createReactContext();
        reactContext.addJSCallListener((module, method, args) -> {
            if ("emit".equals(method) && args.length == 2) {
                print("event " + args[0] + " " + json(args[1]));
            } else {
                print("js " + module + "." + method + " " + json(args));
            }
        });
        print("modules " + String.join(", ", mInstanceManager.getNativeModules().keySet()));
        mActivity = startLauncherActivity();
        idle(200);

        List<String> lines = Files.readAllLines(new File(System.getProperty("launcher.calls")).toPath(), StandardCharsets.UTF_8);
        for (String raw : lines) {
            String line = raw.trim().replace("${printerPort}", String.valueOf(mPrinter.getPort()))
                    .replace("${quararaPort}", String.valueOf(mQuarara.getPort()))
                    .replace("${httpPort}", String.valueOf(mHttp == null ? 0 : mHttp.getAddress().getPort()));
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            printStartedActivities();
        }
        idle(200);
        mPrinter.close();
        mQuarara.close();
        if (mHttp != null) {
            mHttp.stop(0);
        }
    }

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "@wait":
                idle(Long.parseLong(rest.trim()));
                return;
            case "@key":
                typeAsScanner(rest);
                return;
            case "@usb":
                plugUsb(rest.split("\\s+", 4));
                return;
            case "@display":
                // an external display, which Android offers as a presentation display
                int id = ShadowDisplayManager.addDisplay("w1024dp-h600dp", android.view.Display.TYPE_EXTERNAL);
                print("@display " + id);
                idle(200);
                return;
            case "@screen":
                screen(new File(rest.trim()));
                return;
            case "@serve":
                serve(new File(rest.trim()));
                return;
            case "@remoteconfig":
                remoteConfig(rest);
                return;
            case "@click":
                click(rest.trim());
                return;
            case "@notifications":
                printNotifications();
                return;
            case "@model":
                org.robolectric.shadows.ShadowBuild.setModel(rest.trim());
                print("@model " + rest.trim());
                return;
            default:
                call(parts[0], rest.isEmpty() ? "[]" : rest);
        }
    }

    // ---- the app -------------------------------------------------------------------------------------------

    /** The services of the app's manifest, created and bound as Android would when the app binds them. */
    private void bindServices() throws Exception {
        PackageManager pm = mApp.getPackageManager();
        ServiceInfo[] services = pm.getPackageInfo(mApp.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) {
            return;
        }
        for (ServiceInfo info : services) {
            ComponentName component = new ComponentName(info.packageName, info.name);
            Class<? extends Service> cls;
            try {
                cls = Class.forName(info.name).asSubclass(Service.class);
            } catch (ClassNotFoundException e) {
                print("service " + info.name + " is not in the build");
                continue;
            }
            List<Intent> intents = new ArrayList<>();
            intents.add(new Intent().setComponent(component));
            for (IntentFilter filter : Shadows.shadowOf(pm).getIntentFiltersForService(component)) {
                for (int i = 0; i < filter.countActions(); i++) {
                    intents.add(new Intent(filter.getAction(i)).setPackage(mApp.getPackageName()));
                    intents.add(new Intent(filter.getAction(i)));
                }
            }
            Service service = Robolectric.buildService(cls, intents.get(0)).create().get();
            for (Intent intent : intents) {
                IBinder binder = service.onBind(intent);
                Shadows.shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
            }
        }
    }

    /** The app's own React Native host; before the app is one, the packages named by -Dpackages. */
    private ReactInstanceManager instanceManager() throws Exception {
        if (mApp instanceof ReactApplication) {
            return ((ReactApplication) mApp).getReactNativeHost().getReactInstanceManager();
        }
        List<ReactPackage> packages = new ArrayList<>();
        for (String name : System.getProperty("packages", "").split(",")) {
            if (!name.trim().isEmpty()) {
                packages.add((ReactPackage) Class.forName(name.trim()).getDeclaredConstructor().newInstance());
            }
        }
        ReactNativeHost host = new ReactNativeHost(mApp) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return packages;
            }
        };
        return host.getReactInstanceManager();
    }

    private Activity startLauncherActivity() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(mApp.getPackageName());
        List<ResolveInfo> found = mApp.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            print("no launcher activity");
            return null;
        }
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        mInstanceManager.onHostResume(activity);
        print("activity " + cls.getName());
        return activity;
    }

    // ---- calls from JS --------------------------------------------------------------------------------------

    private void call(String target, String argsJson) throws Exception {
        int dot = target.indexOf('.');
        String moduleName = target.substring(0, dot);
        String methodName = target.substring(dot + 1);
        NativeModule module = mInstanceManager.getNativeModules().get(moduleName);
        if (module == null) {
            print(target + " -> no module " + moduleName);
            return;
        }
        Method method = null;
        // When more than one public @ReactMethod has this name, the last one found here is taken;
        // React Native's bridge instead refuses to register a module whose @ReactMethod names
        // repeat.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class)) {
                method = m;
            }
        }
        if (method == null) {
            print(target + " -> no @ReactMethod " + methodName);
            return;
        }
        ReadableArray jsArgs = Arguments.makeNativeArray(GSON.fromJson(argsJson, List.class));
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        PromiseImpl promise = null;
        int next = 0;
        // A Promise parameter takes no entry from the JSON array here, so the array lists only the
        // other parameters, in order; in React Native's bridge a Promise parameter consumes two JS
        // arguments, the resolve and reject callback ids.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                args[i] = promise = new PromiseImpl();
            } else {
                // The JSON array is not checked against the parameter count here: for a method
                // (String, int, Promise) called with ["a"], the int gets 0 and the promise still
                // works, and extra entries are ignored; React Native's bridge throws when the
                // number of JS arguments differs from what the method needs.
                args[i] = argument(jsArgs, next++, types[i]);
            }
        }
        // The method runs on this calling thread, with the main looper idle until the idle calls
        // below; React Native's bridge runs @ReactMethod calls on its own native modules thread.
        method.invoke(module, args);
        if (promise == null) {
            idle(100);
            // Without a promise the method's result is not read, so a method that returns a value
            // prints "?" rather than that value.
            print(target + " -> " + (method.getReturnType() == void.class ? "done" : "?"));
            return;
        }
        long end = SystemClock.uptimeMillis() + CALL_TIMEOUT_MS;
        while (!promise.isSettled()) {
            idle(20);
            if (SystemClock.uptimeMillis() > end) {
                print(target + " -> no answer in " + CALL_TIMEOUT_MS + " ms");
                return;
            }
        }
        idle(50);
        if (promise.isRejected()) {
            print(target + " -> rejected " + promise.getCode() + " " + promise.getMessage());
        } else {
            print(target + " -> " + json(promise.getValue()));
        }
    }

    private static Object argument(ReadableArray args, int index, Class<?> type) {
        // A missing or JSON null argument gives false for a boolean, 0 for another primitive
        // (boxed as an Integer), and null for an object type.
        if (index >= args.size() || args.isNull(index)) {
            return type == boolean.class ? false : type.isPrimitive() ? 0 : null;
        }
        if (type == ReadableMap.class) {
            return args.getMap(index);
        } else if (type == ReadableArray.class) {
            return args.getArray(index);
        } else if (type == String.class) {
            return args.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return args.getInt(index);
        } else if (type == double.class || type == Double.class) {
            return args.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return (float) args.getDouble(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(index);
        }
        // Any other parameter type, including Callback, throws here, while React Native's bridge
        // turns a JS function argument into a Callback.
        throw new IllegalArgumentException("can't pass a JS value as " + type);
    }

    // ---- devices --------------------------------------------------------------------------------------------

    private void plugUsb(String[] fields) {
        int vendorId = Integer.decode(fields[0]);
        int productId = Integer.decode(fields[1]);
        int interfaceClass = Integer.decode(fields[2]);
        String name = fields.length > 3 ? fields[3] : "usb-" + vendorId;
        // a printer-class interface says it is a printer (subclass 1), bidirectional (protocol 2)
        boolean printer = interfaceClass == UsbConstants.USB_CLASS_PRINTER;
        UsbInterface usbInterface = new UsbInterface(0, 0, name, interfaceClass, printer ? 1 : 0, printer ? 2 : 0);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01 | UsbConstants.USB_DIR_OUT, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02 | UsbConstants.USB_DIR_IN, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, name, 0, 250);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        String deviceName = "/dev/bus/usb/001/" + String.format("%03d", 10 + mNextInputDeviceId++);
        UsbDevice device = new UsbDevice.Builder(deviceName, vendorId, productId, 0, 0, 0, name, name, "1.0",
                new UsbConfiguration[]{configuration}, "SN" + vendorId + productId, false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN" + vendorId + productId;
                    }
                });
        // UsbDevice lists its interfaces lazily, unsafely for threads; on a device each caller gets its own copy
        device.getInterfaceCount();
        UsbManager usbManager = (UsbManager) mApp.getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        if (interfaceClass == UsbConstants.USB_CLASS_HID) {
            mScannerVendorId = vendorId;
        }
        mApp.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        print("@usb " + deviceName + " vendor " + vendorId + " product " + productId + " class " + interfaceClass);
        idle(200);
    }

    /** Types the text as a HID keyboard device with the last plugged HID device's vendor id, Enter last. */
    private void typeAsScanner(String text) {
        int deviceId = mNextInputDeviceId++;
        InputDevice inputDevice = new InputDevice.Builder()
                .setId(deviceId)
                .setName("scanner-" + mScannerVendorId)
                .setVendorId(mScannerVendorId)
                .setExternal(true)
                .setSources(InputDevice.SOURCE_KEYBOARD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_ALPHABETIC)
                .build();
        Shadows.shadowOf(mApp.getSystemService(InputManager.class)).addInputDevice(inputDevice);
        List<KeyEvent> events = new ArrayList<>();
        KeyCharacterMap keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        for (char c : text.toCharArray()) {
            KeyEvent[] typed = keys.getEvents(new char[]{c});
            if (typed == null) {
                continue;
            }
            // a HID scanner presses Shift down before a capital or a shifted symbol, and releases it after
            boolean shift = false;
            for (KeyEvent e : typed) {
                shift |= (e.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;
            }
            if (shift) {
                events.add(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
            for (KeyEvent e : typed) {
                if (!KeyEvent.isModifierKey(e.getKeyCode())) {
                    events.add(e);
                }
            }
            if (shift) {
                events.add(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
            }
        }
        events.add(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        events.add(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        long now = SystemClock.uptimeMillis();
        for (KeyEvent e : events) {
            KeyEvent event = new KeyEvent(now, now, e.getAction(), e.getKeyCode(), 0, e.getMetaState(), deviceId, 0);
            // Robolectric's KeyEvent.getDevice() answers the device set on its shadow, not the one found by id
            Shadows.shadowOf(event).setDevice(inputDevice);
            if (mActivity != null) {
                mActivity.dispatchKeyEvent(event);
            }
        }
        print("@key " + text + " (vendor " + mScannerVendorId + ")");
        idle(100);
    }

    private void screen(File file) throws Exception {
        idle(100);
        View view = null;
        for (Dialog dialog : shownDialogs()) {
            if (dialog instanceof Presentation && dialog.isShowing()) {
                view = dialog.getWindow().getDecorView();
            }
        }
        for (Dialog dialog : shownDialogs()) {
            if (view == null && dialog.isShowing() && dialog == ShadowDialog.getLatestDialog()) {
                view = dialog.getWindow().getDecorView();
            }
        }
        if (view == null && mActivity != null) {
            view = mActivity.getWindow().getDecorView();
        }
        if (view == null) {
            print("@screen nothing to show");
            return;
        }
        int width = view.getWidth() > 0 ? view.getWidth() : 1024;
        int height = view.getHeight() > 0 ? view.getHeight() : 600;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // a display draws frame after frame: a first frame starts what fades in (Fresco's pictures), the last shows it
        view.draw(new Canvas(bitmap));
        idle(400);
        view.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("@screen " + file + " " + width + "x" + height);
    }

    @SuppressWarnings("unchecked")
    private static Collection<Dialog> shownDialogs() {
        return ShadowDialog.getShownDialogs();
    }

    // ---- servers and the system's side (self-update) --------------------------------------------------------

    /** Serves the file over HTTP on 127.0.0.1 at /<its name>; "${httpPort}" in later lines is the port. */
    private void serve(File file) throws Exception {
        if (mHttp == null) {
            mHttp = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            mHttp.start();
        }
        byte[] body = Files.readAllBytes(file.toPath());
        mHttp.createContext("/" + file.getName(), exchange -> {
            print("http " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 200 " + body.length + " bytes");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        print("@serve http://127.0.0.1:" + mHttp.getAddress().getPort() + "/" + file.getName());
    }

    /** Adds KEY=VALUE to the settings file that the Firebase Remote Config stand-in fetches. */
    private void remoteConfig(String entry) throws Exception {
        File file = new File(System.getProperty("launcher.out", "target"), "remoteconfig.properties");
        if (mRemoteConfig == null) {
            mRemoteConfig = new java.util.Properties();
            System.setProperty("firebase.remoteconfig.file", file.getAbsolutePath());
        }
        int eq = entry.indexOf('=');
        mRemoteConfig.setProperty(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        try (OutputStream out = new FileOutputStream(file)) {
            mRemoteConfig.store(out, "Firebase Remote Config stand-in settings");
        }
        print("@remoteconfig " + entry);
    }

    /** Clicks the view with the app's id name in the dialog in front, or else in the activity. */
    private void click(String idName) {
        int id = mApp.getResources().getIdentifier(idName, "id", mApp.getPackageName());
        View view = null;
        for (Dialog dialog : shownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                view = dialog.findViewById(id);
            }
        }
        if (view == null && mActivity != null) {
            view = mActivity.findViewById(id);
        }
        print("@click " + idName + (view != null && view.performClick() ? "" : " (no such view)"));
        idle(100);
    }

    private void printStartedActivities() {
        Intent intent;
        while ((intent = Shadows.shadowOf(mApp).getNextStartedActivity()) != null) {
            print("started " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getType() != null ? " " + intent.getType() : ""));
        }
    }

    private void printNotifications() {
        android.app.NotificationManager manager = mApp.getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            android.os.Bundle extras = posted.getNotification().extras;
            print("notification " + posted.getId() + " " + extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + ": " + extras.getCharSequence(android.app.Notification.EXTRA_TEXT)
                    + " (" + extras.getInt(android.app.Notification.EXTRA_PROGRESS) + "/"
                    + extras.getInt(android.app.Notification.EXTRA_PROGRESS_MAX) + ")");
        }
    }

    // ---- helpers --------------------------------------------------------------------------------------------

    /** Runs the main looper's due work while background threads go on, for about the given time. */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
    }

    private static String json(Object value) {
        if (value instanceof ReadableMap) {
            value = ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            value = ((ReadableArray) value).toArrayList();
        } else if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Object[]) value) {
                list.add(o instanceof ReadableMap ? ((ReadableMap) o).toHashMap() : o);
            }
            value = list;
        }
        try {
            return GSON.toJson(value);
        } catch (RuntimeException e) {
            return String.valueOf(value);
        }
    }

    private static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

}
