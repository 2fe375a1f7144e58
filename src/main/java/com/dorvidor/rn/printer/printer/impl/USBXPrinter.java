/*
 * USB receipt printer on 58 mm paper. Printing and cash drawer handling come from the parent
 * class, and this class creates the USB connection from the stored path. A printer whose name
 * exactly matches one fixed string, including its trailing spaces, skips the buzz and is never
 * disconnected.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.content.Context;

import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.connection.impl.USBConnection;
import com.dorvidor.rn.printer.printer.model.PrinterTask;

public class USBXPrinter extends XPrinter {
    public USBXPrinter() {
        this.printerConnectType = PrinterConnectType.USB;
        this.printerPaperWidth = PrinterPaperWidth.Print58;
    }

    @Override
    protected void ensureConnection(Context ctx) {
        // The USB connection is created once, from usbPath and the given context, and reused;
        // later path changes are ignored while it exists.
        if(this.connection != null) {
            return;
        }

        this.connection = new USBConnection(usbPath, ctx);
    }

    @Override
    protected void innerBuzz(Context ctx, PrinterTask task, ITaskCallback callback) {
        // For that printer name this returns without calling the callback, so the buzz task gets
        // no result.
        if("JRSVC Printer   ".equals(getPrinterName())) {
            return;
        }
        super.innerBuzz(ctx, task, callback);
    }

    @Override
    protected void innerPrint(Context ctx, PrinterTask task, ITaskCallback callback) {
        super.innerPrint(ctx, task, callback);
    }

    @Override
    protected void innerOpenCashDrawer(Context ctx, PrinterTask task, ITaskCallback callback) {
        super.innerOpenCashDrawer(ctx, task, callback);
    }

    @Override
    public void disconnect() {
        // For that name, the connection is left open instead of being closed by the parent.
        if("JRSVC Printer   ".equals(getPrinterName())) {
            return;
        }

        super.disconnect();
    }
}
