/*
 * Checked exception for connection errors; the two-argument constructor keeps the underlying cause
 * for stack traces.
 */
package com.dorvidor.rn.printer.connection;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
