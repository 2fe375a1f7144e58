package com.dorvidor.rn.printer.printer.callback;

import com.dorvidor.rn.printer.printer.AbstractPrinter;

import java.util.List;

/**
 * Gets the printers one search found; the list may be null or empty.
 */
public interface IPrinterSearchCallback {
    /**
     * Check for null before iterating; an empty list means nothing was found.
     */
    void callback(List<AbstractPrinter> printers);
}
