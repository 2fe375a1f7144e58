package com.dorvidor.utils;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number formats of the customer display.
 */
public class DecimalFormatUtil {

    /**
     * An amount with grouping and two decimals, half up, e.g. 1234.5 gives "1,234.50". Null gives
     * "0.00".
     */
    public static String formatDouble(Double value) {
        // Locale.US fixes comma grouping and a dot decimal, whatever the device locale.
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Replaces the default HALF_EVEN, so 0.125 gives "0.13", not "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value == null ? 0 : value);
    }

    /**
     * A quantity in the locale of the context's configuration, with as many decimals as it has up
     * to three: 2.0 gives "2" and 1.5 gives "1.5" (or "1,5").
     */
    public static String formatLocalDouble(Context context, double value) {
        NumberFormat format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
        // Minimum fraction digits stay 0 and grouping stays on, e.g. 1234.5678 gives "1,234.568"
        // in English.
        format.setMaximumFractionDigits(3);
        return format.format(value);
    }
}
