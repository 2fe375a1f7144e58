package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1252 (Latin 1), the JDK's windows-1252.
 */
public class Windows1252 extends PrinterCharset {
	public Windows1252() {
		// Registered under its own name, while encoding and decoding go to windows-1252.
		super("x-bixolon-Windows1252", "windows-1252");
	}
}
