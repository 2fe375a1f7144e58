/*
 * Reads values from a React Native ReadableMap without the caller needing the type in advance. The
 * generic getters return null for a null map, a missing key or a JS null. The default-value
 * variant therefore cannot tell those three cases apart.
 */
package com.dorvidor.rn.printer.util;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import javax.annotation.Nullable;

public class ReadableMapUtil {

  public static Object getValueFromMap(@Nullable ReadableMap readableMap, String key) {
    Object value = null;
    if (readableMap == null || !readableMap.hasKey(key)) {
      return value;
    }
    ReadableType type = readableMap.getType(key);
    switch (type) {
      case Null:
        break;
      case Boolean:
        value = readableMap.getBoolean(key);
        break;
      case Number:
        // Every JS number comes back as a Double, so 3 is returned as 3.0 and callers must cast
        // from Double.
        value = readableMap.getDouble(key);
        break;
      case String:
        value = readableMap.getString(key);
        break;
      case Map:
        value = readableMap.getMap(key);
        break;
      case Array:
        value = readableMap.getArray(key);
        break;
      default:
        // Reached only for a ReadableType not handled by the cases above.
        throw new IllegalArgumentException("Could not covert object with key: " + key + ".");
    }

    return value;
  }

  public static Object getValueFromMapWithDefaultValue(@Nullable ReadableMap readableMap, String key, Object defaultValue) {
    Object value = getValueFromMap(readableMap, key);
    return value != null ? value : defaultValue;
  }

  /**
   * Unlike the generic getter, this reads the number with getInt and returns an Integer, which
   * avoids the Double conversion.
   */
  public static Integer getIntegerValueFromMapWithDefaultValue(@Nullable ReadableMap readableMap, String key, Integer defaultValue) {
    if (readableMap != null && readableMap.hasKey(key) && !readableMap.isNull(key)) {
      // getInt throws if the value is not a number; a JS null value gets the default.
      return readableMap.getInt(key);
    }
    return defaultValue;
  }

}
