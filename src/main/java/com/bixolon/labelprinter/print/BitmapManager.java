/*
 * Turns an Android bitmap into monochrome printer bytes. bitmap2printerData scales the image to
 * the requested width, keeping its aspect ratio, and builds a 4-bytes-per-pixel RGBA buffer in one
 * of two ways: through OpenCV (resize, brightness shift, gray, then floydSteinberg), or, when that
 * returns null, through bitmap2Bytes, convertToGray and makeDiffusionImageData. Both ways flatten
 * the image onto a white RGB_565 canvas and expand it through byteBuffer2Bytes. So every later
 * step indexes a pixel as 4 * (y * width + x), with red, green and blue in its first three bytes.
 * The buffer is then packed either into 24-dot ESC * bands by makeMonoImageData or into
 * byte-aligned raster rows by makeMonoGsvData.
 */
package com.bixolon.labelprinter.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class BitmapManager {

    private static 	final String TAG 	= BitmapManager.class.getSimpleName();
    private static 	final boolean D 	= false;

    /**
     * Scales the height by width / bitmap width with integer truncation, so an 800x600 bitmap at
     * width 400 gives (600 * 400) / 800 = 300.
     */
    public static int getBitmapHeight(Bitmap bitmap, int width) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        return (bh * width) / bw;
    }

    /**
     * darkness carries two settings. From 10000 up it selects histogram equalization plus
     * two-level diffusion (colortype 1), and darkness minus 10000 is the level, so 10050 means
     * level 50. Lower values select four-level diffusion (colortype 2). mono picks ESC * bands
     * over headerless raster rows.
     */
    public static byte[] bitmap2printerData(Bitmap bitmap, int width, int darkness, boolean mono, boolean isOpenCV) {

        int clean = darkness;

        byte[] gsvData, byteBufferThreshold = null;
        boolean autoCont = false;
        // darkness >= 10000 : auto contrast with diffusion type 1
        int colortype = 0;
        if( clean >= 10000 ) {
            colortype = 1;
            clean -= 10000;
            autoCont = true;
        } else {
            colortype = 2;
        }

        int height = getBitmapHeight(bitmap, width);

        // The OpenCV path returns null when the library is absent, fails to initialise or throws,
        // which sends control to the Android-only path below.
        if( isOpenCV ) {
            byteBufferThreshold = bitmap2BytesForOpenCV(bitmap, width, height, clean);
		}

        if( null == byteBufferThreshold )
        {
			// Only this path inverts the level. Darkness 30 gives clean 70 and a packer threshold
			// of 70 * 255 / 100 = 178, while the OpenCV path passes darkness through unchanged.
			clean = 100 - clean;
			byte[] byteBuffer = bitmap2Bytes(bitmap, width, height);
			// Gray conversion has to come first, because diffusion reads only the first byte of
			// each pixel.
			convertToGray(byteBuffer, width, height, autoCont);

			// 선명도 변환(diffusion - colortype 값으로 change)
			makeDiffusionImageData(byteBuffer, width, height, colortype);

			if (mono) {
				gsvData = makeMonoImageData(byteBuffer, width, height, clean);
			} else {
				gsvData = makeMonoGsvData(byteBuffer, width, height, clean, false);
			}
		}
        else {
            if( mono ) {
                gsvData = makeMonoImageData(byteBufferThreshold, width, height, clean);
            }
            else
                gsvData = makeMonoGsvData(byteBufferThreshold, width, height, clean, false);
        }

        return gsvData;
    }

    /**
     * Returns RGBA bytes of width x height already dithered to black and white, or null when
     * OpenCV cannot be used. clean serves twice: as a brightness offset added to every channel and
     * as the dithering threshold percentage.
     */
    private static byte[] bitmap2BytesForOpenCV(Bitmap bitmapSrc, int width, int height, int clean) {
        byte[] byteBuffer = null;

        try {
            Class.forName("org.opencv.android.OpenCVLoader");
            if( OpenCVLoader.initDebug() ) {
                Mat mat = new Mat();
                Mat mat1 = new Mat();
                Mat mat2 = new Mat();
                Bitmap inputImage;

                Utils.bitmapToMat(bitmapSrc, mat);
                // INTER_AREA averages source pixels when shrinking, and the target is the same
                // size the fallback path uses.
                Imgproc.resize(mat, mat1, new Size(width, height), 0, 0, Imgproc.INTER_AREA);
                // Scale 1 with offset clean brightens each channel by clean, saturating at 255.
                mat1.convertTo(mat1, -1, 1, clean);
                Imgproc.cvtColor(mat1, mat2, Imgproc.COLOR_RGB2GRAY);
                // The single-channel gray Mat goes back into an ARGB_8888 bitmap so floydSteinberg
                // can read it with getPixels.
                inputImage = Bitmap.createBitmap(mat2.cols(), mat2.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mat2, inputImage);

                Bitmap monoBitmap = floydSteinberg(inputImage, clean);
                inputImage.recycle();
                mat.release();
                mat1.release();
                mat2.release();

                Bitmap print_bit;
                // Drawing onto a white RGB_565 bitmap turns transparent pixels white and gives the
                // 2-bytes-per-pixel layout that the buffer size below assumes.
                print_bit = Bitmap.createBitmap(monoBitmap.getWidth(), monoBitmap.getHeight(), Bitmap.Config.RGB_565);

                Paint dither = new Paint();
                dither.setDither(false);

                Paint backPaint = new Paint();
                backPaint.setColor(0xffffffff);

                Canvas canvas_1 = new Canvas();
                canvas_1.setBitmap(print_bit);
                canvas_1.drawRect(0f, 0f, width, height, backPaint);
                canvas_1.drawBitmap(monoBitmap, 0f, 0f, dither);

                // These hash checks keep the caller's bitmap from being recycled here.
                if( monoBitmap.hashCode() != bitmapSrc.hashCode() ) {
                    monoBitmap.recycle();
                }

                ByteBuffer buffer = ByteBuffer.allocate(width * height * 2);
                print_bit.copyPixelsToBuffer(buffer);

                if( bitmapSrc.hashCode() != print_bit.hashCode() ) {
                    print_bit.recycle();
                }

                // Rewinding makes remaining() the full width * height * 2 bytes that
                // byteBuffer2Bytes walks.
                buffer.position(0);
                byteBuffer = byteBuffer2Bytes(buffer, buffer.remaining(), width, height);
                buffer.clear();
            }
        } catch( ClassNotFoundException | UnsatisfiedLinkError ee ) {
            ee.printStackTrace();
        } catch( Exception e ) {
            e.printStackTrace();
        }

        return byteBuffer;
    }

    /**
     * Dithers with accumulated error. A pixel's Rec. 709 luminance plus the error pushed to it so
     * far goes black below rep and white otherwise. The leftover error is spread to the right
     * pixel and the three pixels below with weights 7/16, 3/16, 5/16 and 1/16, and alpha is kept.
     * With clean 50, rep is 127: a pixel of 100 with no error turns black and passes 43 right, 18
     * down-left, 31 down and 6 down-right.
     */
    public static Bitmap floydSteinberg(Bitmap bitmap, int clean) {
        Bitmap monoBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        int rep = (int) (255 * (clean) / 100.0);
        int faultSum;
        int newPixel;
        // pix holds the accumulated error indexed [x][y]; pix2 holds the source rows indexed
        // [y][x].
        int[][] pix = new int[bitmap.getWidth()][bitmap.getHeight()];
        int[][] pix2 = new int[bitmap.getHeight()][bitmap.getWidth()];

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int current = 0;

        int[] pixels = new int[w * h];

        // The last row is not read into pix2, matching the dithering loop below, which also stops
        // one row early.
        for (int y = 0; y < h - 1; ++y) {
            bitmap.getPixels(pix2[y], 0, w, 0, y, w, 1);
        }

        // pixels starts as a full copy of the input. The loop skips the first column, the last
        // column and the last row, which keeps its neighbour writes in bounds, so those pixels
        // keep their original gray values.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        for (int t = 0; t < h - 1; t++) {
            for (int s = 1; s < w - 1; s++) {
                int alpha = pix2[t][(s)] >>> 24; //>>> : unsigned right shift
                faultSum = (int) (0.2126* (pix2[t][(s)] >> 16  & 0xFF)
                        + 0.7152 * (pix2[t][(s)] >> 8 & 0xFF)
                        + 0.0722 * (pix2[t][(s)]      & 0xFF));

                if ((faultSum + pix[s][t]) < rep) {
                    faultSum += pix[s][t];
                    newPixel = 0x00;
                } else {
                    faultSum += pix[s][t] - 255;
                    newPixel = 0xFF;
                }

                pix[s + 1][t] += ((faultSum * 7) / 16);
                pix[s - 1][t + 1] += ((faultSum * 3) / 16);
                pix[s][t + 1] += ((faultSum * 5) / 16);
                pix[s + 1][t + 1] += ((faultSum * 1) / 16);

                current = s + (t * w);
                pixels[current] = Color.argb(alpha, newPixel, newPixel, newPixel);
            }
        }

        monoBitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return monoBitmap;
    }

    /**
     * Scales to width x height with filtering and flattens onto a white RGB_565 bitmap, so
     * transparency becomes white. The 16-bit pixels are then expanded to RGBA bytes through
     * byteBuffer2Bytes.
     */
    private static byte[] bitmap2Bytes(Bitmap bitmap, int width, int height)
    {

        Bitmap resize = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap print_bit;
        print_bit = Bitmap.createBitmap(resize.getWidth(), resize.getHeight(), Bitmap.Config.RGB_565);

        Paint dither = new Paint();
        dither.setDither(false);

        Paint backPaint = new Paint();
        backPaint.setColor(0xffffffff);

        Canvas canvas_1 = new Canvas();
        canvas_1.setBitmap(print_bit);
        canvas_1.drawRect(0f, 0f, width, height, backPaint);
        canvas_1.drawBitmap(resize, 0f, 0f, dither);

        // createScaledBitmap can hand back the source itself when no scaling is needed, and that
        // bitmap belongs to the caller.
        if( resize != bitmap ) {
            resize.recycle();
        }

        ByteBuffer buffer = ByteBuffer.allocate(width * height * 2);
        print_bit.copyPixelsToBuffer(buffer);
        print_bit.recycle();
        buffer.position(0);
        byte[] byteBuffer = byteBuffer2Bytes(buffer, buffer.remaining(), width, height);
        buffer.clear();
        return byteBuffer;
    }

    /**
     * Expands 16-bit RGB_565 pixels, taking byte i as the low byte, into R, G, B, A bytes, so the
     * result is width * height * 4 long. Each 5- or 6-bit field is shifted to the top of a byte
     * and lifted by half a step. White 0xFFFF becomes 252, 254, 252, black becomes 4, 2, 4, and
     * alpha is 255.
     */
    public static byte[] byteBuffer2Bytes(ByteBuffer buffer, int bytes, int width, int height) {
        byte[] tmpByteBuffer = new byte[width * height * 4];
        int start, end;
        int pixel;
        int buffer_pos = 0;
        start = 0;
        end = start + bytes;
        int r, g, b;

        for (int i = start; i < end; i += 2) {
            pixel = (buffer.get(i + 1) & 0x000000ff) << 8 | (buffer.get(i) & 0x000000ff);

            r = (pixel & 0xf800) >> 8;
            g = (pixel & 0x07e0) >> 3;
            b = (pixel & 0x001f) << 3;
            tmpByteBuffer[buffer_pos ++] = (byte) (r + 4);
            tmpByteBuffer[buffer_pos ++] = (byte) (g + 2);
            tmpByteBuffer[buffer_pos ++] = (byte) (b + 4);
            tmpByteBuffer[buffer_pos ++] = (byte) 255;
        }
        return tmpByteBuffer;
    }


    static int byte2Int( byte bb ) {
        return bb & 0xFF;
    }

    /**
     * Replaces red, green and blue of each RGBA pixel with its weighted luminance, leaves alpha
     * alone, and counts each gray level. With autoCont the counts become running totals and each
     * pixel is remapped to total * 255 / pixelCount, so the brightest level present maps to 255.
     * For four pixels of 10, 10, 200 and 250 the scale is 63.75 and they become 128, 128, 191 and
     * 255.
     */
    public static void convertToGray(byte[] byteBuffer, int width, int height, boolean autoCont)
    {

        int[] grayArray;

        grayArray = new int[256];

        for( int y = 0; y < height; y++ ) {

            for( int x = 0; x < width; x++ ) {

                int index = 4 * (y * width + x);


                int r = (byteBuffer[index + 0] & 0xFF);		// red
                int g = (byteBuffer[index + 1] & 0xFF);		// green
                int b = (byteBuffer[index + 2] & 0xFF);		// blue

                int equvalueGray = (int) (r * 0.2125 + g * 0.7154 + b * 0.0721);

                byteBuffer[index + 0] = (byte) equvalueGray;
                byteBuffer[index + 1] = byteBuffer[index + 0];
                byteBuffer[index + 2] = byteBuffer[index + 0];

                grayArray[equvalueGray & 0xFF]++;
            }
        }

        if(autoCont){
            // histogram equalization
            float scale = (float) (255.0 / (width * height));

            for(int x=1 ; x < 256 ; x++)
                grayArray[x] = grayArray[x-1] + grayArray[x];

            for( int y = 0; y < height; y++ ) {
                for( int x = 0; x < width; x++ ) {
                    int index = 4 * (y * width + x);
                    // The stored level is read back with & 0xFF because levels above 127 are held
                    // as negative bytes.
                    byte v = (byte) Math.round( grayArray[byteBuffer[index + 0] & 0xFF] * scale );

                    byteBuffer[index + 0] = v > 255 ? (byte) 0xFF : v;
                    byteBuffer[index + 1] = byteBuffer[index + 0];
                    byteBuffer[index + 2] = byteBuffer[index + 0];
                }
            }
        }
    }

    // 8bit grayscale image diffusion operation
    public static void makeDiffusionImageData(byte[] byteBuffer, int width, int height, int diff_type) {
        // Quantizes the first byte of each pixel and spreads the error left to right, top to
        // bottom, with Floyd-Steinberg weights. diff_type 2 keeps four levels (32, 96, 160, 224),
        // 3 keeps eight (16, 48 and so on up to 240), and any other value thresholds at 128 to 0
        // or 255. For type 2, gray 100 becomes 96 and passes 4 * 7/16 = 1.75 right. For two
        // levels, gray 200 becomes 255 and lowers a right neighbour of 100 to round(75.94) = 76.
        final double MATRIX1 = (double) 7/16;
        final double MATRIX3 = (double) 3/16;
        final double MATRIX5 = (double) 5/16;
        final double MATRIX16 = (double) 1/16;

        for ( int y = 0; y < height; y++) {

            for ( int x = 0; x < (width); x++) {

                int index = 4 * ((y * width) + x);

                int gray;
                int diff = 0;

                gray = (byteBuffer[index + 0] & 0xff);												// retrieve image as binary

                if( diff_type == 2 ){
                    int level = ((byte)(gray / 64)) * 64 + 32;
                    diff = gray - level;
                    gray = level;
                }else if( diff_type == 3 ){
                    int level = ((byte)(gray / 32)) * 32 + 16;
                    diff = gray - level;
                    gray = level;
                }else{
                    if ( gray >= 128 ) { 																// compare with middle in binary type
                        diff = gray - 255;
                        gray = 255;
                    } else {
                        diff = gray - 0;
                        gray = 0;
                    }
                }

                // Each neighbour update is clamped to 0..255, rounded, and written to the first
                // byte only; green and blue are filled when that neighbour's own turn comes.
                if ( x + 1 < (width) ) {
                    index = 4 * ((y * width) + (x + 1));
                    double diff_gray = (byteBuffer[index + 0] & 0xff);
                    diff_gray += diff * MATRIX1;
                    if( diff_gray < 0 )
                        diff_gray = 0;
                    else if( diff_gray >= 0 && diff_gray < 255){
                        diff_gray = Math.round(diff_gray);
                    }else
                        diff_gray = 255;

                    byteBuffer[index + 0] = (byte) diff_gray;
                }

                if ( (y + 1) < (height) && ( (x - 1) >= 0 ) ) {
                    index = 4 * (((y + 1) * width) + (x - 1));
                    double diff_gray = (byteBuffer[index + 0] & 0xff);
                    diff_gray += diff * MATRIX3;
                    if( diff_gray < 0 )
                        diff_gray = 0;
                    else if( diff_gray >= 0 && diff_gray < 255 ){
                        diff_gray = Math.round(diff_gray);
                    }else
                        diff_gray = 255;
                    byteBuffer[index + 0] = (byte) diff_gray;
                }

                if ( (y + 1) < (height) ) {
                    index = 4 * (((y + 1) * width) + (x));
                    double diff_gray = (byteBuffer[index + 0] & 0xff);
                    diff_gray += diff * MATRIX5;
                    if( diff_gray < 0 )
                        diff_gray = 0;
                    else if( diff_gray >= 0 && diff_gray < 255 ){
                        diff_gray = Math.round(diff_gray);
                    }else
                        diff_gray = 255;
                    byteBuffer[index + 0] = (byte) diff_gray;
                }

                if ( (y + 1) < (height) && ( (x + 1) < (width) ) ) {
                    index = 4 * (((y + 1) * width) + (x + 1));
                    double diff_gray = (byteBuffer[index + 0] & 0xff);
                    diff_gray += diff * MATRIX16;

                    if( diff_gray < 0 )
                        diff_gray = 0;
                    else if( diff_gray >= 0 && diff_gray < 255 ){
                        diff_gray = Math.round(diff_gray);
                    }else
                        diff_gray = 255;
                    byteBuffer[index + 0] = (byte) diff_gray;
                }

                // The quantized value is stored only after its error has been spread, and is
                // copied to green and blue so the packers see three equal channels.
                byteBuffer[((y * width) + x) * 4 + 0] = (byte) gray;						// set new value
                byteBuffer[((y * width) + x) * 4 + 1] = byteBuffer[((y * width) + x) * 4 + 0];
                byteBuffer[((y * width) + x) * 4 + 2] = byteBuffer[((y * width) + x) * 4 + 0];
            }
        }
    }

    /**
     * Returns 1 (print) unless all three channels exceed clean * 255 / 100, computed with integer
     * division. Clean 50 gives 127, so a channel of exactly 127 still prints.
     */
    private static byte getMonoDot(byte r, byte g, byte b, int clean){
        byte bit = 0x01;
        int br = (clean * 255) / 100;

        if ( (byte2Int(r) > br) && (byte2Int(g) > br) && (byte2Int( b) > br) ) {
            bit = 0x00;
        }

        return bit;
    }

    /**
     * Packs the RGBA buffer into ESC * 24-dot bands. Each group of 24 rows gets a 5-byte header
     * with the width in low/high bytes, then 3 bytes per column with the top row in the most
     * significant bit, then ESC J 24. A band takes 3 * width + 8 bytes, and rows past height print
     * nothing. Width 384 and height 50 give three bands of 1160 bytes, 3480 in all, with width
     * bytes 128 and 1.
     */
    public static byte[] makeMonoImageData(byte[] byteMap, int width, int height, int clean) {
        int tmpHeight, tmpWidth;
        byte[] monoImageBuffer;
        byte[] SkipData = new byte[24];
        byte dotBit = 0x0;
        int index = 0;

        tmpHeight = height / 24;
        if (height % 24 != 0) {
            tmpHeight += 1;
        }
        tmpWidth =  3 * width + 5 + 3;

        int bufSize = (tmpWidth * tmpHeight);

        monoImageBuffer = new byte[bufSize];

        for (int t = 0; t < height; t += 24) {

            monoImageBuffer[index++] = (byte) 0x1b;
            monoImageBuffer[index++] = (byte) 0x2a;
            monoImageBuffer[index++] = (byte) 0x21;			// 24-dot mode
            monoImageBuffer[index++] = (byte) (width % 256);	// width low byte
            monoImageBuffer[index++] = (byte) (width / 256);	// width high byte

            int pixIndex = 0;

            for (int x = 0; x < width; x++) {

                for (int k = 0; k < 24; k++) {
                    if ((t + k) < height) {
                        pixIndex = (((t + k) * width) + x) * 4;

                        dotBit = getMonoDot(byteMap[ pixIndex + 0], byteMap[ pixIndex + 1], byteMap[ pixIndex + 2], clean);

                        SkipData[k] = dotBit;
                    }else{
                        SkipData[k] = 0;
                    }
                }

                // Each of the three bytes covers eight consecutive rows, the first at 0x80 and the
                // last at 0x01.
                for( int k=0 ; k<3 ; k++ ){
                    byte data = 0x00;
                    byte data1 = 0x00;
                    byte data2 = 0x00;
                    byte data3 = 0x00;
                    byte data4 = 0x00;
                    byte data5 = 0x00;
                    byte data6 = 0x00;
                    byte data7 = 0x00;


                    if ((k * 8 + 0) < 24) {
                        if (SkipData[k*8 + 0] == 1) {
                            data = (byte) 0x80;
                        }
                    }

                    if ((k * 8 + 1) < 24) {
                        if (SkipData[k*8 + 1] == 1) {
                            data1 = (byte) 0x40;
                        }
                    }

                    if ((k * 8 + 2) < 24) {
                        if (SkipData[k*8 + 2] == 1) {
                            data2 = (byte) 0x20;
                        }
                    }

                    if ((k * 8 + 3) < 24) {
                        if (SkipData[k*8 + 3] == 1) {
                            data3 = (byte) 0x10;
                        }
                    }

                    if ((k * 8 + 4) < 24) {
                        if (SkipData[k*8 + 4] == 1) {
                            data4 = (byte) 0x08;
                        }
                    }

                    if ((k * 8 + 5) < 24) {
                        if (SkipData[k*8 + 5] == 1) {
                            data5 = (byte) 0x04;
                        }
                    }

                    if ((k * 8 + 6) < 24) {
                        if (SkipData[k*8 + 6] == 1) {
                            data6 = (byte) 0x02;
                        }
                    }

                    if ((k * 8 + 7) < 24) {
                        if (SkipData[k*8 + 7] == 1) {
                            data7 = (byte) 0x01;
                        }
                    }

                    monoImageBuffer[index++] = (byte) (data | data1 | data2 | data3 | data4 | data5 | data6 | data7);
                }

            }
            monoImageBuffer[index++] = (byte) 0x1B;
            monoImageBuffer[index++] = (byte) 0x4A;		//for adding one more line: ESC J #
            monoImageBuffer[index++] = (byte) 24;
        }

        return monoImageBuffer;
    }

    /**
     * Formats value as 32 binary digits, adding the leading zeros that toBinaryString leaves out,
     * in groups of four each followed by a space. The value 5 gives seven groups of 0000 and then
     * 0101.
     */
    public static String log(int value) {
        String result = "";
        String str = "";

        for (int i = 0; i < Integer.numberOfLeadingZeros(value); i++)
            str += "0";

        result = str + Integer.toBinaryString(value);

        str = "";
        for (int i = 0; i < 32; i += 4)
            str += result.substring(i, i + 4) + " ";

        result = str;

        return result;
    }

    /**
     * Bytes needed for width one-bit dots, rounded up: 384 gives 48 and 385 gives 49.
     */
    public static int bytesOfWidth(int width){
        return width / 8 + (width % 8 == 0  ?  0: 1);
    }

    /**
     * Packs the RGBA buffer into raster rows of bytesOfWidth(width) bytes, most significant bit
     * first, optionally behind the 8-byte GS v 0 header carrying byte width and height in low/high
     * order. A dot is set when clean is 0 or any channel is below clean * 255 / 100. Unlike
     * getMonoDot, a channel equal to the threshold does not print.
     */
    public static byte[] makeMonoGsvData(byte[] piexBuffer, int width, int height, int clean, boolean isMakeHeader) {

        int headerLen = 8;
        int bytesWidth = 0;

        bytesWidth = bytesOfWidth(width);

        byte[] gsvBuffer = new byte[ isMakeHeader? headerLen + (bytesWidth * height) : (bytesWidth * height) ];
        if (isMakeHeader) {
            int index = 0;
            gsvBuffer[index++] = (byte) 0x1D;
            gsvBuffer[index++] = (byte) 0x76;
            gsvBuffer[index++] = (byte) 0x30;
            gsvBuffer[index++] = (byte) 0;
            gsvBuffer[index++] = (byte) (bytesWidth % 256);
            gsvBuffer[index++] = (byte) (bytesWidth / 256);
            gsvBuffer[index++] = (byte) (height % 256);
            gsvBuffer[index++] = (byte) (height / 256);
        }

        int dotCount = 0;
        int index = isMakeHeader ? headerLen : 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                int pixIndex = (((j * width) + i) * 4);
                int R = 0, G = 0, B = 0;
                R = byte2Int(piexBuffer[pixIndex+0]);
                G = byte2Int(piexBuffer[pixIndex+1]);
                B = byte2Int(piexBuffer[pixIndex+2]);

                byte dotbit = 0;

                int br = ((int)((clean * 255.0) / 100.0));
                if( clean == 0 || !( (R >= br && G >= br && B >= br) ) ){
                    dotbit = 1;
                }

                // Adding the shifted bit is the same as setting it, since the array starts zeroed
                // and each bit is touched once. i % 8 gives the right bit within the byte because
                // every row starts on a byte boundary.
                gsvBuffer[index] = (byte) (byte2Int(gsvBuffer[index]) + (dotbit << (7 - (i % 8))));

                if (dotCount == 7) {
                    dotCount = 0;
                    index++;
                } else {
                    dotCount++;
                }
            }

            // Starts the next row on a fresh byte when the width is not a multiple of 8, with the
            // bit count restarted for that row.
            if (dotCount != 0) {
                index++;
                dotCount = 0;
            }
        }

        return gsvBuffer;
    }

    /**
     * Writes the bitmap as PNG to strFilePath + filename joined with no separator, so the
     * directory string needs its own trailing separator. The quality argument has no effect for
     * PNG. Failures are printed rather than thrown, and the stream is closed in finally.
     */
    public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {

        File dirPath = new File(strFilePath);
        if( !dirPath.exists() ){
            dirPath.mkdirs();
        }

        File file = new File(strFilePath + filename);

        FileOutputStream out = null;

        try {

            file.createNewFile();

            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            try {

                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

    }
}
