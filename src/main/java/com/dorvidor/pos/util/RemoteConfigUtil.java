/*
 * Holds only public string constants used as lookup keys, with no behaviour. The two cash-back
 * constants' values differ from their field names by a suffix, so lookups must use the constant,
 * not the field name.
 */
package com.dorvidor.pos.util;

public class RemoteConfigUtil {
    public static final String ANDROID_FORCE_UPDATE = "ANDROID_FORCE_UPDATE";
    public static final String ANDROID_LATEST_VERSION = "ANDROID_LATEST_VERSION";
    public static final String ANDROID_APK_URL = "ANDROID_APK_URL";
    public static final String ANDROID_VERSION_POPUP_NOTES = "ANDROID_VERSION_POPUP_NOTES";
    public static final String CASH_BACK_TEXT_ABOVE_QR = "CASH_BACK_TEXT_ABOVE_QR_SINCE_229";
    public static final String CASH_BACK_TEXT_UNDER_QR = "CASH_BACK_TEXT_UNDER_QR_SINCE_229";
}
