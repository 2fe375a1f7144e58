package com.dorvidor.rn.printer.printer;

/**
 * How a printer is reached; the names are the strings JS sends and receives.
 */
public enum PrinterConnectType {
    /**
     * Bluetooth is mixed case, and Enum.valueOf matches a JS string only with the exact same case.
     */
    LAN, USB, Bluetooth
}
