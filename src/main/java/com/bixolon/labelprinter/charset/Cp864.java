package com.bixolon.labelprinter.charset;

/**
 * Code page 864 (Arabic), the JDK's IBM864.
 */
public class Cp864 extends PrinterCharset {
	public Cp864() {
		// Registered under its own name, while encoding and decoding go to IBM864.
		super("x-bixolon-Cp864", "IBM864");
	}
}
