package com.bixolon.labelprinter.charset;

/**
 * Code page 866 (Cyrillic), the JDK's IBM866.
 */
public class Cp866 extends PrinterCharset {
	public Cp866() {
		// Registered under its own name, while encoding and decoding go to IBM866.
		super("x-bixolon-Cp866", "IBM866");
	}
}
