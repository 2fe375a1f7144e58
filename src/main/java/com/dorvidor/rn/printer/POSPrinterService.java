/*
 * Runs a bound Android service that exposes printing operations through a local Binder. onCreate
 * builds a single PrinterBinder, and onBind returns that same binder to every client. Each binder
 * method passes its arguments unchanged to the PrintingManager obtained from
 * PrintingManager.getInstance, with results reported through the supplied RNCallback. Because
 * PrinterBinder extends Binder directly, with no interface definition, clients use it by casting
 * the IBinder they receive, which works only within the same process.
 */
package com.dorvidor.rn.printer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorvidor.rn.printer.internal.RNCallback;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.printer.model.PrintingDataModel;

import java.util.List;

import timber.log.Timber;

public class POSPrinterService extends Service {

    private static String TAG = "POSPrinterService";

    private IBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("onCreate");
        // Created once per service instance, so every bind shares one binder and one
        // PrintingManager reference.
        mBinder = new PrinterBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.i("onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.i("onUnbind");
        // The default implementation returns false, so onRebind is not called when clients bind
        // again later.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy");
    }

    public static class PrinterBinder extends Binder {

        private PrintingManager mPrintingManager;

        public PrinterBinder(Context context) {
            // The manager is fetched with the service as its context, so the service has to be
            // created before any printing call can be made.
            mPrintingManager = PrintingManager.getInstance(context);
        }

        public void requestPrinting(List<PrintingDataModel> printingDataList, RNCallback<List<PrinterTaskResult>> resultCallback) {
            mPrintingManager.requestPrinting(printingDataList, resultCallback);
        }

        public void searchPrinters(RNCallback<String> callback) {
            mPrintingManager.searchPrinters(callback);
        }

        public void openCashDrawer(List<PrintingDataModel> printingDataList, RNCallback<List<PrinterTaskResult>> resultCallback) {
            mPrintingManager.openCashDrawer(printingDataList, resultCallback);
        }

        public void buzz(List<PrintingDataModel> printingDataList, RNCallback<List<PrinterTaskResult>> resultCallback) {
            mPrintingManager.buzz(printingDataList, resultCallback);
        }

        public void initPrinters(List<AbstractPrinter> printerList, RNCallback<String> cb) {
            mPrintingManager.initPrinters(printerList, cb);
        }
    }
}
