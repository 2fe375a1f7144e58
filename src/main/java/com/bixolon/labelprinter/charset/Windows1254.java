package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1254 (Turkish), the JDK's windows-1254.
 */
public class Windows1254 extends PrinterCharset {
	public Windows1254() {
		// Registered under its own name, while encoding and decoding go to windows-1254.
		super("x-bixolon-Windows1254", "windows-1254");
	}
}
