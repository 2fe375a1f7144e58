// Stand-in for React Native's bridge (com.facebook.react.bridge): a map kept in Java, as RN's JavaOnlyMap.
// A JS null is a held null; any number reads as a JS number.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * equals and hashCode are not overridden, so two maps with equal entries compare unequal, unlike
 * React Native's JavaOnlyMap, which compares its entries.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    private Object value(String name) {
        if (!mBackingMap.containsKey(name)) {
            throw new NoSuchKeyException(name);
        }
        return mBackingMap.get(name);
    }

    private <T> T typed(String name, Class<T> type) {
        Object value = value(name);
        if (!type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value for " + name + " is not a " + type.getSimpleName() + ": " + value);
        }
        return type.cast(value);
    }

    @Override
    public boolean hasKey(String name) {
        return mBackingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return mBackingMap.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return typed(name, Boolean.class);
    }

    @Override
    public double getDouble(String name) {
        return typed(name, Number.class).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return typed(name, Number.class).intValue();
    }

    @Override
    public String getString(String name) {
        Object value = value(name);
        return value == null ? null : typed(name, String.class);
    }

    @Override
    public ReadableArray getArray(String name) {
        Object value = value(name);
        return value == null ? null : typed(name, ReadableArray.class);
    }

    @Override
    public ReadableMap getMap(String name) {
        Object value = value(name);
        return value == null ? null : typed(name, ReadableMap.class);
    }

    @Override
    public ReadableType getType(String name) {
        return JavaOnlyArray.typeOf(value(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : mBackingMap.entrySet()) {
            map.put(e.getKey(), JavaOnlyArray.toJava(e.getValue()));
        }
        return map;
    }

    @Override
    public void putNull(String key) {
        mBackingMap.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    public Iterable<String> keys() {
        return mBackingMap.keySet();
    }

    @Override
    public String toString() {
        return mBackingMap.toString();
    }
}
