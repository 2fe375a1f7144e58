/*
 * Reads the system build.prop once into a lazily created singleton and answers checks against it.
 * isHdx compares ro.build.user with a fixed value, and isPropertiesExist reports whether any of
 * the given keys is present. If loading fails, the properties stay empty, so every lookup returns
 * null and these checks return false.
 */
package com.dorvidor.rn.printer.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class OSHelper {

    /**
     * This value is compared with the ro.build.user build property.
     */
    private static final String HdxUser = "hdxyh";

    public static boolean isHdx() {
        // Calling equals on the constant makes a missing property (null) give false.
        return HdxUser.equals(BuildProperties.getInstance().getProperty("ro.build.user"));
    }

    /**
     * Returns true as soon as one key has a value. Null or empty varargs give false.
     */
    private static boolean isPropertiesExist(String... propertyKey) {
        if (propertyKey == null || propertyKey.length == 0) {
            return false;
        }
        BuildProperties buildProperties = BuildProperties.getInstance();
        for (String key : propertyKey) {
            if (buildProperties.getProperty(key) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the loaded Properties and exposes read-only delegating accessors.
     */
    private static final class BuildProperties {

        private final Properties properties;

        public static BuildProperties getInstance() {
            return BuildPropertiesHolder.instance;
        }

        /**
         * Runs once, on the first getInstance call, and reads build.prop under the system root
         * directory. Read errors are printed and swallowed, which leaves the properties empty.
         */
        private BuildProperties() {
            properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        public boolean containsKey(Object key) {
            return properties.containsKey(key);
        }

        public boolean containsValue(Object value) {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return properties.entrySet();
        }

        public String getProperty(String key) {
            return properties.getProperty(key);
        }

        public String getProperty(String key, String defaultValue) {
            return properties.getProperty(key, defaultValue);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> keys() {
            return properties.keys();
        }

        public Set<Object> keySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> values() {
            return properties.values();
        }

        /**
         * The holder class is initialized only on first access, and JVM class initialization runs
         * once, so concurrent first calls share a single instance.
         */
        private static class BuildPropertiesHolder {
            private static final BuildProperties instance = new BuildProperties();
        }
    }
}
