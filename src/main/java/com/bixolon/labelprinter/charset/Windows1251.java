package com.bixolon.labelprinter.charset;

/**
 * Windows code page 1251 (Cyrillic), the JDK's windows-1251.
 */
public class Windows1251 extends PrinterCharset {
	public Windows1251() {
		// Registered under its own name, while encoding and decoding go to windows-1251.
		super("x-bixolon-Windows1251", "windows-1251");
	}
}
