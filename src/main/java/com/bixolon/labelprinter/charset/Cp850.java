package com.bixolon.labelprinter.charset;

/**
 * Code page 850 (Latin 1), the JDK's IBM850.
 */
public class Cp850 extends PrinterCharset {
	public Cp850() {
		// Registered under its own name, while encoding and decoding go to IBM850.
		super("x-bixolon-Cp850", "IBM850");
	}
}
