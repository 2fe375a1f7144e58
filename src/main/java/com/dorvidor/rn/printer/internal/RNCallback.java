/*
 * Callback contract that receives an Error wrapper carrying typed result data.
 */
package com.dorvidor.rn.printer.internal;

import com.dorvidor.rn.printer.util.Error;

public interface RNCallback<T> {
    void callback(Error<T> data);
}
