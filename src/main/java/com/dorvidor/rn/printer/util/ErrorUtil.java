/*
 * Defines the integer result codes used by the printer module and maps each one to a localized
 * message taken from the app's string resources. Codes are grouped by value: 101xx for printing,
 * 102xx for printer search, 104xx for the cash drawer, 105xx for the buzzer, and 106xx for
 * timeouts and general printer, drawer and buzzer failures. getErrorMessage picks a resource id
 * with a switch and reads it through the given Context, so a Context is needed for every lookup.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;

import com.dorvidor.rn.printer.R;

public class ErrorUtil {

    /**
     * SUCCESS and ERROR are the generic results; ERROR has no case in the switch, so its message
     * comes from the default branch.
     */
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;

    public static final int Printer_SERVICE_BINDER_NULL = 10001;

    public static final int Printer_ID_NULL = 100002;
    public static final int Printer_Business_Type_NULL = 100003;

    public static final int PRINTING_PARAMS_ERROR = 10101;
    public static final int PRINTING_OCCURRED_ERROR = 10110;

    public static final int OPEN_DRAWER_PARAMS_ERROR = 10401;
    public static final int OPEN_DRAWER_ERROR = 10410;

    public static final int BUZZ_PARAMS_ERROR = 10501;
    public static final int BUZZ_OCCURRED_ERROR = 10510;

    public static final int PRINTER_SEARCH_ERROR = 10210;
    public static final int PRINTER_SEARCH_TIMEOUT = 10211;

    public static final int PRINTER_TIMEOUT = 10610;
    public static final int PRINTER_CONNECTION_TIMEOUT = 10611;
    public static final int PRINTER_PRINTING_TIMEOUT = 10612;

    public static final int CASH_DRAWER_ERROR = 10613;
    public static final int SUNMI_SERVICE_NULL = 10614;

    public static final int PRINTER_UNKNOWN_ERROR = 10615;
    public static final int PRINTER_PRINTING_ERROR = 10616;
    public static final int PRINTER_CONNECTION_ERROR = 10617;

    public static final int CASH_DRAWER_TIMEOUT = 10618;

    public static final int BUZZ_TIMEOUT = 10619;
    public static final int BUZZ_ERROR = 10620;

    public static String getErrorMessage(int errCode, Context context) {
        int resId;
        // Several codes share one message, so callers that need to tell them apart must compare
        // the code rather than the text.
        switch (errCode) {
            case SUCCESS:
                resId = R.string.Success;
                break;
            case Printer_SERVICE_BINDER_NULL:
                resId = R.string.Printer_Service_Binder_Null;
                break;
            case Printer_ID_NULL:
                resId = R.string.Printer_ID_Null;
                break;
            case Printer_Business_Type_NULL:
                resId = R.string.Printer_Business_Type_Null;
                break;
            case PRINTING_PARAMS_ERROR:
                resId = R.string.Printing_Params_Error;
                break;
            case PRINTING_OCCURRED_ERROR:
                resId = R.string.Printing_Occurred_Error;
                break;
            case OPEN_DRAWER_PARAMS_ERROR:
                resId = R.string.Open_Drawer_Params_Error;
                break;
            case OPEN_DRAWER_ERROR:
                resId = R.string.Open_Drawer_Error;
                break;
            case BUZZ_PARAMS_ERROR:
                resId = R.string.Buzz_Params_Error;
                break;
            case BUZZ_OCCURRED_ERROR:
                resId = R.string.Buzz_Occurred_Error;
                break;
            case PRINTER_SEARCH_ERROR:
                resId = R.string.Printer_Search_Error;
                break;
            case PRINTER_SEARCH_TIMEOUT:
                resId = R.string.Printer_Search_Timeout;
                break;
            // The general timeout and the printing timeout fall through to the same
            // Printer_Timeout text, while the connection timeout has its own.
            case PRINTER_TIMEOUT:
            case PRINTER_PRINTING_TIMEOUT:
                resId = R.string.Printer_Timeout;
                break;
            case PRINTER_CONNECTION_TIMEOUT:
                resId = R.string.Printer_Connection_Timeout;
                break;
            // CASH_DRAWER_ERROR reuses the Open_Drawer_Error text, the same message
            // OPEN_DRAWER_ERROR gets.
            case CASH_DRAWER_ERROR:
                resId = R.string.Open_Drawer_Error;
                break;
            case SUNMI_SERVICE_NULL:
                resId = R.string.SunMi_Printer_Service_Null;
                break;
            case PRINTER_UNKNOWN_ERROR:
                resId = R.string.Printer_Unknown_Error;
                break;
            case PRINTER_PRINTING_ERROR:
                resId = R.string.Printer_Printing_Error;
                break;
            case PRINTER_CONNECTION_ERROR:
                resId = R.string.Printer_Connection_Error;
                break;
            case CASH_DRAWER_TIMEOUT:
                resId = R.string.Open_Drawer_Timeout;
                break;
            case BUZZ_TIMEOUT:
                resId = R.string.Buzz_Timeout;
                break;
            // BUZZ_ERROR reuses the Buzz_Occurred_Error text, the same message BUZZ_OCCURRED_ERROR
            // gets.
            case BUZZ_ERROR:
                resId = R.string.Buzz_Occurred_Error;
                break;
            // Any code not listed above, for example ERROR (1), gets the R.string.Null text.
            default:
                resId = R.string.Null;
        }
        // The text comes from the Context's resources, so it follows the locale of that Context's
        // configuration.
        return context.getResources().getString(resId);
    }

}
