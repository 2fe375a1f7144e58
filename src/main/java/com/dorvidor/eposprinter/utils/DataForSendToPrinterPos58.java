package com.dorvidor.eposprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * ESC/POS commands for 58 mm printers (the 80 mm ones accept the same).
 */
public class DataForSendToPrinterPos58 {

    /**
     * Rows per GS v 0 command, so no single command grows too large for the printer's buffer.
     */
    private static final int BAND_HEIGHT = 24;

    /**
     * ESC @: clears the print buffer and resets the printer's modes.
     */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /**
     * ESC p m t1 t2: a pulse on drawer pin m (0 or 1), on for t1*2 ms and off for t2*2 ms.
     */
    public static byte[] creatCashboxContorlPulse(int m, int t1, int t2) {
        // Each argument is cast to byte, so only its low 8 bits are sent.
        return new byte[]{0x1B, 0x70, (byte) m, (byte) t1, (byte) t2};
    }

    /**
     * The bitmap as GS v 0 raster bands with mode m. A bitmap wider than pagewidth dots is scaled
     * down to it; a narrower one is placed by alignType on a line pagewidth dots wide.
     */
    public static List<byte[]> printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType bmpType,
                                              BitmapToByteData.AlignType alignType, int pagewidth) {
        Bitmap bmp = bitmap;
        if (bmp.getWidth() > pagewidth) {
            // Scaling keeps the aspect ratio, with at least one row. For example, 800x400 at
            // pagewidth 384 becomes 384x192.
            int height = Math.max(1, Math.round(bmp.getHeight() * (float) pagewidth / bmp.getWidth()));
            bmp = Bitmap.createScaledBitmap(bitmap, pagewidth, height, true);
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int offset = 0;
        if (alignType == BitmapToByteData.AlignType.Center) {
            // After scaling, width never exceeds pagewidth, so the offset is never negative. For
            // example, 300 wide on 384 gives 42.
            offset = (pagewidth - width) / 2;
        }
        // Rows are padded to whole bytes: 384 dots take 48 bytes, and so do 380.
        int bytesPerRow = (pagewidth + 7) / 8;

        int[] row = new int[width];
        List<byte[]> bands = new ArrayList<>();
        for (int top = 0; top < height; top += BAND_HEIGHT) {
            // The last band holds only the rows that remain. For example, 50 rows give bands of
            // 24, 24 and 2.
            int rows = Math.min(BAND_HEIGHT, height - top);
            // The 8-byte header is GS v 0 m xL xH yL yH, followed by the dot rows.
            byte[] data = new byte[8 + bytesPerRow * rows];
            data[0] = 0x1D;
            data[1] = 0x76;
            data[2] = 0x30;
            data[3] = (byte) m;
            // Width in bytes and height in rows are sent low byte first.
            data[4] = (byte) (bytesPerRow & 0xFF);
            data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
            data[6] = (byte) (rows & 0xFF);
            data[7] = (byte) ((rows >> 8) & 0xFF);
            for (int y = 0; y < rows; y++) {
                bmp.getPixels(row, 0, width, 0, top + y, width, 1);
                int base = 8 + y * bytesPerRow;
                for (int x = 0; x < width; x++) {
                    if (isBlack(row[x], bmpType)) {
                        int dot = x + offset;
                        // The most significant bit is the leftmost dot of its byte.
                        data[base + dot / 8] |= (byte) (0x80 >> (dot % 8));
                    }
                }
            }
            bands.add(data);
        }
        if (bmp != bitmap) {
            // Only the scaled copy is recycled; the caller's bitmap stays usable.
            bmp.recycle();
        }
        return bands;
    }

    private static boolean isBlack(int pixel, BitmapToByteData.BmpType bmpType) {
        // Transparent pixels are paper.
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        // Integer luma with weights 0.299, 0.587 and 0.114. Pure red gives 76, which prints.
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
