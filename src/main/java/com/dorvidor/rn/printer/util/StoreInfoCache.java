/*
 * Keeps a store logo as a file named logo under the cache root and memoizes its decoded Bitmap in
 * a static field. It also offers helpers that write bitmaps or raw bytes under the same root.
 * saveLogo writes the bytes, and getLogo decodes the file once, downsampled by
 * calculateInSampleSize, then keeps returning that Bitmap until deleteLogo or clearLogo drops it.
 * The logo methods are static synchronized, so calls that read or reset cachedBmp share the class
 * lock. saveBitmap and saveBytes2File take no lock.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.ReadableArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class StoreInfoCache {
    private static final String TAG = "StoreInfoCache";
    /**
     * Decoded logo shared by all callers; null means the next getLogo call reads and decodes the
     * file again.
     */
    private static Bitmap cachedBmp;

    /**
     * Prefers the external cache directory and falls back to the app's internal cache directory
     * when external storage is unavailable, so callers may see either root.
     */
    public static String getDefaultSaveRootPath(Context context) {
        String savePath;
        if (context.getExternalCacheDir() != null) {
            savePath = context.getExternalCacheDir().getAbsolutePath();
            Timber.d("Path getExternalCacheDir: %s", savePath);
        } else {
            savePath = context.getCacheDir().getAbsolutePath();
            Timber.d("Path getCacheDir: %s", savePath);
        }
        return savePath;
    }

    /**
     * Only the width is considered. For example, outWidth 1000 and reqWidth 200 give halfWidth
     * 500, and the loop goes 1→2 (500≥200), then 2→4 (250≥200), then stops at 125. It returns 4,
     * giving a decoded width of about 250, still at least 200. A width at or below reqWidth
     * returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth) {
        // Raw width of image
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth) {

            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps
            // the halved width at least as large as the requested width.
            while ((halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Later calls return the cached bitmap as is, so the reqSize of the first successful decode
     * fixes its size. A missing file or any exception yields null, which is not cached, so the
     * next call tries again.
     */
    public synchronized static Bitmap getLogo(Context context, int reqSize) {
        try {
            if (cachedBmp != null) {
                return  cachedBmp;
            }

            String filePath = getDefaultSaveRootPath(context) + File.separator  + "logo";
            File logoFile = new File(filePath);
            if (!logoFile.exists()) {
                return null;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only decode fills outWidth without allocating pixels, which
            // calculateInSampleSize needs before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            options.inSampleSize = calculateInSampleSize(options, reqSize);
            options.inJustDecodeBounds = false;
            cachedBmp = BitmapFactory.decodeFile(filePath, options);
            return  cachedBmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static void clearLogo() {
        if (cachedBmp != null) {
            cachedBmp = null;
        }
    }

    public synchronized static void saveLogo(Context context, ReadableArray array) throws IOException {
        // Each int from the bridge is narrowed to a byte, keeping its low eight bits, so 255
        // becomes -1 and 0 to 255 cover the full byte range.
        byte[] buffData = new byte[array.size()];
        for (int i = 0; i < array.size(); i++) {
            buffData[i] = (byte) array.getInt(i);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getDefaultSaveRootPath(context) + File.separator + "logo");
            // The cache is dropped only after the file opens, so a failed open leaves the old logo
            // cached. After a successful write, the next getLogo decodes the new bytes.
            clearLogo();
            fos.write(buffData);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the cached bitmap too, so getLogo does not keep returning the removed logo.
     */
    public synchronized static void deleteLogo(Context context) {
        clearLogo();
        try {
            String filePath = getDefaultSaveRootPath(context) + File.separator + "logo";
            File logoFile = new File(filePath);
            if (logoFile.exists()) {
                logoFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Context context, Bitmap bt, String fileName,
                                  boolean needRecycle) throws IOException {
        FileOutputStream fos = null;
        try {
            String filePath = getDefaultSaveRootPath(context) + File.separator + fileName;
            Timber.d("Save Bitmap, path: %s", filePath);
            fos = new FileOutputStream(filePath);

            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. The whole image is encoded
            // into memory before any recycling.
            bt.compress(Bitmap.CompressFormat.PNG, 100, bas);
            byte[] btBuf = bas.toByteArray();
            // Recycling happens once the bytes are copied out, so with needRecycle true the
            // caller's bitmap is unusable afterwards, even if the file write then fails.
            if (needRecycle) {
                bt.recycle();
            }
            fos.write(btBuf);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * filePath is relative to the cache root; a failed write is printed and thrown to the caller.
     */
    public static void saveBytes2File(Context context, byte[] bytes, String filePath) throws IOException {
        FileOutputStream fos = null;
        try {
            String path = getDefaultSaveRootPath(context) + File.separator + filePath;
            Timber.d("Save file, path: %s", path);
            fos = new FileOutputStream(path);
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
    }

}
