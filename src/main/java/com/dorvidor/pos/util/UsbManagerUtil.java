/*
 * Finds attached USB devices with a HID interface and treats each as a scanner. If the app lacks
 * permission for a device, it asks the user, and the answer comes back later as a broadcast for
 * ACTION_USB_PERMISSION. If permission is already held, the device's vendor id is registered with
 * ToolScanner.
 */
package com.dorvidor.pos.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.dorvidor.rn.util.ToolScanner;

public class UsbManagerUtil {
    public static final String ACTION_USB_PERMISSION = "com.dorvidor.pos.USB_PERMISSION";

    private static final String TAG = "UsbManagerUtil";

    public static void searchScanner(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Checks every attached device and ignores the per-device result.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            checkAndSetScannerId(context, device);
        }
    }

    public static boolean checkAndSetScannerId(Context context, UsbDevice device) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // Stops at the first HID interface. A device with several interfaces counts once, and one
        // without any returns false.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            boolean isScanner = device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_HID;
            if (isScanner) {
                Log.d(TAG, "Opnen device: " + device.getVendorId() + "-" + device.getProductId() + "-" + device.getProductName() + "-" + device.getManufacturerName());
                // The request path does not register the vendor id, so that has to happen after
                // permission is granted.
                if (!usbManager.hasPermission(device)) {
                    // ask permission for this device
                    usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                            new Intent(ACTION_USB_PERMISSION), Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
                    Log.d(TAG, "No permission for " + device.getVendorId() + " " + device.getProductId());
                } else {
                    ToolScanner.addScannerVendorID(device.getVendorId());

                }
                // Returns true for a HID device whether or not permission was already held.
                return true;
            }
        }
        return false;
    }
}
