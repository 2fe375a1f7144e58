package com.bixolon.labelprinter.charset;

/**
 * Code page 857 (Turkish), the JDK's IBM857.
 */
public class Cp857 extends PrinterCharset {
	public Cp857() {
		// Registered under its own name, while encoding and decoding go to IBM857.
		super("x-bixolon-Cp857", "IBM857");
	}
}
