/*
 * Network receipt printer on 80 mm paper. Printing and opening the cash drawer are handled by the
 * parent class; this class only supplies a network connection, built from the stored IP and port.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.content.Context;

import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.connection.impl.LANConnection;
import com.dorvidor.rn.printer.printer.model.PrinterTask;

public class LANXPrinter extends XPrinter {
    public LANXPrinter() {
        this.printerConnectType = PrinterConnectType.LAN;
        this.printerPaperWidth = PrinterPaperWidth.Print80;
    }

    @Override
    protected void ensureConnection(Context ctx) {
        // The connection is created once and then reused, so lanIp or lanPort changed later have
        // no effect while this connection exists.
        if(this.connection != null) {
            return;
        }

        this.connection = new LANConnection(lanIp, lanPort);
    }

    @Override
    protected void innerPrint(Context ctx, PrinterTask task, ITaskCallback callback) {
        // Only delegates; the parent calls ensureConnection, so the network connection above is
        // the one it uses.
        super.innerPrint(ctx, task, callback);
    }

    @Override
    protected void innerOpenCashDrawer(Context ctx, PrinterTask task, ITaskCallback callback) {
        super.innerOpenCashDrawer(ctx, task, callback);
    }
}
