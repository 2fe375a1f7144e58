package com.bixolon.labelprinter.charset;

/**
 * Code page 775 (Baltic), the JDK's IBM775.
 */
public class Cp775 extends PrinterCharset {
	public Cp775() {
		// Registered under its own name, while encoding and decoding go to IBM775.
		super("x-bixolon-Cp775", "IBM775");
	}
}
