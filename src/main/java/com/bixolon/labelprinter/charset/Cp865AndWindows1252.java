package com.bixolon.labelprinter.charset;

/**
 * Code table 7, CP865 and WCP1252 combined (European). The JDK has no such table. The
 * JDK's windows-1252 is used: it holds every letter of CP865 (the Nordic Æ, Ø, Å included) and the
 * rest of Western Europe's, which is what the combined table is chosen for, while CP865's own
 * positions would decode 1252 text wrongly.
 */
public class Cp865AndWindows1252 extends PrinterCharset {
	public Cp865AndWindows1252() {
		// Both the encoder and the decoder come from windows-1252, so CP865's own byte positions
		// are never used.
		super("x-bixolon-Cp865AndWindows1252", "windows-1252");
	}
}
