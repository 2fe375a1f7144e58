// Stand-in for Sunmi's printer library (com.sunmi.peripheral.printer): told when the printer service connects or goes.
package com.sunmi.peripheral.printer;

public abstract class InnerPrinterCallback {
    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();
}
