/*
 * Prints a task's bitmaps on a label printer attached over USB, using the same flow as the network
 * version: connect, set orientation, then send one timed print job per generator's bitmap. The
 * first timeout or error ends the loop, and one result is reported. The cash drawer action has no
 * device work and always succeeds.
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

public class USBBixolonPrinter extends BixolonPrinter {
    private final static int PRINTER_PRINTING_TIMEOUT = 10000;

    public USBBixolonPrinter() {
        this.printerConnectType = PrinterConnectType.USB;
    }

    @Override
    protected void innerPrint(Context context, PrinterTask task, ITaskCallback callback) {
        // The connect runnable uses the stored usbDevice. A false return means nothing was printed
        // and a connection timeout result is sent.
        if(!ensurePrinterConnected(new Runnable() {
            @Override
            public void run() {
                mServiceManager.connect(usbDevice);
            }
        })) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_CONNECTION_TIMEOUT);
            return;
        }

        setOrientation(mServiceManager, BixolonLabelPrinter.ORIENTATION_BOTTOM_TO_TOP);

        List<IBitmapGenerator> bitmapDataGenerators = task.getBitmapDataGenerators();
        // The flags are fields, so they are cleared here; otherwise an earlier task's timeout
        // would stop this one after its first job.
        isPrintTimeout = false;
        hasPrintError = false;
        for (IBitmapGenerator bitmapDataGenerator : bitmapDataGenerators) {
            // Only the first next() of each generator is printed. A null bitmap skips that
            // generator and is not an error.
            Bitmap bitmap = bitmapDataGenerator.next();
            if (bitmap == null) {
                continue;
            }

            // The lambda stores this job's timeout and error flags; they are read as soon as the
            // call returns, to decide whether to stop.
            this.executeTaskByTimeoutCallback(this.createExecutePrintTask(bitmap),
                    (isTimeout, hasError) -> {
                        isPrintTimeout = isTimeout;
                        hasPrintError = hasError;
                    });
            if (isPrintTimeout || hasPrintError) {
                break;
            }
        }

        // A timeout wins over an error when both are set. No generators, or only null bitmaps,
        // leads to success.
        if (isPrintTimeout) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_TIMEOUT);
            Timber.i("Bixolon USB printing timeout");
        } else if (hasPrintError) {
            resolveCallback(context, task, callback, ErrorUtil.PRINTER_PRINTING_ERROR);
            Timber.i("Bixolon USB printing error");
        } else {
            resolveSuccessCallback(context, task, callback);
        }
    }

    private void executeTaskByTimeoutCallback(Callable<String> callable, ITimeoutCallback callback) {
        // Each job gets 3000 ms.
        executeTaskByTimeoutCallback(3000, TimeUnit.MILLISECONDS, callable,
                callback);
    }

    @Override
    protected void innerOpenCashDrawer(Context context, PrinterTask task, ITaskCallback callback) {
        resolveSuccessCallback(context, task, callback);
    }
}
