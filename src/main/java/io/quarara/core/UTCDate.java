/*
 * Formats the current time and parses timestamps as ISO-8601 with milliseconds and a literal Z,
 * sharing one US-locale formatter whose time zone is set to UTC before each use.
 */
package io.quarara.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class UTCDate {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static String now() {
        Date d = new Date();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(d);
    }

    static Date parse(String datetime) {
        try {
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.parse(datetime);
        } catch (ParseException ex) {
            // Text that does not match the pattern yields null instead of an exception.
            return null;
        }
    }
}
