package com.bixolon.labelprinter.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * A printer code table under its own name. Encoding and decoding are handed on to the JDK's
 * charset of the same table, so unmappable characters become that charset's replacement ('?').
 */
abstract class PrinterCharset extends Charset {

	private final Charset mTable;

	PrinterCharset(String canonicalName, String jdkCharsetName) {
		// There are no aliases. An illegal canonical name would make the Charset constructor
		// throw.
		super(canonicalName, null);
		// Charset.forName throws an unsupported-charset exception here if the JDK lacks the table.
		mTable = Charset.forName(jdkCharsetName);
	}

	@Override
	public boolean contains(Charset cs) {
		// This charset contains itself and everything the JDK table contains.
		return equals(cs) || mTable.contains(cs);
	}

	@Override
	public CharsetDecoder newDecoder() {
		return mTable.newDecoder();
	}

	@Override
	public CharsetEncoder newEncoder() {
		return mTable.newEncoder();
	}
}
