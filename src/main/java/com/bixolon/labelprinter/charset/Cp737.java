package com.bixolon.labelprinter.charset;

/**
 * Code page 737 (Greek), the JDK's x-IBM737.
 */
public class Cp737 extends PrinterCharset {
	public Cp737() {
		// If the JDK lacks x-IBM737, Charset.forName throws when this is constructed.
		super("x-bixolon-Cp737", "x-IBM737");
	}
}
