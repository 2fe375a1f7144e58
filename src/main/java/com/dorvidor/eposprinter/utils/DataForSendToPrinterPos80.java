package com.dorvidor.eposprinter.utils;

/**
 * ESC/POS commands for 80 mm printers.
 */
public class DataForSendToPrinterPos80 {

    /**
     * GS V m n: with m = 65 or 66 the printer feeds n lines and then cuts; other modes cut at once.
     */
    public static byte[] selectCutPagerModerAndCutPager(int m, int n) {
        // Only modes 65 and 66 take n; for other modes n is not sent.
        if (m == 65 || m == 66) {
            return new byte[]{0x1D, 0x56, (byte) m, (byte) n};
        }
        return new byte[]{0x1D, 0x56, (byte) m};
    }

    /**
     * ESC B n t: the buzzer sounds n times, t*50 ms each.
     */
    public static byte[] printerOrderBuzzingHint(int n, int t) {
        // n and t are cast to byte, so only the low 8 bits of each are sent.
        return new byte[]{0x1B, 0x42, (byte) n, (byte) t};
    }
}
