package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1250 (Latin 2), the JDK's windows-1250.
 */
public class Windows1250 extends PrinterCharset {
	public Windows1250() {
		// Registered under its own name, while encoding and decoding go to windows-1250.
		super("x-bixolon-Windows1250", "windows-1250");
	}
}
