// Stand-in for Sunmi's printer library (com.sunmi.peripheral.printer): the built-in printer service's interface
// (the members the app calls).
package com.sunmi.peripheral.printer;

import android.os.RemoteException;

public interface SunmiPrinterService {
    /**
     * 1: ready; 505: no printer found.
     */
    int updatePrinterState() throws RemoteException;

    String getPrinterSerialNo() throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallback callback) throws RemoteException;

    void openDrawer(InnerResultCallback callback) throws RemoteException;
}
