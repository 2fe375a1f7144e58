/*
 * Checks a dotted number string once, at construction, and orders two versions part by part as
 * numbers.
 */
package com.dorvidor.pos.util;

/**
 * A dotted version such as "1.10.2"; parts are compared as numbers and missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final String version;

    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }
        // "1", "1.10.2" and "01.2" pass; "", "1.", ".1" and "1.a" throw.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format: " + version);
        }
        this.version = version;
    }

    @Override
    public int compareTo(Version that) {
        String[] thisParts = this.version.split("\\.");
        String[] thatParts = that.version.split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            // "1.10" against "1.9.5" compares 10 with 9 and returns 1; "1.0" equals "1" and "01"
            // equals "1"; a part too long for a long passes the pattern but makes compareTo throw
            // NumberFormatException.
            long thisPart = i < thisParts.length ? Long.parseLong(thisParts[i]) : 0;
            long thatPart = i < thatParts.length ? Long.parseLong(thatParts[i]) : 0;
            if (thisPart != thatPart) {
                return thisPart < thatPart ? -1 : 1;
            }
        }
        return 0;
    }
}
