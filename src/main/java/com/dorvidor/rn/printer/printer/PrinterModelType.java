/*
 * Three printer model constants; the enum carries no data or behaviour.
 */
package com.dorvidor.rn.printer.printer;

public enum PrinterModelType {
    XPRINTER, BIXOLON, SUNMIPRINTER
}
