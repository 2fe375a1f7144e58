// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): fetch() reads the values from a
// local settings file (java.util.Properties format) named by the system property "firebase.remoteconfig.file"
// instead of Firebase's servers; activateFetched() makes the fetched values the ones the getters return.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String SETTINGS_FILE_PROPERTY = "firebase.remoteconfig.file";
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Properties mFetched;
    private Properties mActive = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // Developer mode changes nothing here, as fetch never throttles; in Firebase it lifts
        // fetch throttling.
        mSettings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return mSettings;
            }
        };
    }

    /** The local file is always read: there is no server whose load the cache expiration would spare. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String file = System.getProperty(SETTINGS_FILE_PROPERTY);
        if (file == null) {
            source.setException(new IOException("No remote config settings file (" + SETTINGS_FILE_PROPERTY + ")"));
            return source.getTask();
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            source.setException(e);
            return source.getTask();
        }
        synchronized (this) {
            mFetched = values;
        }
        source.setResult(null);
        return source.getTask();
    }

    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        return mActive.getProperty(key, "");
    }

    public boolean getBoolean(String key) {
        return TRUE.matcher(getString(key).trim()).matches();
    }
}
