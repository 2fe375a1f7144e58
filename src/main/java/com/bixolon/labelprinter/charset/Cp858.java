package com.bixolon.labelprinter.charset;

/**
 * Code page 858 (Latin 1 with the euro sign), the JDK's IBM00858.
 */
public class Cp858 extends PrinterCharset {
	public Cp858() {
		// Registered under its own name, while encoding and decoding go to IBM00858.
		super("x-bixolon-Cp858", "IBM00858");
	}
}
