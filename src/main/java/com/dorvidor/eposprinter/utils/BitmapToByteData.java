package com.dorvidor.eposprinter.utils;

/**
 * How a bitmap is turned into printer dots.
 */
public class BitmapToByteData {

    /**
     * Threshold: a pixel prints when its luminance is below the middle grey.
     */
    public enum BmpType {
        /**
         * The only mode. A pixel at or above middle grey, or mostly transparent, is paper.
         */
        Threshold
    }

    /**
     * Where a bitmap narrower than the page sits on the line.
     */
    public enum AlignType {
        /**
         * If Center is not passed, the bitmap starts at the left edge (offset 0).
         */
        Center
    }
}
