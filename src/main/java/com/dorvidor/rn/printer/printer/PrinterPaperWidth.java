package com.dorvidor.rn.printer.printer;

/**
 * Paper width in millimetres: 58 and 80 mm receipt rolls, 25 mm labels.
 */
public enum PrinterPaperWidth {
    /**
     * Print25 comes after Print80, so ordinal order is not width order.
     */
    Print58, Print80, Print25
}
