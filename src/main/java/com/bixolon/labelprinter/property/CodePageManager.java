/*
 * Converts between Java strings and printer byte encodings, chosen by a numeric code-table index
 * and, in one overload, a font number. Both `getBytes` overloads and `getStrings` use the same
 * 0..22 numbering of single-byte code pages, so a table number used to encode also decodes. The
 * two encoders differ in how they handle values outside that range: one picks a multi-byte
 * encoding from the default locale, and the other falls back to Windows-1252. The class keeps no
 * state; every call builds a fresh charset instance.
 */
package com.bixolon.labelprinter.property;

import com.bixolon.labelprinter.charset.Cp437;
import com.bixolon.labelprinter.charset.Cp737;
import com.bixolon.labelprinter.charset.Cp775;
import com.bixolon.labelprinter.charset.Cp850;
import com.bixolon.labelprinter.charset.Cp852;
import com.bixolon.labelprinter.charset.Cp855;
import com.bixolon.labelprinter.charset.Cp857;
import com.bixolon.labelprinter.charset.Cp858;
import com.bixolon.labelprinter.charset.Cp860;
import com.bixolon.labelprinter.charset.Cp862;
import com.bixolon.labelprinter.charset.Cp863;
import com.bixolon.labelprinter.charset.Cp864;
import com.bixolon.labelprinter.charset.Cp865;
import com.bixolon.labelprinter.charset.Cp865AndWindows1252;
import com.bixolon.labelprinter.charset.Cp866;
import com.bixolon.labelprinter.charset.Cp928;
import com.bixolon.labelprinter.charset.Windows1250;
import com.bixolon.labelprinter.charset.Windows1251;
import com.bixolon.labelprinter.charset.Windows1252;
import com.bixolon.labelprinter.charset.Windows1253;
import com.bixolon.labelprinter.charset.Windows1254;
import com.bixolon.labelprinter.charset.Windows1255;
import com.bixolon.labelprinter.charset.Windows1257;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class CodePageManager {

	/**
	 * Double-byte font identifiers. All four values lie outside 0..22, so passing one of them as
	 * `codeTable` to `getBytes(String, int)` lands in its locale-based default branch.
	 */
	public static final byte DOUBLE_BYTE_FONT_KOREAN = 124;
	public static final byte DOUBLE_BYTE_FONT_CHINESE_BIG5 = 125;
	public static final byte DOUBLE_BYTE_FONT_CHINESE_GB2312 = 126;
	public static final byte DOUBLE_BYTE_FONT_JAPANESE = 127;
	
	/**
	 * Encodes `str` with the code page numbered `codeTable`. A null `str` throws
	 * NullPointerException in every branch.
	 */
	public static byte[] getBytes(String str, int codeTable) {
		
        byte[] data;
        switch(codeTable) {
	    	// `String.getBytes(Charset)` never throws for unmappable characters; it substitutes
	    	// the charset's replacement bytes. For example, with table 0 a character missing from
	    	// the page still yields one replacement byte.
	    	case 0: data = str.getBytes(new Cp437()); break;
	    	case 1: data = str.getBytes(new Cp850()); break;
	    	case 2: data = str.getBytes(new Cp852()); break;
	    	case 3: data = str.getBytes(new Cp860()); break;
			case 4: data = str.getBytes(new Cp863()); break;
			case 5: data = str.getBytes(new Cp865()); break;
			case 6: data = str.getBytes(new Windows1252()); break;
			case 7: data = str.getBytes(new Cp865AndWindows1252()); break;
			case 8: data = str.getBytes(new Cp857()); break;
			case 9: data = str.getBytes(new Cp737()); break;
			case 10: data = str.getBytes(new Windows1250()); break;
			case 11: data = str.getBytes(new Windows1253()); break;
			case 12: data = str.getBytes(new Windows1254()); break;
			case 13: data = str.getBytes(new Cp855()); break;
			case 14: data = str.getBytes(new Cp862()); break;
			case 15: data = str.getBytes(new Cp866()); break;
			case 16: data = str.getBytes(new Windows1251()); break;
			case 17: data = str.getBytes(new Windows1255()); break;
			case 18: data = str.getBytes(new Cp928()); break;
			case 19: data = str.getBytes(new Cp864()); break;
			case 20: data = str.getBytes(new Cp775()); break;
			case 21: data = str.getBytes(new Windows1257()); break;
			case 22: data = str.getBytes(new Cp858()); break;
	    	// Reached by any value outside 0..22, including negatives and 124..127. The encoding
	    	// then depends on the device locale rather than the requested table.
	    	default:
	    		Locale locale = Locale.getDefault();
	    		String language = locale.getLanguage();
	    		String country = locale.getCountry();
	    		try {
	        		// Korea
	    	        if (language.equals(new Locale("ko").getLanguage())) {
	    	        	data = str.getBytes("EUC_KR");
	    	        // Japan
	    	        } else if (language.equals(new Locale("ja").getLanguage())) {
	    	        	data = str.getBytes("SHIFT_JIS");
	    	        // PRC, SG, TW
	    	        } else if (language.equals(new Locale("zh").getLanguage())) {
	    	        	// Chinese locales split on country only. For example, zh-CN gives EUC_CN,
	    	        	// while zh-TW or zh-SG gives GB2312.
	    	        	if (country.equals("CN")) { 
	    	        		data = str.getBytes("EUC_CN");
	    	        	} else {
	    	        		data = str.getBytes("GB2312");
	    	        	}
	    	        } else {
	    	        	// For any other language, the no-argument `getBytes()` uses the platform
	    	        	// default charset.
	    	        	data = str.getBytes(); 
	    	        }
	    		} catch (UnsupportedEncodingException e) {
	    	    	e.printStackTrace();
	    	    	data = str.getBytes();
	    	    }
	    	    break; 
        }
        return data;
	}
	
	/**
	 * Encodes `str` using `font` first, and `codeTable` only when `font` is 0. Fonts 1, 2 and 3
	 * use the Korean, Chinese and Japanese multi-byte encodings.
	 */
	public static byte[] getBytes(String str, int codeTable, int font) {

        // Only `font` values 0 to 3 assign `data`, so any other font returns null.
        byte[] data = null;
        try {
	        if (font == 0) {
	            switch(codeTable) {
			    	case 0: data = str.getBytes(new Cp437()); break;
			    	case 1: data = str.getBytes(new Cp850()); break;
			    	case 2: data = str.getBytes(new Cp852()); break;
			    	case 3: data = str.getBytes(new Cp860()); break;
					case 4: data = str.getBytes(new Cp863()); break;
					case 5: data = str.getBytes(new Cp865()); break;
					case 6: data = str.getBytes(new Windows1252()); break;
					case 7: data = str.getBytes(new Cp865AndWindows1252()); break;
					case 8: data = str.getBytes(new Cp857()); break;
					case 9: data = str.getBytes(new Cp737()); break;
					case 10: data = str.getBytes(new Windows1250()); break;
					case 11: data = str.getBytes(new Windows1253()); break;
					case 12: data = str.getBytes(new Windows1254()); break;
					case 13: data = str.getBytes(new Cp855()); break;
					case 14: data = str.getBytes(new Cp862()); break;
					case 15: data = str.getBytes(new Cp866()); break;
					case 16: data = str.getBytes(new Windows1251()); break;
					case 17: data = str.getBytes(new Windows1255()); break;
					case 18: data = str.getBytes(new Cp928()); break;
					case 19: data = str.getBytes(new Cp864()); break;
					case 20: data = str.getBytes(new Cp775()); break;
					case 21: data = str.getBytes(new Windows1257()); break;
					case 22: data = str.getBytes(new Cp858()); break;
			    	// Out-of-range tables here use Windows-1252, unlike the locale-based fallback
			    	// in the two-argument overload.
			    	default: data = str.getBytes(new Windows1252()); break; 
		        } 
			} else if (font == 1) {
				data = str.getBytes("EUC_KR");
			} else if (font == 2) {
				// Font 2 checks only the country, not the language. For example, a locale with
				// country CN gives EUC_CN whatever its language.
				Locale locale = Locale.getDefault();
				String country = locale.getCountry();
				if (country.equals("CN")) { 
    	        	data = str.getBytes("EUC_CN");
    	        } else {
    	        	data = str.getBytes("GB2312"); 
    	        }
			} else if (font == 3) {
				data = str.getBytes("SHIFT_JIS");
			}
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        	data = str.getBytes();
        }
        return data;
	}
	
	/**
	 * Decodes printer bytes with the same table numbering as `getBytes`. Undecodable bytes become
	 * replacement characters rather than throwing.
	 */
	public static String getStrings(byte[] data, int codeTable) {
		
		String strings;
		
		switch(codeTable) {
			
			case 0: strings = new String(data, new Cp437()); break;
			case 1: strings = new String(data, new Cp850()); break;
			case 2: strings = new String(data, new Cp852()); break;
			case 3: strings = new String(data, new Cp860()); break;
			case 4: strings = new String(data, new Cp863()); break;
			case 5: strings = new String(data, new Cp865()); break;
			case 6: strings = new String(data, new Windows1252()); break;
			case 7: strings = new String(data, new Cp865AndWindows1252()); break;
			case 8: strings = new String(data, new Cp857()); break;
			case 9: strings = new String(data, new Cp737()); break;
			case 10: strings = new String(data, new Windows1250()); break;
			case 11: strings = new String(data, new Windows1253()); break;
			case 12: strings = new String(data, new Windows1254()); break;
			case 13: strings = new String(data, new Cp855()); break;
			case 14: strings = new String(data, new Cp862()); break;
			case 15: strings = new String(data, new Cp866()); break;
			case 16: strings = new String(data, new Windows1251()); break;
			case 17: strings = new String(data, new Windows1255()); break;
			case 18: strings = new String(data, new Cp928()); break;			
			case 19: strings = new String(data, new Cp864()); break;
			case 20: strings = new String(data, new Cp775()); break;
			case 21: strings = new String(data, new Windows1257()); break;
			case 22: strings = new String(data, new Cp858()); break;
			
			// Out-of-range tables decode as CP437, which differs from both encoders' fallbacks.
			// Text encoded with an unknown table may therefore not decode back to the same string.
			default: strings = new String(data, new Cp437()); break;
			
		}
		return strings;
	}
}
