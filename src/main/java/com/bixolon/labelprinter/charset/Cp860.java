package com.bixolon.labelprinter.charset;

/**
 * Code page 860 (Portuguese), the JDK's IBM860.
 */
public class Cp860 extends PrinterCharset {
	public Cp860() {
		// Registered under its own name, while encoding and decoding go to IBM860.
		super("x-bixolon-Cp860", "IBM860");
	}
}
