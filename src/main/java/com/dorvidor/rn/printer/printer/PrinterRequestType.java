/*
 * Three request kinds: printing, cash drawer and buzz, without behaviour.
 */
package com.dorvidor.rn.printer.printer;

public enum PrinterRequestType {
    PRINTING, CASH_DRAWER, BUZZ
}
