/*
 * An enum of four business types, holding no data or behaviour.
 */
package com.dorvidor.rn.printer.printer;

public enum BusinessType {
    KITCHEN_TICKET, SHIFT_REPORT, Z_READING_REPORT, TRANSACTION
}
