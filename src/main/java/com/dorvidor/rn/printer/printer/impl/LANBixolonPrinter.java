/*
 * Prints a task's bitmaps on a label printer reached over the network, one bitmap per generator,
 * each inside a timed print job. It connects first, then sets the page orientation, then prints
 * bitmaps in list order. The first timeout or error stops the loop, and the callback gets exactly
 * one result. The timeout and error flags are fields on the instance, so they are reset at the
 * start of each print.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.dorvidor.rn.printer.modelparser.IBitmapGenerator;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.callback.ITimeoutCallback;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.util.ErrorUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LANBixolonPrinter extends BixolonPrinter {
    /**
     * Public, static and not final: the constructor copies it into lanPort, so a change affects
     * only printers created afterwards.
     */
    public static int BIXOLON_LAN_PORT = 9100;
    private final static int PRINTER_PRINTING_TIMEOUT = 10000;

    public LANBixolonPrinter() {
        this.printerConnectType = PrinterConnectType.LAN;
        this.lanPort = BIXOLON_LAN_PORT;
    }

    @Override
    protected void innerPrint(Context context, PrinterTask task, ITaskCallback callback) {
        // The runnable opens the socket to the stored lanIp and lanPort. If ensurePrinterConnected
        // returns false, nothing is printed and only a connection timeout result is sent.
        if(!ensurePrinterConnected(new Runnable() {
            @Override
            public void run() {
                mServiceManager.connect(lanIp, lanPort, 3000);
            }
        })) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_CONNECTION_TIMEOUT);
            return;
        }

        setOrientation(mServiceManager, BixolonLabelPrinter.ORIENTATION_BOTTOM_TO_TOP);


        List<IBitmapGenerator> bitmapDataGenerators = task.getBitmapDataGenerators();
        Timber.d("innerPrint: Bixolon Printing generators size %s", bitmapDataGenerators.size());

        // These fields may still hold a previous task's outcome, and a stale true would end the
        // loop after the first bitmap.
        isPrintTimeout = false;
        hasPrintError = false;
        for (int i = 0, bitmapDataGeneratorsSize = bitmapDataGenerators.size(); i < bitmapDataGeneratorsSize; i++) {
            IBitmapGenerator bitmapDataGenerator = bitmapDataGenerators.get(i);

            // next() is called once per generator, so each generator adds at most one bitmap; a
            // null result skips that generator without counting as an error.
            Bitmap bitmap = bitmapDataGenerator.next();
            if (bitmap == null) {
                continue;
            }

            // The lambda writes the shared flags, which are checked right after this call returns.
            // For example, with three generators where the second times out, the third is never
            // printed.
            executeTaskByTimeoutCallback(this.createExecutePrintTask(bitmap),
                    (isTimeout, hasError) -> {
                        isPrintTimeout = isTimeout;
                        hasPrintError = hasError;
                    });

            if (isPrintTimeout || hasPrintError) {
                break;
            }
        }

        // Timeout is checked before error, so a job that reports both gives a timeout result. An
        // empty generator list leaves both flags false and reports success.
        if (isPrintTimeout) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_TIMEOUT);
            Timber.i("Bixolon LAN printing timeout");
        } else if (hasPrintError) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_ERROR);
            Timber.i("Bixolon LAN printing error");
        } else {
            resolveSuccessCallback(context, task, callback);
        }
    }

    private void executeTaskByTimeoutCallback(Callable<String> callable, ITimeoutCallback callback) {
        // Each bitmap's job gets a 3000 ms limit.
        executeTaskByTimeoutCallback(3000, TimeUnit.MILLISECONDS, callable, callback);
    }

    @Override
    protected void innerOpenCashDrawer(Context context, PrinterTask task, ITaskCallback callback) {
        // Nothing is sent to the printer here; the task is reported as a success right away.
        resolveSuccessCallback(context, task, callback);
    }
}
