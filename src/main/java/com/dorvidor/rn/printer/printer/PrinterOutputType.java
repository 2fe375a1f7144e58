package com.dorvidor.rn.printer.printer;

/**
 * Bitmap: the printer takes bitmaps; BitmapBuffer: the printer takes command bytes built from them.
 */
public enum PrinterOutputType {
    /**
     * Mixed-case names, so a string from JS must match them exactly for Enum.valueOf.
     */
    Bitmap, BitmapBuffer
}
