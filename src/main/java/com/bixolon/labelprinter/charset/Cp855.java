package com.bixolon.labelprinter.charset;

/**
 * Code page 855 (Cyrillic), the JDK's IBM855.
 */
public class Cp855 extends PrinterCharset {
	public Cp855() {
		// Registered under its own name, while encoding and decoding go to IBM855.
		super("x-bixolon-Cp855", "IBM855");
	}
}
