package com.dorvidor.rn.printer.printer;

/**
 * ALL: every search, LAN XPrinter sweep included; INIT: the searches that follow initPrinters.
 */
public enum PrinterSearchType {
    ALL, INIT
}
