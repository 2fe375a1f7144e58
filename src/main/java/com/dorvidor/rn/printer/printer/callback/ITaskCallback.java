/*
 * Receives the PrinterTaskResult of a printer task through one method.
 */
package com.dorvidor.rn.printer.printer.callback;

import com.dorvidor.rn.printer.printer.model.PrinterTaskResult;

public interface ITaskCallback {
    void callback(PrinterTaskResult result);
}
