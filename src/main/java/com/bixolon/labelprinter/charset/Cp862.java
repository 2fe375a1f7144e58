package com.bixolon.labelprinter.charset;

/**
 * Code page 862 (Hebrew), the JDK's IBM862.
 */
public class Cp862 extends PrinterCharset {
	public Cp862() {
		// Registered under its own name, while encoding and decoding go to IBM862.
		super("x-bixolon-Cp862", "IBM862");
	}
}
