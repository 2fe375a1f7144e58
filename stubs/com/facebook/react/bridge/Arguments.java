// Stand-in for React Native's bridge (com.facebook.react.bridge): makes the maps and arrays handed to JS.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    /**
     * Returns a plain Java map, where React Native's Arguments returns a native-backed
     * WritableNativeMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        // The same holds for arrays: React Native returns a WritableNativeArray here.
        return new JavaOnlyArray();
    }

    /** Builds a map from plain Java values (Map, List, Number, String, Boolean, null), as JS would hand them. */
    @SuppressWarnings("unchecked")
    public static WritableMap makeNativeMap(Map<String, Object> objects) {
        WritableMap map = createMap();
        for (Map.Entry<String, Object> e : objects.entrySet()) {
            Object value = e.getValue();
            String key = e.getKey();
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Map) {
                map.putMap(key, makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                map.putArray(key, makeNativeArray((List<Object>) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static WritableArray makeNativeArray(List<Object> objects) {
        WritableArray array = createArray();
        for (Object value : objects) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof Map) {
                array.pushMap(makeNativeMap((Map<String, Object>) value));
            } else if (value instanceof List) {
                array.pushArray(makeNativeArray((List<Object>) value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return array;
    }
}
