package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1253 (Greek), the JDK's windows-1253.
 */
public class Windows1253 extends PrinterCharset {
	public Windows1253() {
		// Registered under its own name, while encoding and decoding go to windows-1253.
		super("x-bixolon-Windows1253", "windows-1253");
	}
}
