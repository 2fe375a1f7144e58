package com.dorvidor.rn.printer.util;

import android.graphics.Bitmap;

public class BitmapScaler {

    /**
     * Scales the bitmap to the given width and keeps its aspect ratio.
     */
    public static Bitmap scaleToFitWidth(Bitmap b, int width) {
        // E.g. 400×100 scaled to 200 wide gives 200×50; the height never drops below 1.
        float factor = width / (float) b.getWidth();
        return Bitmap.createScaledBitmap(b, width, Math.max(1, Math.round(b.getHeight() * factor)), true);
    }
}
