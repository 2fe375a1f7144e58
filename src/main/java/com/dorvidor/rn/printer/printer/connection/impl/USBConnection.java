/*
 * Opens a USB printer chosen by device name and moves raw bytes over its bulk endpoints. The
 * constructor looks the device up among attached printer-class devices whose vendor id is in a
 * fixed table. connect() must run before write() or read() can use the port. When permission is
 * missing, connect() asks for it and throws, and the broadcast receiver swaps in the granted
 * device so that a later connect() can go ahead. sendData and sendDataByGenerator write chunks in
 * order, stop at the first failed write and report through the callback.
 */
package com.dorvidor.rn.printer.printer.connection.impl;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.dorvidor.rn.printer.connection.ConnectionException;
import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;
import com.dorvidor.rn.printer.printer.connection.AbstractPrinterConnection;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class USBConnection extends AbstractPrinterConnection {

    private String mUsbName;
    private Context mContext;
    private UsbManager mUsbManager;
    private UsbDevice mUsbDevice;
    private UsbDeviceConnection mUsbDeviceConnection;
    private UsbInterface mUsbInterface;
    private UsbEndpoint mInUsbEndpoint;
    private UsbEndpoint mOutUsbEndpoint;
    private boolean mReceiverRegistered;

    private static final String ACTION_USB_PERMISSION = "net.xprinter.xprintersdk.USB_PERMISSION";

    /**
     * Scans the fixed table one entry at a time and returns true only when the device's vendor id
     * equals one of the listed values.
     */
    public static boolean checkUsbVid(UsbDevice usbDevice) {
        int[] usbVids = new int[]{
                0x067B, 0x0416, 0x1CBE, 0x0483, 0x1FC9, 0x03EB, 0x2D37,
                0x04B8, 0x5720, 0x6868, 0x0289, 0x28E9
        };
        boolean isContain = false;
        int productVendorId = usbDevice.getVendorId();
        for (int i : usbVids) {
            if (productVendorId == i) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Keeps an attached device if at least one of its interfaces has printer class and subclass 1
     * and its vendor id passes checkUsbVid. The break adds a device with several matching
     * interfaces only once. With no match the result is an empty list, not null.
     */
    public static List<UsbDevice> getUsbDeviceList(Context context) {
        List<UsbDevice> usbDeviceList = new ArrayList<>();
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER && usbDevice.getInterface(i).getInterfaceSubclass() == 1 && checkUsbVid(usbDevice)) {
                    usbDeviceList.add(usbDevice);
                    break;
                }
            }
        }
        return usbDeviceList;
    }

    /**
     * A null list gives null. Otherwise the first device whose name equals deviceName is returned,
     * so deviceName must not be null.
     */
    public static UsbDevice findUsbDevice(List<UsbDevice> usbDeviceList, String deviceName) {
        if (usbDeviceList == null) {
            return null;
        }
        for (UsbDevice usbDevice : usbDeviceList) {
            if (deviceName.equals(usbDevice.getDeviceName())) {
                return usbDevice;
            }
        }
        return null;
    }

    /**
     * The device is resolved only here. If it is not attached or fails the filter, mUsbDevice
     * stays null and connect() throws until the permission receiver sets it.
     */
    public USBConnection(String usbName, Context context) {
        mUsbName = usbName;
        mContext = context;
        mIsOpen = false;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mUsbDevice = findUsbDevice(getUsbDeviceList(context), mUsbName);
    }

    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    /**
     * Does nothing without a manager or a device. The permission answer comes later as a
     * broadcast, so this method only starts the request and sets up the receiver.
     */
    private void grantUsbDevice() {
        if (mUsbManager == null || mUsbDevice == null) {
            return;
        }
        // Mutable, as the answer carries the device and the grant that the system fills in.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        mUsbManager.requestPermission(mUsbDevice, mPermissionIntent);
        // Attach and detach actions also reach the receiver, but onReceive acts only on the
        // permission action.
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        // Registered once until the answer comes, however often connect() asks.
        synchronized (mUsbReceiver) {
            if (!mReceiverRegistered) {
                mContext.registerReceiver(mUsbReceiver, filter);
                mReceiverRegistered = true;
            }
        }
    }

    /**
     * Runs when the permission answer arrives. It shares mReceiverRegistered with grantUsbDevice
     * and is the only place that unregisters.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                Log.d("onReceive id is", "" + Thread.currentThread().getId());
                // Inside the anonymous class, this is the same object as mUsbReceiver, so this
                // block and the one in grantUsbDevice exclude each other.
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // A grant for this connection's device replaces mUsbDevice with the device in
                    // the intent. A denial, or an answer for another device, leaves it unchanged.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null && mUsbName.equals(usbDevice.getDeviceName())) {
                            mUsbDevice = usbDevice;
                        }
                    }
                    // The answer has come: a later connect() without permission registers again.
                    if (mReceiverRegistered) {
                        mContext.unregisterReceiver(this);
                        mReceiverRegistered = false;
                    }
                }
            }
        }
    };

    /**
     * Throws when there is no device or no permission. It returns normally but leaves mIsOpen
     * false when the interface or an endpoint is missing or openDevice returns null, so callers
     * must check mIsOpen.
     */
    @Override
    public void connect() throws Exception {
        if (mUsbDevice == null) {
            throw new ConnectionException("Usb device is not found.");
        }
        if (!mUsbManager.hasPermission(mUsbDevice)) {
            grantUsbDevice();
            throw new ConnectionException("Usb device doesn't have permission.");
        }
        UsbInterface usbInterface = null;
        UsbEndpoint inUsbEndpoint = null;
        UsbEndpoint outUsbEndpoint = null;
        // Only the first interface of printer class is examined, because of the outer break. Its
        // subclass is not checked here, and if that interface lacks a bulk endpoint the connection
        // is not opened.
        for (int i = 0; i < mUsbDevice.getInterfaceCount(); i++) {
            if (mUsbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                usbInterface = mUsbDevice.getInterface(i);
                for (int j = 0; j < mUsbDevice.getInterface(i).getEndpointCount(); j++) {
                    UsbEndpoint usbEndpoint = mUsbDevice.getInterface(i).getEndpoint(j);
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            inUsbEndpoint = usbEndpoint;
                        } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            outUsbEndpoint = usbEndpoint;
                        }
                    }
                    // The scan stops as soon as both directions are set. Until then a later bulk
                    // endpoint in the same direction replaces an earlier one.
                    if (inUsbEndpoint != null && outUsbEndpoint != null) {
                        break;
                    }
                }
                break;
            }
        }
        mUsbInterface = usbInterface;
        mInUsbEndpoint = inUsbEndpoint;
        mOutUsbEndpoint = outUsbEndpoint;
        // The interface is not claimed here; write() claims it on each call.
        if (mUsbInterface != null && mInUsbEndpoint != null && mOutUsbEndpoint != null) {
            mUsbDeviceConnection = mUsbManager.openDevice(mUsbDevice);
            if (mUsbDeviceConnection != null) {
                mIsOpen = true;
            }
        }
    }

    /**
     * Releases the interface and closes the connection. Nulling the connection makes a second call
     * do nothing.
     */
    @Override
    public void disconnect() {
        Timber.d("disconnect: ");
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.releaseInterface(mUsbInterface);
            mUsbDeviceConnection.close();
            mUsbDeviceConnection = null;
            mIsOpen = false;
        }
    }

    /**
     * Claims the interface with force on every call, then sends the whole array as one bulk
     * transfer with timeout 0, meaning no time limit. A negative result from bulkTransfer is
     * turned into an exception.
     */
    @Override
    public void write(byte[] bytes) throws Exception {
        if (mUsbDeviceConnection == null || mOutUsbEndpoint == null
            || !mUsbDeviceConnection.claimInterface(mUsbInterface, true)) {
            throw new ConnectionException("Open usb port failed");
        }
        if (mUsbDeviceConnection.bulkTransfer(mOutUsbEndpoint, bytes, bytes.length, 0) < 0) {
            throw new ConnectionException("Write usb port failed");
        }
    }

    /**
     * Returns 0 when not connected. Otherwise it returns bulkTransfer's count with a 3000 ms
     * limit, which is negative on failure.
     */
    @Override
    public int read(byte[] bytes) throws Exception {
        int nBytes = 0;
        if (mUsbDeviceConnection != null && mInUsbEndpoint != null) {
            nBytes = mUsbDeviceConnection.bulkTransfer(mInUsbEndpoint, bytes, bytes.length, 3 * 1000);
        }
        return nBytes;
    }

    /**
     * Nothing here sets isPrintingTimeout, so the callback always gets false for timeout. A null
     * list sends nothing and reports no error. The callback must not be null.
     */
    @Override
    public void sendData(List<byte[]> dataList, ITimeoutCallback callback) {
        isPrintingTimeout = false;
        hasPrintingError = false;
        try {
            if (dataList != null) {
                for (byte[] data : dataList) {
                    write(data);
                }
            }
        } catch (Exception e) {
            hasPrintingError = true;
            e.printStackTrace();
        }
        callback.callback(isPrintingTimeout, hasPrintingError);
    }

    @Override
    public void sendDataByGenerator(List<IDataGenerator> generatorList, ITimeoutCallback callback) {
        isPrintingTimeout = false;
        hasPrintingError = false;
        try {
            for (IDataGenerator generator : generatorList) {
                List<byte[]> dataList = generator.next();
                if (dataList != null) {
                    int size = dataList.size();
                    int index = 0;
                    for (byte[] data : dataList) {
                        write(data);
                        index++;
                        Timber.v("sendDataByGenerator: index: %s, size: %s", index, size);
                    }
                }
            }
        } catch (Exception e) {
            hasPrintingError = true;
            e.printStackTrace();
        }
        callback.callback(isPrintingTimeout, hasPrintingError);
    }

}
