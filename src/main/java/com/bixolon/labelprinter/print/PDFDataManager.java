/*
 * Both helpers open the file with their own MuPDFCore, query or draw it, and call onDestroy before
 * returning. Rendering draws the whole page into a new ARGB_8888 bitmap matching the page size.
 */
package com.bixolon.labelprinter.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bxl.mupdf.MuPDFCore;

/**
 * Wraps MuPDFCore for page counts and page rendering. A file that fails to open counts 0 pages
 * and gives a null bitmap; each call releases the core it opened.
 */
public class PDFDataManager extends Thread {

    private static final String TAG = "MPosBluetooth";

    public static int getCountPDFPages(Context context, String filePath) {
		try {
		    // A failed class probe is ignored here; a failure to open the document is caught at
		    // the constructor below instead.
		    Class.forName("com.bxl.mupdf.MuPDFCore");
		} catch( ClassNotFoundException | UnsatisfiedLinkError ee ) {
		}
		MuPDFCore core = null;
		int nPages = 0;
		try {
		    core = new MuPDFCore(context, filePath);
		} catch( Exception e ) {
		    return nPages;
		}
        nPages = core.countPages();
        core.onDestroy();
        return nPages;
    }
    
    public static Bitmap getBitmaptoPDFPages(Context context, String filePath, int page) {
		try {
		    Class.forName("com.bxl.mupdf.MuPDFCore");
		} catch( ClassNotFoundException | UnsatisfiedLinkError ee ) {
		}
		MuPDFCore core = null;
		try {
		    core = new MuPDFCore(context, filePath);
		} catch( Exception e ) {
		    return null;
		}
		core.countPages();
		PointF pageSize = core.getPageSize(page);
		// The page size is truncated to whole pixels, and drawPage fills the entire bitmap at that
		// size with no offset.
		int nWidth = (int)pageSize.x;
		int nHeight = (int)pageSize.y;
		Bitmap pdfBit = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);  
		core.drawPage(pdfBit, page, nWidth, nHeight, 0, 0, nWidth, nHeight, core.new Cookie());
		core.onDestroy();
		return pdfBit;
    }
}
