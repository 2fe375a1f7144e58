/*
 * Supplies one bitmap each time next is called, so rendering can be deferred.
 */
package com.dorvidor.rn.printer.modelparser;

import android.graphics.Bitmap;

public interface IBitmapGenerator {
    Bitmap next();
}
