/*
 * Exposes printer operations to React Native JavaScript as the RNPrinter native module and
 * forwards them to a bound POSPrinterService through its PrinterBinder. JS must call bindService
 * first. The binder arrives later through the ServiceConnection, and every print, buzz,
 * cash-drawer, search and init call resolves an error result while it is still null. Each call
 * turns JS arrays into PrintingDataModel or AbstractPrinter lists and hands them to the binder
 * with an RNCallback, whose Error result becomes the map that resolves the promise. Power control
 * and store-logo caching run locally, and a static context lets static helpers emit device events
 * and check the hardware model.
 */
package com.dorvidor.rn.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dorvidor.rn.printer.internal.RNCallback;
import com.dorvidor.rn.printer.printer.AbstractPrinter;
import com.dorvidor.rn.printer.printer.PrinterConnectType;
import com.dorvidor.rn.printer.printer.PrinterModelType;
import com.dorvidor.rn.printer.printer.impl.LANXPrinter;
import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;
import com.dorvidor.rn.printer.printer.model.PrintingDataModel;
import com.dorvidor.rn.printer.util.ErrorUtil;
import com.dorvidor.rn.printer.util.OSHelper;
import com.dorvidor.rn.printer.util.ReadableMapUtil;
import com.dorvidor.rn.printer.util.StoreInfoCache;

import hdx.HdxUtil;

import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class RNPrinterModule extends ReactContextBaseJavaModule {

    private static String TAG = "RNPrinterModule";

    /**
     * Static so that sendEventToRN and checkModel can reach it; each new module instance
     * overwrites it, and it stays null until the first module is constructed.
     */
    private static ReactApplicationContext mContext = null;

    /**
     * Set only by the connection callbacks below. It is null until the service connects, and again
     * after a disconnect or unbindService; checkBinderNull tests it before every binder call.
     */
    private POSPrinterService.PrinterBinder mBinder;

    /**
     * Binding completes asynchronously, so a call made right after bindService can still find
     * mBinder null.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.d("Service Connected");
            // The cast requires the bound service to return a POSPrinterService.PrinterBinder
            // instance; any other IBinder would throw ClassCastException here.
            mBinder = (POSPrinterService.PrinterBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes later calls resolve the binder-null error and lets
            // bindService bind again.
            mBinder = null;
            Timber.d("Service Disconnected");
        }
    };

    public RNPrinterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 将数据回调给 JS
     */
    public static void sendEventToRN(String eventName, Object params) {
        // Events are dropped when no module has been constructed yet, and emit failures are only
        // logged, so callers get no signal that JS missed the event.
        if (mContext != null) {
            try {
                mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void bindService() {
        // setPackage below limits resolution to this app's own package, since Android 5.0 and
        // later reject implicit intents passed to bindService.
        Intent intent = new Intent("com.dorvidor.rn.printer.POSPrinterService");

        // An existing binder skips the bind; BIND_AUTO_CREATE starts the service if it is not
        // already running.
        if (mBinder == null && mContext != null && mContext.getApplicationContext() != null) {
            intent.setPackage(mContext.getApplicationContext().getPackageName());
            try {
                mContext.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
                Timber.d("Bind service");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Timber.d("Bind service: already bind before.");
        }
    }


    @ReactMethod
    public void unbindService() {
        // Only a bound connection is unbound; dropping the binder lets bindService bind again.
        if (mBinder != null && mContext != null) {
            mContext.getApplicationContext().unbindService(connection);
            mBinder = null;
        }
        Timber.d("Unbind service");
    }

    private boolean checkBinderNull(Promise promise) {
        // Returns true only after it has resolved the promise with the binder-null error, so each
        // caller must return at once instead of touching mBinder.
        if (mBinder == null) {
            Timber.i("Printer Service Binder is Null");
            ResolveResultHelper.resolveResult(promise, new com.dorvidor.rn.printer.util.Error<>(ErrorUtil.Printer_SERVICE_BINDER_NULL, mContext.getApplicationContext()));
            return true;
        }
        return false;
    }

    /**
     * One PrintingDataModel is built per non-null map, holding printerId, businessType and the
     * optional data map. The promise is always resolved, never rejected, with errCode, errMessage
     * and per-printer results.
     */
    @ReactMethod
    public void requestPrinting(ReadableArray jsonArray, final Promise promise) {
        Timber.d("requestPrinting");
        if (checkBinderNull(promise)) return;

        LinkedList<PrintingDataModel> models = new LinkedList<>();

        // Any exception ends the loop but keeps the models already added, so a three-entry array
        // that fails on the second entry still sends the first.
        try {
            int arrayLength = jsonArray.size();
            for (int i = 0; i < arrayLength; ++i) {
                ReadableMap object = jsonArray.getMap(i);
                PrintingDataModel model = new PrintingDataModel();
                if (object != null) {
                    model.setPrinterId(ReadableMapUtil.getValueFromMap(object, "printerId").toString());
                    model.setBusinessType(ReadableMapUtil.getValueFromMap(object, "businessType").toString());
                    if (object.hasKey("data")) {
                        model.setData(object.getMap("data"));
                    }
                    models.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the array is empty, when every entry is null, or when the first entry
        // threw.
        if (models.size() == 0) {
            Timber.i("requestPrinting Params Error");
            ResolveResultHelper.resolveResult(promise, new com.dorvidor.rn.printer.util.Error<>(ErrorUtil.PRINTING_PARAMS_ERROR, mContext.getApplicationContext()));
            return;
        }

        // The promise is resolved only inside this callback, so the JS call stays pending until
        // the service reports back.
        mBinder.requestPrinting(models, new RNCallback<List<PrinterTaskResult>>() {
            @Override
            public void callback(com.dorvidor.rn.printer.util.Error<List<PrinterTaskResult>> result) {
                ResolveResultHelper.resolvePrinterTaskResultList(promise, result);
            }
        });
    }

    /**
     * Same parsing as requestPrinting without businessType; an empty list resolves
     * BUZZ_PARAMS_ERROR instead.
     */
    @ReactMethod
    public void buzz(ReadableArray jsonArray, final Promise promise) {
        Timber.d("buzz");
        if (checkBinderNull(promise)) return;

        LinkedList<PrintingDataModel> models = new LinkedList<>();

        try {
            int arrayLength = jsonArray.size();
            for (int i = 0; i < arrayLength; ++i) {
                ReadableMap object = jsonArray.getMap(i);
                PrintingDataModel model = new PrintingDataModel();
                if (object != null) {
                    model.setPrinterId(ReadableMapUtil.getValueFromMap(object, "printerId").toString());
                    if (object.hasKey("data")) {
                        model.setData(object.getMap("data"));
                    }
                    models.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (models.size() == 0) {
            Timber.i("Buzz Params Error");
            ResolveResultHelper.resolveResult(promise, new com.dorvidor.rn.printer.util.Error<>(ErrorUtil.BUZZ_PARAMS_ERROR, mContext.getApplicationContext()));
            return;
        }

        mBinder.buzz(models, new RNCallback<List<PrinterTaskResult>>() {
            @Override
            public void callback(com.dorvidor.rn.printer.util.Error<List<PrinterTaskResult>> result) {
                ResolveResultHelper.resolvePrinterTaskResultList(promise, result);
            }
        });
    }


    /**
     * Only printerId is read from each entry, and the list is passed to the binder even when it is
     * empty.
     */
    @ReactMethod
    public void openCashDrawer(ReadableArray jsonArray, final Promise promise) {
        Timber.d("openCashDrawer");
        if (checkBinderNull(promise)) return;

        LinkedList<PrintingDataModel> models = new LinkedList<>();

        try {
            int arrayLength = jsonArray.size();
            for (int i = 0; i < arrayLength; ++i) {
                ReadableMap object = jsonArray.getMap(i);
                PrintingDataModel model = new PrintingDataModel();
                if (object != null) {
                    model.setPrinterId(ReadableMapUtil.getValueFromMap(object, "printerId").toString());
                    models.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBinder.openCashDrawer(models, new RNCallback<List<PrinterTaskResult>>() {
            @Override
            public void callback(com.dorvidor.rn.printer.util.Error<List<PrinterTaskResult>> result) {
                ResolveResultHelper.resolvePrinterTaskResultList(promise, result);
            }
        });
    }

    /**
     * Takes no input. The String result is reduced to errCode and errMessage, so any data it
     * carries does not reach JS.
     */
    @ReactMethod
    public void searchPrinters(final Promise promise) {
        Timber.d("searchPrinters");
        if (checkBinderNull(promise)) return;

        mBinder.searchPrinters(new RNCallback<String>() {
            @Override
            public void callback(com.dorvidor.rn.printer.util.Error<String> result) {
                ResolveResultHelper.resolveResult(promise, result);
            }
        });
    }

    /**
     * PrinterListHelper converts the JS printer descriptions, and the resulting list, which may be
     * empty, goes to the binder.
     */
    @ReactMethod
    public void initPrinters(ReadableArray printers, final Promise promise) {
        Timber.d("initPrinters");
        if (checkBinderNull(promise)) return;

        List<AbstractPrinter> printerList = PrinterListHelper.generatePrinterList(printers);
        mBinder.initPrinters(printerList, new RNCallback<String>() {
            @Override
            public void callback(com.dorvidor.rn.printer.util.Error<String> result) {
                ResolveResultHelper.resolveResult(promise, result);
            }
        });
    }

    private static class PrinterListHelper {
        /**
         * Only entries whose printerConnectType is LAN and whose printerModelType is XPRINTER
         * become printers, as LANXPrinter; null maps, maps missing either key and all other types
         * are skipped without error. For example, entries typed LAN/XPRINTER and USB/XPRINTER
         * yield a one-element list.
         */
        private static List<AbstractPrinter> generatePrinterList(ReadableArray printers) {
            LinkedList<AbstractPrinter> printerList = new LinkedList<>();

            if (printers != null && printers.size() != 0) {

                int size = printers.size();

                for (int i = 0; i < size; ++i) {
                    ReadableMap rm = printers.getMap(i);
                    if (rm != null && rm.hasKey("printerConnectType") && rm.hasKey("printerModelType")) {
                        String printerConnectTypeString = rm.getString("printerConnectType");
                        PrinterConnectType printerConnectType = PrinterConnectType.LAN;

                        // The match is against the enum constant's name, so the JS string must
                        // have exactly the same case.
                        if (printerConnectType.name().equals(printerConnectTypeString)) {
                            String printerModelTypeString = rm.getString("printerModelType");

                            PrinterModelType printerModelType = PrinterModelType.XPRINTER;

                            if (printerModelType.name().equals(printerModelTypeString)) {
                                LANXPrinter printer = new LANXPrinter();
                                setPrinterProperties(rm, printer, printerList);
                            }
                        }
                    }
                }
            }

            return printerList;
        }

        private static void setPrinterProperties(ReadableMap rm, AbstractPrinter printer, LinkedList<AbstractPrinter> printerList) {
            // Callers have already checked this key; the guard keeps a printer without a model
            // type out of the list.
            if (!rm.hasKey("printerModelType")) return;

            printer.setPrinterId(rm.getString("printerId"));
            printer.setLanIp(rm.getString("lanIp"));
            printer.setLanPort(rm.getInt("lanPort"));
            printer.setPrinterName(rm.getString("printerName"));

            // valueOf throws for an unknown name, but this point is only reached after the caller
            // matched XPRINTER.
            PrinterModelType pmt = PrinterModelType.valueOf(rm.getString("printerModelType"));

            printer.setPrinterModelType(pmt);

            // A missing printerId is replaced by one the printer generates, so results can still
            // look the printer up by id.
            if (printer.getPrinterId() == null) {
                String printerId = printer.generatePrinterId();
                printer.setPrinterId(printerId);
            }

            printerList.add(printer);
        }
    }

    /**
     * Power switching runs only on hardware that checkModel accepts; elsewhere the call does
     * nothing, and JS gets no result because these methods take no promise.
     */
    @ReactMethod
    public void turnOnPower() {
        try {
            if (checkModel()) {
                HdxUtil.SetPrinterPower(1);
                Timber.d("Turn on power");
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void turnOffPower() {
        try {
            if (checkModel()) {
                HdxUtil.SetPrinterPower(0);
                Timber.d("Turn off power");
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing logo key leaves the cached logo unchanged. A non-empty array is saved, while an
     * empty one clears the in-memory logo and deletes the stored copy.
     */
    @ReactMethod
    public void setStoreInfo(ReadableMap storeInfo, Promise promise) {
        Timber.d("setStoreInfo:%s", Thread.currentThread().getId());
        try {

            if (storeInfo.hasKey("logo")) {
                ReadableArray array = storeInfo.getArray("logo");
                if (array.size() > 0) {
                    StoreInfoCache.saveLogo(mContext, array);
                } else if(array.size() == 0) {
                    StoreInfoCache.clearLogo();
                    StoreInfoCache.deleteLogo(mContext);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Failures resolve with status false and the exception message instead of rejecting,
            // keeping the same shape as the success result.
            resolveResult(promise, false, e.getMessage());
            return;
        }

        resolveResult(promise, true, null);
    }

    /**
     * Builds the status/message map used only by setStoreInfo; the message is null on success.
     */
    private void resolveResult(Promise promise, boolean status, String message){
        WritableMap result = Arguments.createMap();
        result.putBoolean("status", status);
        result.putString("message", message);
        promise.resolve(result);
    }

    /**
     * 当前硬件是否支持。
     */
    public static boolean checkModel() {
        // Build.MODEL must match a list entry exactly; when none matches, OSHelper.isHdx()
        // decides. A null model matches nothing and falls through to that check.
        String model = getModel(mContext);

        String[] supportModels = new String[]{"GC082", "hdx082", "rk3288", "hdx066"};

        for (String m : supportModels) {
            if (m.equals(model)) return true;
        }

        return OSHelper.isHdx();
    }

    /**
     * 获取手机型号
     */
    public static String getModel(Context context) {
        // Stays null only if reading Build.MODEL throws.
        String model = null;
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * JS reaches this module under this name through React Native's NativeModules.
     */
    @Override
    public String getName() {
        return "RNPrinter";
    }

    private static class ResolveResultHelper {

        /**
         * Builds errCode and errMessage, plus a data array of per-printer entries only when the
         * list is non-empty; a null or empty list leaves data absent rather than empty.
         */
        private static void resolvePrinterTaskResultList(Promise promise, com.dorvidor.rn.printer.util.Error<List<PrinterTaskResult>> error) {
            WritableMap wm = Arguments.createMap();

            wm.putInt("errCode", error.getErrCode());
            wm.putString("errMessage", error.getErrMessage());

            List<PrinterTaskResult> prs = error.getData();

            if (prs != null && prs.size() > 0) {
                WritableArray wa = Arguments.createArray();
                for (PrinterTaskResult pr : prs) {
                    WritableMap item = Arguments.createMap();

                    item.putInt("errCode", pr.getErrCode());
                    item.putString("errMessage", pr.getErrMessage());

                    String printerId = pr.getPrinterId();

                    // The printer is looked up by id in the manager; an id the manager no longer
                    // knows (dropped by initPrinters while it printed) gives a null printer entry.
                    AbstractPrinter p = PrintingManager.getInstance(mContext.getApplicationContext()).getPrinter(printerId);
                    item.putMap("printer", p != null ? printerToWritableMap(p) : null);

                    wa.pushMap(item);
                }

                wm.putArray("data", wa);
            }

            promise.resolve(wm);
        }

        /**
         * Common fields are always written. The connection-specific fields cover USB, Bluetooth
         * and LAN only, so any other connection type gets just id, name, model type and connection
         * type.
         */
        private static WritableMap printerToWritableMap(AbstractPrinter printer) {
            WritableMap wm = Arguments.createMap();
            wm.putString("printerId", printer.getPrinterId());
            wm.putString("printerName", printer.getPrinterName());
            wm.putString("printerModelType", printer.getPrinterModelType().name());

            PrinterConnectType printerConnectType = printer.getPrinterConnectType();
            wm.putString("printerConnectType", printerConnectType.name());

            if (printerConnectType == PrinterConnectType.USB) {
                wm.putString("usbPath", printer.getUsbPath());
                wm.putBoolean("isBuiltInPrinter", printer.getBuiltInPrinter());
            } else if (printerConnectType == PrinterConnectType.Bluetooth) {
                wm.putString("bluetoothMacAddress", printer.getBluetoothMacAddress());
            } else if (printerConnectType == PrinterConnectType.LAN) {
                wm.putString("lanIp", printer.getLanIp());
                wm.putInt("lanPort", printer.getLanPort());
            }

            return wm;
        }


        /**
         * Serves the binder-null check, the parameter errors and the String callbacks; only the
         * code and the message are copied, and any data in the Error is dropped.
         */
        private static void resolveResult(Promise promise, com.dorvidor.rn.printer.util.Error error) {
            WritableMap wm = Arguments.createMap();

            wm.putInt("errCode", error.getErrCode());
            wm.putString("errMessage", error.getErrMessage());

            promise.resolve(wm);
        }
    }
}
