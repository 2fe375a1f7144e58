/*
 * Sends barcode scans to JavaScript as device events named Scanner_Resp. One module instance per
 * React context is kept in a static field. initScannerModule creates that instance, and
 * getInstance hands it to native callers, who then call onScan.
 */
package com.dorvidor.rn.scanner;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class RNScannerModule extends ReactContextBaseJavaModule {
    /**
     * Holds the module bound to the last context given to initScannerModule. It is null until
     * then, so getInstance callers must handle null.
     */
    private static RNScannerModule instance;

    private final ReactApplicationContext mContext;
    private DeviceEventManagerModule.RCTDeviceEventEmitter mJSModule = null;

    protected RNScannerModule(ReactApplicationContext context) {
        super(context);

        mContext = context;
    }

    /**
     * A new context (as after a JS reload) gets a new instance; the same context gets the existing one.
     */
    public static RNScannerModule initScannerModule(ReactApplicationContext context) {
        if(instance == null || instance.mContext != context) {
            instance = new RNScannerModule(context);
        }

        return instance;
    }

    public static RNScannerModule getInstance() {
        return instance;
    }

    @Override
    public String getName() {
        return "RNScanner";
    }

    /**
     * Each scan sends a map containing the barcode, an errCode fixed at 0, and the type onScan.
     */
    public void onScan(String barcode) {
        WritableMap data = Arguments.createMap();
        data.putString("barcode", barcode);
        data.putInt("errCode", 0);
        data.putString("type", "onScan");

        sendEvent(data);
    }

    private void sendEvent(WritableMap data) {
        // The emitter is looked up on first use and then cached. Because a new context always gets
        // a new instance, the cached emitter never outlives its context.
        if (mJSModule == null) {
            mJSModule = mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        }
        mJSModule.emit("Scanner_Resp", data);
    }
}
