/*
 * Holds public static string constants for cash back, named for an AES-256 key and for text above
 * and under a QR code.
 */
package com.dorvidor.eposprinter.utils;

/**
 * Util class for cash back
 */
public class CashBackUtil {
  public static final String AES256_ENCODE_KEY = "AES256_KEY_PLACEHOLDER";
  public static final String CASH_BACK_TEXT_ABOVE_QR = "CASH_BACK_TEXT_ABOVE_QR_SINCE_229";
  public static final String CASH_BACK_TEXT_UNDER_QR = "CASH_BACK_TEXT_UNDER_QR_SINCE_229";
}
