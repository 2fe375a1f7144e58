/*
 * Renders HTML to bitmaps for printing and builds PNG data URIs of QR codes and barcodes.
 * getContent reads a raw resource as UTF-8 text, and getTemplate compiles that text with one
 * shared Handlebars instance. The paper-width overload of html2bitmap picks a render width and
 * passes the HTML to an off-screen WebView through Html2Bitmap, then scales 80 mm output. The QR
 * and barcode helpers draw a bitmap, compress it to PNG and Base64-encode it into a data URI
 * string.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.RawRes;

import com.github.jknack.handlebars.Handlebars;
import com.github.jknack.handlebars.Template;
import com.github.jknack.handlebars.cache.HighConcurrencyTemplateCache;
import com.izettle.html2bitmap.Html2Bitmap;
import com.izettle.html2bitmap.content.WebViewContent;
import com.dorvidor.rn.printer.modelparser.bitmap.BitmapDrawParser;
import com.dorvidor.rn.printer.printer.PrinterPaperWidth;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import timber.log.Timber;

public class Html2BitmapUtil {

    /**
     * Used as both the measure delay and the screenshot delay on every render.
     */
    private static final int HTML2BITMAP_DELAY = 50;
    /**
     * Passed as the Html2Bitmap timeout for each render.
     */
    private static final long HTML2BITMAP_TIMEOUT = 10;

    /**
     * One instance is shared by all callers. HighConcurrencyTemplateCache keeps compiled templates
     * in a cache meant for concurrent access.
     */
    private static Handlebars handlebars = new Handlebars().with(new HighConcurrencyTemplateCache());

    /**
     * Compiles the whole resource text as an inline template. If compileInline throws IOException,
     * the stack trace is printed and null is returned.
     */
    public static Template getTemplate(Context context, @RawRes int resourceId) {
        Template template = null;
        try {
            String templateString = getContent(context, resourceId);
            template = handlebars.compileInline(templateString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return template;
    }

    public static Bitmap html2bitmap(Context context, String html, PrinterPaperWidth printerPaperWidth) {
        // Print25 renders 250 px wide and every other width renders 380 px. Only Print80 is then
        // scaled to fit 580 px, for example a 380 px render widened to 580.
        Bitmap originalBitmap = html2bitmap(context, html, (printerPaperWidth == PrinterPaperWidth.Print25 ? 250 : 380));
        if (originalBitmap != null && printerPaperWidth == PrinterPaperWidth.Print80) {
            return BitmapScaler.scaleToFitWidth(originalBitmap, 580);
        }
        return originalBitmap;
    }

    /**
     * Text zoom is fixed at 100 so the system font-size setting does not change the WebView layout
     * or the bitmap.
     */
    public static Bitmap html2bitmap(Context context, String html, int width) {
        return new Html2Bitmap.Builder()
                .setContext(context)
                .setTimeout(HTML2BITMAP_TIMEOUT)
                .setMeasureDelay(HTML2BITMAP_DELAY)
                .setScreenshotDelay(HTML2BITMAP_DELAY)
                .setTextZoom(100)
                .setBitmapWidth(width)
                .setContent(WebViewContent.html(html))
                .build()
                .getBitmap();
    }

    public static String generateQRBase64(String data, PrinterPaperWidth printerPaperWidth) {
        // The QR code is square: Print58 gives 400 / 2 = 200 px per side, and any other width
        // gives 580 / 2 = 290 px.
        int imgWidth = (printerPaperWidth == PrinterPaperWidth.Print58 ? 400 : 580) / 2;
        int imgHeight = imgWidth;

        return generateQRBase64(data, imgWidth, imgHeight);
    }

    public static String generateQRBase64(String data, int imgWidth, int imgHeight) {
        Timber.d(data);
        Bitmap qrCode = BitmapDrawParser.generateQRBitmap(
          data,
          imgWidth,
          imgHeight);
        Timber.d("generateQRBase64: bitmap width:%s, height:%s", qrCode.getWidth(), qrCode.getHeight());
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        qrCode.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Recycling after the bytes are copied frees the pixel memory; the bitmap must not be used
        // again.
        qrCode.recycle();
        // The data-URI prefix lets the result go straight into an img src. Base64.DEFAULT also
        // inserts line breaks into long output.
        return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static String generateBarCodeBase64(String data, PrinterPaperWidth printerPaperWidth) {
        // The barcode spans the full render width, 400 px for Print58 and 580 px otherwise, at a
        // fixed height of 90 px.
        int imgWidth = (printerPaperWidth == PrinterPaperWidth.Print58 ? 400 : 580);
        int imgHeight = 90;
        return generateBarCodeBase64(data, imgWidth, imgHeight);
    }

    public static String generateBarCodeBase64(String data, int imgWidth, int imgHeight) {
        Timber.d(data);
        Bitmap barCode = BitmapDrawParser.generateBarcodeBitmap(
          data,
          imgWidth,
          imgHeight);
        // A null bitmap makes this method return an empty string instead of a data URI.
        if (barCode != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            barCode.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            barCode.recycle();
            return "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return "";
    }

    /**
     * Each line is rejoined with '\n', so non-empty output always ends with a newline and '\r\n'
     * endings become '\n'. A read error stops the loop and returns the text read so far.
     */
    public static String getContent(Context context, @RawRes int resourceId) {
        InputStream is = context.getResources().openRawResource(resourceId);
        InputStreamReader in = null;
        try {
            in = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
            BufferedReader buffreader = new BufferedReader(in);
        String line;
        StringBuffer text = new StringBuffer();
        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

}
