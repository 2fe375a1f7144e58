package com.dorvidor.rn.printer.printer.callback;

/**
 * Searches run in the background; each calls its callback once.
 */
public interface ISearchHelper {
    /**
     * The callback may run after the method has already returned.
     */
    void searchAll(IPrinterSearchCallback callback);

    void searchUSB(IPrinterSearchCallback callback);

    void searchLAN(IPrinterSearchCallback callback);
}
