package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1255 (Hebrew), the JDK's windows-1255.
 */
public class Windows1255 extends PrinterCharset {
	public Windows1255() {
		// Registered under its own name, while encoding and decoding go to windows-1255.
		super("x-bixolon-Windows1255", "windows-1255");
	}
}
