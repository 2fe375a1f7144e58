package com.dorvidor.rn.printer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.queue.DelegatedSingleThreadExecutor;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS side of the printer tests: takes RNPrinter from the app's React Native host, lets Android bind the printer
 * service as on a device, and waits for promises while the main looper runs.
 */
final class PrinterTestSupport {
    final ReactApplicationContext context;
    final RNPrinterModule module;
    /** event name and payload of each device event */
    final List<Object[]> events = new ArrayList<>();

    PrinterTestSupport() {
        Application app = RuntimeEnvironment.getApplication();
        // The service's binder is registered for the module's intent, so bindService connects as
        // it would on a device.
        POSPrinterService service = Robolectric.setupService(POSPrinterService.class);
        Intent intent = new Intent("com.dorvidor.rn.printer.POSPrinterService").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, POSPrinterService.class), service.onBind(intent));
        // the modules as the app's own React Native host builds them from MainApplication's packages
        ReactInstanceManager host = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        // Each instance gets a fresh React context. Its JS-call listener records the device
        // events.
        context = (ReactApplicationContext) host.createReactContext();
        context.addJSCallListener((m, method, args) -> {
            // The listener locks the list, so readers of events must lock it too.
            synchronized (events) {
                events.add(args);
            }
        });
        module = (RNPrinterModule) host.getNativeModules().get("RNPrinter");
    }

    void bind() {
        module.bindService();
        // Idling runs the posted service connection, so the module holds the binder before a test
        // calls it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plugs in a USB printer (printer-class interface with bulk OUT and IN endpoints); returns its device name. */
    static String plugUsbPrinter(int vendorId, int productId, String name) {
        UsbInterface usbInterface = new UsbInterface(0, 0, name, UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01 | UsbConstants.USB_DIR_OUT, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02 | UsbConstants.USB_DIR_IN, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, name, 0, 250);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        // 0x1504 is 5380, so its name ends in "/80". Two vendor ids equal modulo 100 get the same
        // name and replace each other.
        String deviceName = "/dev/bus/usb/001/" + (vendorId % 100);
        UsbDevice device = new UsbDevice.Builder(deviceName, vendorId, productId, 0, 0, 0, name, name, "1.0",
                new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
        // UsbDevice lists its interfaces lazily, unsafely for threads; on a device each caller gets its own copy
        device.getInterfaceCount();
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true grants permission up front, so no permission dialog is needed.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        return deviceName;
    }

    static ReadableArray array(String json) {
        return Arguments.makeNativeArray(new Gson().fromJson(json, List.class));
    }

    @SuppressWarnings("unchecked")
    static ReadableMap map(String json) {
        return Arguments.makeNativeMap(new Gson().fromJson(json, Map.class));
    }

    static Map<String, Object> await(PromiseImpl promise) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        // The main looper is idled between 20 ms waits, so work posted to the main thread can
        // settle the promise. The wait gives up after 60 s.
        while (!promise.await(20) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("settled", promise.isSettled());
        // The settled value must be a WritableMap, and anything else throws ClassCastException.
        return ((WritableMap) promise.getValue()).toHashMap();
    }

    static int errCode(Map<String, Object> result) {
        // Every caller treats 0 as success. A result without errCode throws NullPointerException.
        return ((Number) result.get("errCode")).intValue();
    }

    /** Whether the printer's task executor has been shut down. */
    static boolean isShutDown(AbstractPrinter printer) {
        // The private field is read by name, so renaming it breaks this only at run time.
        return ((DelegatedSingleThreadExecutor) ReflectionHelpers.getField(printer, "executor")).isShutdown();
    }
}
