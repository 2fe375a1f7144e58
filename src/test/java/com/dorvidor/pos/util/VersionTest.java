/*
 * Checks that Version compares dotted parts as numbers (so 9 < 10 in 1.9.9 against 1.10) with
 * missing trailing parts counting as zero, and that malformed or null text raises
 * IllegalArgumentException.
 */
package com.dorvidor.pos.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class VersionTest {

    @Test
    public void comparesDottedPartsAsNumbersWithMissingPartsAsZero() {
        assertTrue(new Version("1.9.9").compareTo(new Version("1.10")) < 0);
        assertTrue(new Version("2.0.1").compareTo(new Version("2")) > 0);
        assertEquals(0, new Version("1.0.0").compareTo(new Version("1")));
    }

    @Test
    public void rejectsTextThatIsNotAVersion() {
        for (String text : new String[]{"", "1.0-beta", "v1.2", "1..2", null}) {
            try {
                new Version(text);
                // fail throws an AssertionError, which the IllegalArgumentException catch below
                // does not swallow, so accepted text fails the test.
                fail("accepted " + text);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
