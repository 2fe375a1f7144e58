package com.bixolon.labelprinter.charset;

/**
 * Code page 437 (USA), the JDK's IBM437.
 */
public class Cp437 extends PrinterCharset {
	public Cp437() {
		// Registered under its own name, while encoding and decoding go to IBM437.
		super("x-bixolon-Cp437", "IBM437");
	}
}
