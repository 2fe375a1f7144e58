// Stand-in for a USB printer (a device) behind Robolectric's UsbDeviceConnection: a shadow that keeps every byte
// the app bulk-transfers OUT to a device, per device name, in memory and (when the system property
// usb.printer.dir names a folder) appended to <dir>/usb-<vendorId>-<productId>.bin. Robolectric's own shadow
// passes the bytes to a small pipe that nobody reads, which stalls a print job; a printer takes them.
package com.dorvidor.standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(UsbDeviceConnection.class)
public class UsbPrinterStandIn extends ShadowUsbDeviceConnection {
    private static final Map<String, ByteArrayOutputStream> RECEIVED = new HashMap<>();
    private static final Set<File> STARTED_FILES = new HashSet<>();

    @RealObject
    private UsbDeviceConnection mRealConnection;

    /** Every byte the device named deviceName has received so far. */
    public static synchronized byte[] received(String deviceName) {
        ByteArrayOutputStream bytes = RECEIVED.get(deviceName);
        return bytes == null ? new byte[0] : bytes.toByteArray();
    }

    @Resetter
    public static synchronized void reset() {
        RECEIVED.clear();
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() != UsbConstants.USB_DIR_OUT) {
            // the printer has nothing to say
            return 0;
        }
        UsbDevice device = ReflectionHelpers.getField(mRealConnection, "mDevice");
        keep(device, buffer, offset, length);
        // The whole length is always taken at once, whatever the timeout; a real bulkTransfer may
        // move fewer bytes or return a negative value on failure.
        return length;
    }

    private static synchronized void keep(UsbDevice device, byte[] buffer, int offset, int length) {
        RECEIVED.computeIfAbsent(device.getDeviceName(), k -> new ByteArrayOutputStream()).write(buffer, offset, length);
        String dir = System.getProperty("usb.printer.dir");
        if (dir != null) {
            File file = new File(dir, "usb-" + device.getVendorId() + "-" + device.getProductId() + ".bin");
            // a device's file starts empty when the device first gets data in this run
            try (FileOutputStream out = new FileOutputStream(file, !STARTED_FILES.add(file))) {
                out.write(buffer, offset, length);
            } catch (IOException e) {
                System.err.println("usb printer: cannot save to " + file + ": " + e);
            }
        }
    }
}
