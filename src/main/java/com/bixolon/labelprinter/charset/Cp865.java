package com.bixolon.labelprinter.charset;

/**
 * Code page 865 (Nordic), the JDK's IBM865.
 */
public class Cp865 extends PrinterCharset {
	public Cp865() {
		// Registered under its own name, while encoding and decoding go to IBM865.
		super("x-bixolon-Cp865", "IBM865");
	}
}
