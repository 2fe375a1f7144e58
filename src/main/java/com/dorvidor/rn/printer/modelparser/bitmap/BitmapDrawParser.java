/*
 * Turns text into ZXing bit matrices and then into ARGB bitmaps, with QR codes and Code 128
 * barcodes sharing one pixel conversion. Both public methods catch encoding errors, log them and
 * return null instead of throwing.
 */
package com.dorvidor.rn.printer.modelparser.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Draws QR codes and barcodes (Code 128) as black-on-white bitmaps of the asked size.
 */
public class BitmapDrawParser {

    /**
     * Returns null when the data can't be encoded.
     */
    public static Bitmap generateQRBitmap(String data, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet zone around the
        // symbol narrow.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return toBitmap(new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints));
        } catch (WriterException | IllegalArgumentException e) {
            // IllegalArgumentException is caught too, so bad arguments also end in null rather
            // than a thrown error.
            Timber.e(e);
            return null;
        }
    }

    /**
     * Returns null when the data is empty or not encodable as Code 128.
     */
    public static Bitmap generateBarcodeBitmap(String data, int width, int height) {
        try {
            return toBitmap(new Code128Writer().encode(data, BarcodeFormat.CODE_128, width, height));
        } catch (IllegalArgumentException e) {
            Timber.e(e);
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with a width of 3, the module at x 1, y 2 lands at
                // index 2 * 3 + 1 = 7.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap takes the matrix's own width and height rather than the asked ones.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
