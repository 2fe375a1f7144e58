package com.dorvidor.eposprinter.utils;

import android.hardware.usb.UsbDevice;

import com.dorvidor.rn.printer.printer.connection.impl.USBConnection;

/**
 * Tells USB printers apart by vendor id.
 */
public class PosPrinterDev {

    /**
     * This is compared with the vendor id the USB device reports.
     */
    private static final int BIXOLON_VID = 0x1504;

    /**
     * ESC/POS printer vendors: the same list the USB connection accepts.
     */
    public static boolean CheckUsbVid(UsbDevice device) {
        // Delegating keeps this check identical to the one USBConnection uses.
        return USBConnection.checkUsbVid(device);
    }

    public static boolean CheckBixolonVid(UsbDevice device) {
        return device.getVendorId() == BIXOLON_VID;
    }
}
