package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1257 (Baltic), the JDK's windows-1257.
 */
public class Windows1257 extends PrinterCharset {
	public Windows1257() {
		// Registered under its own name, while encoding and decoding go to windows-1257.
		super("x-bixolon-Windows1257", "windows-1257");
	}
}
