/*
 * Printer built into the device, used over USB with 80 mm paper. It sends a task's byte buffers as
 * raw data through the shared bound service and opens the cash drawer through the same service.
 * When no service is bound, a service-null error is reported. A RemoteException is reported as an
 * unknown error carrying the exception's message. Each method reports exactly one result to the
 * callback.
 */
package com.dorvidor.rn.printer.printer.impl;

import android.content.Context;
import android.os.RemoteException;

import com.dorvidor.rn.printer.connection.IDataGenerator;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;
import com.dorvidor.rn.printer.printer.callback.ITaskCallback;
import com.dorvidor.rn.printer.printer.model.PrinterTask;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.util.ErrorUtil;

import java.util.List;

public class USBSunMiPrinter extends SunMiPrinter {
    private final static int PRINTER_PRINTING_TIMEOUT = 0;

    public USBSunMiPrinter() {
        this.printerPaperWidth = PrinterPaperWidth.Print80;
        this.printerConnectType = PrinterConnectType.USB;
        // Marks the printer as built in, which matches what the search helper sets.
        isBuiltInPrinter = true;
    }

    @Override
    protected void innerPrint(Context context, PrinterTask task, ITaskCallback callback) {
        try {

            if (SunMiPrinter.mSunMiPrinterService != null) {

                // Each generator's next() gives a list of byte arrays, and each array is sent as
                // its own raw call. For example, two generators with three and two chunks make
                // five calls.
                List<IDataGenerator> dataGeneratorList = task.getBitmapBufferGenerators();
                hasPrintError = false;
                isPrintTimeout = true;

                for (IDataGenerator bitmapBufferGenerator : dataGeneratorList) {
                    isPrintTimeout = true;
                    List<byte[]> bitmapBuffer = bitmapBufferGenerator.next();

                    for (byte[] byteArray : bitmapBuffer) {
                        isPrintTimeout = true;
                        SunMiPrinter.mSunMiPrinterService.sendRAWData(byteArray, null);
                    }
                }

                // Success is reported once every chunk has been handed to the service. A
                // RemoteException on any chunk skips the rest and goes to the catch block.
                this.resolveSuccessCallback(context, task, callback);
            } else {
                this.resolveServiceNullCallback(context, task, callback);
            }
        } catch (RemoteException e) {
            this.resolveUnknownErrorCallback(context, task, callback, e);
            e.printStackTrace();
        }
    }

    @Override
    protected void innerOpenCashDrawer(Context context, PrinterTask task, ITaskCallback callback) {
        try {
            if (SunMiPrinter.mSunMiPrinterService != null) {
                SunMiPrinter.mSunMiPrinterService.openDrawer(null);

                this.resolveSuccessCallback(context, task, callback);
            } else {
                this.resolveServiceNullCallback(context, task, callback);
            }
        } catch (RemoteException e) {
            this.resolveUnknownErrorCallback(context, task, callback, e);
            e.printStackTrace();
        }
    }

    private void resolveServiceNullCallback(Context context, PrinterTask task, ITaskCallback callback) {
        // The result carries this printer's id plus the task id and printer task id, so the caller
        // can match the error to its request.
        PrinterTaskResult result = new PrinterTaskResult(printerId);
        result.setErrCode(ErrorUtil.SUNMI_SERVICE_NULL);
        result.setErrMessage(ErrorUtil.getErrorMessage(ErrorUtil.SUNMI_SERVICE_NULL, context));
        result.setTaskId(task.getTaskId());
        result.setPrinterTaskId(task.getPrinterTaskId());

        callback.callback(result);
    }

    private void resolveUnknownErrorCallback(Context context, PrinterTask task, ITaskCallback callback, Exception e) {
        PrinterTaskResult result = new PrinterTaskResult(printerId);
        result.setErrCode(ErrorUtil.PRINTER_UNKNOWN_ERROR);

        // With an exception, its own message is used as is, even when that message is null; the
        // localized unknown-error text is used only when no exception is passed.
        if(e == null) {
            result.setErrMessage(ErrorUtil.getErrorMessage(ErrorUtil.PRINTER_UNKNOWN_ERROR, context));
        } else {
            result.setErrMessage(e.getMessage());
        }

        result.setTaskId(task.getTaskId());
        result.setPrinterTaskId(task.getPrinterTaskId());

        callback.callback(result);
    }

}
