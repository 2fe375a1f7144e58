/*
 * Exposes a React Native module named RNCfd that forwards cart updates, display clears and
 * configuration changes to the customer display through async tasks. Each method starts a new task
 * with the given map and the current activity, then resolves its promise right away. The promise
 * therefore does not report whether the display changed.
 */
package com.dorvidor.rn.cfd;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dorvidor.rn.cfd.asyncTask.AsyncTaskParam;
import com.dorvidor.rn.cfd.asyncTask.SetConfigurationAsyncTask;
import com.dorvidor.rn.cfd.asyncTask.UpdateTransactionModelAsyncTask;

public class RNCfdModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNCfdModule";
    private final ReactApplicationContext reactContext;



    public RNCfdModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void updateCfdTransactionModel(ReadableMap transactionModelMap, Promise promise) {

        Log.d(TAG, "updateCfdTransactionModel");
        // Logs the calling thread's id to show which thread bridge calls arrive on.
        Log.d(TAG,"Thread updateCfdTransactionModel id is"+ Thread.currentThread().getId());
        // The current activity can be null when none is in front, and it is passed to the task as
        // is.
        new UpdateTransactionModelAsyncTask().execute(new AsyncTaskParam(transactionModelMap,reactContext.getCurrentActivity()));

        promise.resolve("updateCfdTransactionModel");
    }

    @ReactMethod
    public void clearDisplay(Promise promise) {

        Log.d(TAG, "clearDisplay");
        Log.d(TAG,"Thread clearDisplay id is"+ Thread.currentThread().getId());
        // Clearing reuses the update task, giving it a null map in place of transaction data.
        new UpdateTransactionModelAsyncTask().execute(new AsyncTaskParam(null,reactContext.getCurrentActivity()));

        promise.resolve("clearDisplay");
    }

    @ReactMethod
    public void setConfiguration(ReadableMap configurationMap, Promise promise) {

        Log.d(TAG, "setConfiguration");
        // Configuration changes go through their own task type but follow the same
        // fire-and-resolve pattern.
        new SetConfigurationAsyncTask().execute(new AsyncTaskParam(configurationMap,reactContext.getCurrentActivity()));

        promise.resolve("setConfiguration");
    }

    @Override
    public String getName() {
        return "RNCfd";
    }



}
