// Stand-in for React Native's bridge (com.facebook.react.bridge): an array kept in Java, as RN's JavaOnlyArray.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode are not overridden, so two arrays with equal items compare unequal, unlike
 * React Native's JavaOnlyArray, which compares its items.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else if (value instanceof ReadableArray) {
            return ReadableType.Array;
        }
        throw new UnexpectedNativeTypeException("Unknown value type " + value.getClass());
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        } else if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    private <T> T typed(int index, Class<T> type) {
        Object value = mBackingList.get(index);
        if (!type.isInstance(value)) {
            throw new UnexpectedNativeTypeException("Value at " + index + " is not a " + type.getSimpleName() + ": " + value);
        }
        return type.cast(value);
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public boolean isNull(int index) {
        return mBackingList.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return typed(index, Boolean.class);
    }

    @Override
    public double getDouble(int index) {
        return typed(index, Number.class).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return typed(index, Number.class).intValue();
    }

    @Override
    public String getString(int index) {
        return mBackingList.get(index) == null ? null : typed(index, String.class);
    }

    @Override
    public ReadableArray getArray(int index) {
        return mBackingList.get(index) == null ? null : typed(index, ReadableArray.class);
    }

    @Override
    public ReadableMap getMap(int index) {
        return mBackingList.get(index) == null ? null : typed(index, ReadableMap.class);
    }

    @Override
    public ReadableType getType(int index) {
        return typeOf(mBackingList.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mBackingList) {
            list.add(toJava(value));
        }
        return list;
    }

    @Override
    public void pushNull() {
        mBackingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        mBackingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        mBackingList.add(value);
    }

    @Override
    public void pushString(String value) {
        mBackingList.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        mBackingList.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        mBackingList.add(map);
    }

    @Override
    public String toString() {
        return mBackingList.toString();
    }
}
