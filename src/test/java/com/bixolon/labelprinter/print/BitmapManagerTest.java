package com.bixolon.labelprinter.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapManagerTest {

    /** At the labels' 250 px every row starts on its own byte with its first dot in the top bit. */
    @Test
    public void packsEveryRowOfA250DotImage() {
        // 250 dots need ceil(250 / 8) = 32 bytes a row. The last byte holds 2 dots and 6 zero
        // padding bits.
        int width = 250, height = 5, rowBytes = 32;
        byte[] rgba = new byte[width * height * 4];
        byte[] expected = new byte[rowBytes * height];
        // A fixed seed keeps the pattern the same from run to run.
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = random.nextBoolean();
                // Only RGB is set; the alpha byte stays 0.
                for (int c = 0; c < 3; c++) rgba[(y * width + x) * 4 + c] = (byte) (dark ? 0 : 255);
                // Worked example: x 9 lands in byte 1 under mask 0x40.
                if (dark) expected[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        assertArrayEquals(expected, BitmapManager.makeMonoGsvData(rgba, width, height, 50, false));
    }

    /** Without OpenCV (none loads here) the Java path takes over with the same threshold as when asked for. */
    @Test
    public void missingOpenCvFallsBackToTheJavaPathsDarkness() {
        Bitmap gray = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(128, 128, 128));
        assertArrayEquals(BitmapManager.bitmap2printerData(gray, 16, 30, false, false),
                BitmapManager.bitmap2printerData(gray, 16, 30, false, true));
    }

    /** At its own width an immutable bitmap is not scaled, and stays the caller's to use. */
    @Test
    public void keepsTheCallersBitmapAtItsOwnWidth() {
        Bitmap white = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        Bitmap immutable = white.copy(Bitmap.Config.ARGB_8888, false);
        BitmapManager.bitmap2printerData(immutable, 16, 50, false, false);
        assertFalse(immutable.isRecycled());
    }

    /** 2 x 2 of gray 100: the second dot's error also reaches the first column below it, which turns black. */
    @Test
    public void diffusionReachesTheFirstColumn() {
        byte[] rgba = new byte[2 * 2 * 4];
        for (int i = 0; i < rgba.length; i++) rgba[i] = (byte) 100;
        BitmapManager.makeDiffusionImageData(rgba, 2, 2, 1);
        // Only the first byte of each RGBA pixel is compared, in the order top-left, top-right,
        // bottom-left, bottom-right.
        assertArrayEquals(new byte[]{0, (byte) 255, 0, 0}, new byte[]{rgba[0], rgba[4], rgba[8], rgba[12]});
    }
}
