/*
 * Reports a send's outcome as two flags: timed out, or failed otherwise.
 */
package com.dorvidor.rn.printer.printer.callback;

@FunctionalInterface
public interface ITimeoutCallback {
    void callback(boolean timeout, boolean exception);
}
