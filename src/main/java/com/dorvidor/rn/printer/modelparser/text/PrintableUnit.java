package com.dorvidor.rn.printer.modelparser.text;

/**
 * One unit of text output for printers that take text instead of bitmaps. The bitmap parsers
 * produce none.
 */
public class PrintableUnit {
}
