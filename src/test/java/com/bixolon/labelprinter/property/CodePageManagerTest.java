/*
 * Round-trips text through CodePageManager's numbered code tables and pins some known byte
 * positions. Each test string uses letters that its table can encode, so one char becomes one byte
 * and decodes back unchanged.
 */
package com.bixolon.labelprinter.property;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodePageManagerTest {

    /** Each table's own letters go to single bytes and come back unchanged. */
    @Test
    public void textRoundTripsThroughEachCodeTable() {
        // The array index is the table number, so the 23 strings cover tables 0 to 22; a string's
        // position must not change.
        String[] texts = {
                "Ça été", "Ærø ÿ", "Łódź", "Ação", "Québec", "Æblegrød", "Café €", "Smørrebrød", "Işık", "Αθήνα",
                "Żółw", "Αθήνα €", "Işık €", "Жизнь", "שלום", "Жизнь", "Жизнь €", "שלום ₪", "Αθήνα", "ﺱﻼﻡ ١٢", "Ąžuolas", "Ąžuolas €", "Café €"};
        for (int table = 0; table < texts.length; table++) {
            byte[] bytes = CodePageManager.getBytes(texts[table], table);
            // Every char here is a single UTF-16 unit, so equal lengths mean exactly one byte per
            // char.
            assertEquals("table " + table, texts[table].length(), bytes.length);
            assertEquals("table " + table, texts[table], CodePageManager.getStrings(bytes, table));
            // The three-argument form with 0 must give the same bytes as the two-argument form.
            assertArrayEquals("table " + table, bytes, CodePageManager.getBytes(texts[table], table, 0));
        }
    }

    @Test
    public void tablesUseThePrinterPositions() {
        // The same é lands at 0x82 in table 0 and at 0xE9 in table 6, so the table number decides
        // the byte.
        assertArrayEquals(new byte[]{(byte) 0x82}, CodePageManager.getBytes("é", 0));
        assertArrayEquals(new byte[]{(byte) 0xE9}, CodePageManager.getBytes("é", 6));
        assertArrayEquals(new byte[]{(byte) 0xD5}, CodePageManager.getBytes("€", 22));
        // table 18 decodes Greek ELOT 928; unknown tables decode as CP437; unmappable text becomes '?'
        assertEquals("αβ", CodePageManager.getStrings(new byte[]{(byte) 0xE1, (byte) 0xE2}, 18));
        assertEquals("é", CodePageManager.getStrings(new byte[]{(byte) 0x82}, 99));
        assertEquals("?", CodePageManager.getStrings(CodePageManager.getBytes("Ж", 0), 0));
    }
}
