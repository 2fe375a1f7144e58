package com.bixolon.labelprinter.charset;

/**
 * Code page 863 (Canadian French), the JDK's IBM863.
 */
public class Cp863 extends PrinterCharset {
	public Cp863() {
		// Registered under its own name, while encoding and decoding go to IBM863.
		super("x-bixolon-Cp863", "IBM863");
	}
}
