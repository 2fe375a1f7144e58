// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): the state of the config instance.
package com.google.firebase.remoteconfig;

/**
 * Only settings here; Firebase's info also gives fetch time and status.
 */
public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
