package com.bixolon.labelprinter.charset;

/**
 * Code page 928 (Greek, ELOT 928). The JDK has no Cp928; ELOT 928 is the Greek national
 * standard that ISO 8859-7 was taken from, with the same characters at the same positions, so the
 * JDK's ISO-8859-7 table is used.
 */
public class Cp928 extends PrinterCharset {
	public Cp928() {
		// The name differs from ISO-8859-7, so the two stay separate charsets.
		super("x-bixolon-Cp928", "ISO-8859-7");
	}
}
