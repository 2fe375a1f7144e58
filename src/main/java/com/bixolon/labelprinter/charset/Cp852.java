package com.bixolon.labelprinter.charset;

/**
 * Code page 852 (Latin 2), the JDK's IBM852.
 */
public class Cp852 extends PrinterCharset {
	public Cp852() {
		// Registered under its own name, while encoding and decoding go to IBM852.
		super("x-bixolon-Cp852", "IBM852");
	}
}
