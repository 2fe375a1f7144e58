package io.quarara.core;

/**
 * Answer of an asynchronous call: an error (or null) first, then the result.
 */
public interface Callback<A, B> {
    /**
     * Session passes a null result whenever the error is set, and never throws the error.
     */
    void call(A a, B b);
}
