// Stand-in for React Native's bridge (com.facebook.react.bridge): thrown when a value is read as the wrong type.
package com.facebook.react.bridge;

public class UnexpectedNativeTypeException extends RuntimeException {
    public UnexpectedNativeTypeException(String msg) {
        super(msg);
    }
}
