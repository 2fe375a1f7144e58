/*
 * An enum with one country constant, PH, and no behaviour.
 */
package com.dorvidor.rn.printer.printer;

public enum CountryType {
    PH
}
