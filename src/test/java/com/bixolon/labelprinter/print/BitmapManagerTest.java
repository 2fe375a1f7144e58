package com.bixolon.labelprinter.print;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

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
        int width = 250, height = 5, rowBytes = 32;
        byte[] rgba = new byte[width * height * 4];
        byte[] expected = new byte[rowBytes * height];
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = random.nextBoolean();
                for (int c = 0; c < 3; c++) rgba[(y * width + x) * 4 + c] = (byte) (dark ? 0 : 255);
                if (dark) expected[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        assertArrayEquals(expected, BitmapManager.makeMonoGsvData(rgba, width, height, 50, false));
    }
}
