// Stand-in for React Native's bridge (com.facebook.react.bridge): thrown for a key a map doesn't hold.
package com.facebook.react.bridge;

public class NoSuchKeyException extends RuntimeException {
    public NoSuchKeyException(String msg) {
        super(msg);
    }
}
