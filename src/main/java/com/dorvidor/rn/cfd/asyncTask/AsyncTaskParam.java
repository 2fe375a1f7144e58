package com.dorvidor.rn.cfd.asyncTask;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;

/**
 * What RNCfdModule hands to its tasks: the JS map (null to clear the display) and the activity
 * that owns the customer display (null when there is none).
 */
public class AsyncTaskParam {
    /**
     * Both fields are final and set only in the constructor, so a task sees the same map and
     * context for its whole run.
     */
    private final ReadableMap map;
    private final Context context;

    public AsyncTaskParam(ReadableMap map, Context context) {
        this.map = map;
        this.context = context;
    }

    public ReadableMap getMap() {
        return map;
    }

    public Context getContext() {
        return context;
    }
}
