package com.dorvidor.utils;

import com.dorvidor.rn.cfd.model.CfdConfigurationModel;
import com.dorvidor.rn.printer.util.ReadableMapUtil;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * Converts the configuration map sent from React Native into a CfdConfigurationModel. Missing or
 * null keys leave the model's default; a value of the wrong type throws, and the caller then uses
 * the default model.
 */
public class CfdConfigurationModelUtil {

    public static CfdConfigurationModel parseMapToModel(ReadableMap configurationMap) {
        CfdConfigurationModel model = new CfdConfigurationModel();
        model.setType((String) ReadableMapUtil.getValueFromMap(configurationMap, "type"));
        model.setQrData((String) ReadableMapUtil.getValueFromMap(configurationMap, "qrData"));
        model.setPayAccount((String) ReadableMapUtil.getValueFromMap(configurationMap, "payAccount"));
        model.setStoreName((String) ReadableMapUtil.getValueFromMap(configurationMap, "storeName"));
        model.setText((String) ReadableMapUtil.getValueFromMap(configurationMap, "text"));
        // The cast throws ClassCastException when JS sends something other than an array, e.g. a
        // string.
        ReadableArray images = (ReadableArray) ReadableMapUtil.getValueFromMap(configurationMap, "images");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Appended to the fresh model's list in the array's order. An entry that is not a
                // string fails in getString.
                model.getImages().add(images.getString(i));
            }
        }
        return model;
    }
}
