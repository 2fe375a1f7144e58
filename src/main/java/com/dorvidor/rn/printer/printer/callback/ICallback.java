/*
 * A no-argument callback with no result and one method.
 */
package com.dorvidor.rn.printer.printer.callback;

public interface ICallback {
    void callback();
}
