package com.bixolon.labelprinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bixolon.labelprinter.print.BitmapManager;
import com.bixolon.labelprinter.print.PDFDataManager;
import com.bixolon.labelprinter.print.RunLengthEncoding;
import com.bixolon.labelprinter.property.CodePageManager;
import com.bixolon.labelprinter.service.ServiceManager;
import com.bixolon.labelprinter.utility.Command;

import java.nio.ByteBuffer;

/**
 * 
 * BIXOLON Android SDK
 *
 */
public class BixolonLabelPrinter
{
    public static boolean MESSAGE_CHECKED_MODEL_NAME = false;
	private ServiceManager mServiceManager;
	private Context mContext;
	public static final boolean D = false;
	public static final String TAG = "BixolonLabelPrinter";
	public static final String SDK_VERSION = "V1.2.4";
	//	Message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_LOG = 6;
	public static final int MESSAGE_BLUETOOTH_DEVICE_SET = 7;
	public static final int MESSAGE_USB_DEVICE_SET = 10;
	public static final int MESSAGE_NETWORK_DEVICE_SET = 12;
	public static final int MESSAGE_PRINTER_INCH = 20;
	// Key names used in handler messages
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	public static final String LOG = "log";
	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0; // we're doing nothing
	public static final int STATE_CONNECTING = 1; // now initiating an outgoing connection
	public static final int STATE_CONNECTED = 2; // now connected to a remote device
	// Constants
	public static final int CODE_PAGE_CP437_USA = 0;
	public static final int CODE_PAGE_CP850_LATIN1 = 1;
	public static final int CODE_PAGE_CP852_LATIN2 = 2;
	public static final int CODE_PAGE_CP860_PORTUGUESE = 3;
	public static final int CODE_PAGE_CP863_CANADIAN_FRENCH = 4;
	public static final int CODE_PAGE_CP865_NORDIC = 5;
	public static final int CODE_PAGE_WCP1252_LATIN1 = 6;
	public static final int CODE_PAGE_CP865_WCP1252_EUROPEAN_COMBINED = 7;
	public static final int CODE_PAGE_CP857_TURKISH = 8;
	public static final int CODE_PAGE_CP737_GREEK = 9;
	public static final int CODE_PAGE_WCP1250_LATIN2 = 10;
	public static final int CODE_PAGE_WCP1253_GREEK = 11;
	public static final int CODE_PAGE_WCP1254_TURKISH = 12;
	public static final int CODE_PAGE_CP855_CYRILLIC = 13;
	public static final int CODE_PAGE_CP862_HEBREW = 14;
	public static final int CODE_PAGE_CP866_CYRILLIC = 15;
	public static final int CODE_PAGE_WCP1251_CYRILLIC = 16;
	public static final int CODE_PAGE_WCP1255_HEBREW = 17;
	public static final int CODE_PAGE_CP928_GREEK = 18;
	public static final int CODE_PAGE_CP864_ARABIC = 19;
	public static final int CODE_PAGE_CP775_BALTIC = 20;
	public static final int CODE_PAGE_WCP1257_BALTIC = 21;
	public static final int CODE_PAGE_CP858_LATIN1_EURO = 22;
	
	public static final int PROCESS_NONE = 0;
	public static final int PROCESS_RESPONSE = 1;
	public static final int PROCESS_GET_STATUS = 2;
	public static final int PROCESS_GET_STATUS_1BYTE = 3;
	public static final int PROCESS_GET_STATUS_2BYTE = 4;
	public static final int PROCESS_GET_INFORMATION_MODEL_NAME = 5;
	public static final int PROCESS_GET_INFORMATION_FIRMWARE_VERSION = 6;
	public static final int PROCESS_EXECUTE_DIRECT_IO = 7;
	public static final int PROESS_CONNECTED = 8;
	public static final int PRINTER_INFORMATION_MODEL_NAME = 0;
	public static final int PRINTER_INFORMATION_FIRMWARE_VERSION = 2;
	
	public static final int INTERNATIONAL_CHARACTER_SET_USA = 0;
	public static final int INTERNATIONAL_CHARACTER_SET_FRANCE = 1;
	public static final int INTERNATIONAL_CHARACTER_SET_GERMANY = 2;
	public static final int INTERNATIONAL_CHARACTER_SET_UK = 3;
	public static final int INTERNATIONAL_CHARACTER_SET_DENMARK1 = 4;
	public static final int INTERNATIONAL_CHARACTER_SET_SWEDEN = 5;
	public static final int INTERNATIONAL_CHARACTER_SET_ITALY = 6;
	public static final int INTERNATIONAL_CHARACTER_SET_SPAIN1 = 7;
	public static final int INTERNATIONAL_CHARACTER_SET_NORWAY = 8;
	public static final int INTERNATIONAL_CHARACTER_SET_DENMARK2 = 9;
	public static final int INTERNATIONAL_CHARACTER_SET_JAPAN = 10;
	public static final int INTERNATIONAL_CHARACTER_SET_SPAIN2 = 11;
	public static final int INTERNATIONAL_CHARACTER_SET_LATIN_AMERICA = 12;
	public static final int INTERNATIONAL_CHARACTER_SET_KOREA = 13;
	public static final int INTERNATIONAL_CHARACTER_SET_SLOVENIA_CROATIA = 14;
	public static final int INTERNATIONAL_CHARACTER_SET_CHINA = 15;
	
	public static final int MEDIA_TYPE_BLACK_MARK = 0x42;
	public static final int MEDIA_TYPE_CONTINUOUS = 0x43;
	public static final int MEDIA_TYPE_GAP = 0x47;
	
	public static final int PRINTING_TYPE_DIRECT_THERMAL = 0x64;
	public static final int PRINTING_TYPE_THERMAL_TRANSFER = 0x74;
	
	public static final int BLOCK_OPTION_LINE_OVERWRITING = 0x4F;
	public static final int BLOCK_OPTION_LINE_EXCLUSIVE_OR = 0x45;
	public static final int BLOCK_OPTION_LINE_DELETE = 0x44;
	public static final int BLOCK_OPTION_SLOPE = 0x53;
	public static final int BLOCK_OPTION_BOX = 0x42;
	
	public static final int CIRCLE_SIZE_DIAMETER5 = 0x01;
	public static final int CIRCLE_SIZE_DIAMETER7 = 0x02;
	public static final int CIRCLE_SIZE_DIAMETER9 = 0x03;
	public static final int CIRCLE_SIZE_DIAMETER11 = 0x04;
	public static final int CIRCLE_SIZE_DIAMETER13 = 0x05;
	public static final int CIRCLE_SIZE_DIAMETER21 = 0x06;
	
	public static final int BARCODE_CODE39 = 0x00;
	public static final int BARCODE_CODE128 = 0x01;
	public static final int BARCODE_I2OF5 = 0x02;
	public static final int BARCODE_CODABAR = 0x03;
	public static final int BARCODE_CODE93 = 0x04;
	public static final int BARCODE_UPC_A = 0x05;
	public static final int BARCODE_UPC_E = 0x06;
	public static final int BARCODE_EAN13 = 0x07;
	public static final int BARCODE_EAN8 = 0x08;
	public static final int BARCODE_UCC_EAN128 = 0x09;
	public static final int BARCODE_CODE11 = 0x0A;
	public static final int BARCODE_PLANET = 0x0B;
	public static final int BARCODE_INDUSTRIAL_2OF5 = 0x0C;
	public static final int BARCODE_STANDARD_2OF5 = 0x0D;
	public static final int BARCODE_LOGMARS = 0x0E;
	public static final int BARCODE_UPC_EAN_EXTENSIONS = 0x0F;
	public static final int BARCODE_POSTNET = 0x10;
	
	public static final int BARCODE_TYPE_RSS14 = 0x00;
	public static final int BARCODE_TYPE_RSS14_TRUNCATED = 0x01;
	public static final int BARCODE_TYPE_RSS14_STACKED = 0x02;
	public static final int BARCODE_TYPE_RSS14_STACKED_OMNIDIRECTIONAL = 0x03;
	public static final int BARCODE_TYPE_RSS_LIMITIED = 0x04;
	public static final int BARCODE_TYPE_RSS_EXPANDED = 0x05;
	public static final int BARCODE_TYPE_RSS_UPCA = 0x06;
	public static final int BARCODE_TYPE_RSS_UPCE = 0x07;
	public static final int BARCODE_TYPE_RSS_EAN13 = 0x08;
	public static final int BARCODE_TYPE_RSS_EAN8 = 0x09;
	public static final int BARCODE_TYPE_RSS_UCC_EAN128_CCAB = 0x0A;
	public static final int BARCODE_TYPE_RSS_UCC_EAN128_CCC = 0x0B;
	
	public static final int BARCODE_ORIGIN_POINT_CENTER = 0;
	public static final int BARCODE_ORIGIN_POINT_UPPER_LEFT = 1;
	
	public static final int PDF417_HRI_NOT_PRINTED = 0;
	public static final int PDF417_HRI_BELOW_BARCODE = 1;
	
	public static final int HRI_NOT_PRINTED = 0;
	public static final int HRI_BELOW_FONT_SIZE_1 = 1;
	public static final int HRI_ABOVE_FONT_SIZE_1 = 2;
	public static final int HRI_BELOW_FONT_SIZE_2 = 3;
	public static final int HRI_ABOVE_FONT_SIZE_2 = 4;
	public static final int HRI_BELOW_FONT_SIZE_3 = 5;
	public static final int HRI_ABOVE_FONT_SIZE_3= 6;
	public static final int HRI_BELOW_FONT_SIZE_4 = 7;
	public static final int HRI_ABOVE_FONT_SIZE_4= 8;
	
	public static final int MSI_BARCODE_HRI_NOT_PRINTED = 0;
	public static final int MSI_BARCODE_HRI_BELOW_BARCODE = 1;
	public static final int MSI_BARCODE_HRI_ABOVE_BARCODE = 2;
	
	public static final int MSI_BARCODE_CHECKDIGIT_NONE = 0;
	public static final int MSI_BARCODE_CHECKDIGIT_1MOD10 = 1;
	public static final int MSI_BARCODE_CHECKDIGIT_2MOD10 = 2;
	public static final int MSI_BARCODE_CHECKDIGIT_1MOD11_AND_1MOD_10 = 3;
	
	public static final int PLESSEY_BARCODE_HRI_NOT_PRINTED = 0;
	public static final int PLESSEY_BARCODE_HRI_BELOW_BARCODE = 1;
	public static final int PLESSEY_BARCODE_HRI_ABOVE_BARCODE = 2;
	
	public static final int PDF417_ERROR_CORRECTION_LEVEL0 = 0;
	public static final int PDF417_ERROR_CORRECTION_LEVEL1 = 1;
	public static final int PDF417_ERROR_CORRECTION_LEVEL2 = 2;
	public static final int PDF417_ERROR_CORRECTION_LEVEL3 = 3;
	public static final int PDF417_ERROR_CORRECTION_LEVEL4 = 4;
	public static final int PDF417_ERROR_CORRECTION_LEVEL5 = 5;
	public static final int PDF417_ERROR_CORRECTION_LEVEL6 = 6;
	public static final int PDF417_ERROR_CORRECTION_LEVEL7 = 7;
	public static final int PDF417_ERROR_CORRECTION_LEVEL8 = 8;
	
	public static final int ECC_LEVEL_7 = 0x4C;
	public static final int ECC_LEVEL_15 = 0x4D;
	public static final int ECC_LEVEL_25 = 0x51;
	public static final int ECC_LEVEL_30 = 0x48;
	
	public static final int MAXICODE_MODE0 = 0x00;
	public static final int MAXICODE_MODE2 = 0x02;
	public static final int MAXICODE_MODE3 = 0x03;
	public static final int MAXICODE_MODE4 = 0x04;
	
	public static final int QR_CODE_MODEL1 = 0x01;
	public static final int QR_CODE_MODEL2 = 0x02;
	
	public static final int ORIENTATION_TOP_TO_BOTTOM = 0x54;
	public static final int ORIENTATION_BOTTOM_TO_TOP = 0x42;
	
	public static final int TEXT_ALIGNMENT_NONE = 0x30;
	public static final int TEXT_ALIGNMENT_LEFT = 0x46;
	public static final int TEXT_ALIGNMENT_RIGHT = 0x4C;
	public static final int TEXT_ALIGNMENT_RIGHT_TO_LEFT = 0x52;
	
	
	public static final int STATUS_NORMAL = 0x00;
	/**
	 * -128 is the top bit 0x80 of the status byte, read as a signed Java byte.
	 */
	public static final int STATUS_1ST_BYTE_PAPER_EMPTY = -128;
	public static final int STATUS_1ST_BYTE_COVER_OPEN = 0x40;
	public static final int STATUS_1ST_BYTE_CUTTER_JAMMED = 0x20;
	public static final int STATUS_1ST_BYTE_TPH_OVERHEAT = 0x10;
	public static final int STATUS_1ST_BYTE_AUTO_SENSING_FAILURE = 0x08;
	public static final int STATUS_1ST_BYTE_RIBBON_END_ERROR = 0x04;
	/**
	 * -128 is bit 0x80 of the second status byte, for the same signed-byte reason.
	 */
	public static final int STATUS_2ND_BYTE_BUILDING_IN_IMAGE_BUFFER = -128;
	public static final int STATUS_2ND_BYTE_PRINTING_IN_IMAGE_BUFFER = 0x40;
	public static final int STATUS_2ND_BYTE_PAUSED_IN_PEELER_UNIT = 0x20;
	
	public static final int FONT_SIZE_6 = 0x30;
	public static final int FONT_SIZE_8 = 0x31;
	public static final int FONT_SIZE_10 = 0x32;
	public static final int FONT_SIZE_12 = 0x33;
	public static final int FONT_SIZE_15 = 0x34;
	public static final int FONT_SIZE_20 = 0x35;
	public static final int FONT_SIZE_30 = 0x36;
	public static final int FONT_SIZE_14 = 0x37;
	public static final int FONT_SIZE_18 = 0x38;
	public static final int FONT_SIZE_24 = 0x39;
	public static final int FONT_SIZE_KOREAN1 = 0x61;
	public static final int FONT_SIZE_KOREAN2 = 0x62;
	public static final int FONT_SIZE_KOREAN3 = 0x63;
	public static final int FONT_SIZE_KOREAN4 = 0x64;
	public static final int FONT_SIZE_KOREAN5 = 0x65;
	public static final int FONT_SIZE_KOREAN6 = 0x66;
	public static final int FONT_SIZE_GB2312 = 0x6D;
	public static final int FONT_SIZE_BIG5 = 0x6E;
	public static final int FONT_SIZE_SHIFT_JIS = 0x6A;
	
	public static final int ROTATION_NONE = 0;
	public static final int ROTATION_90_DEGREES = 1;
	public static final int ROTATION_180_DEGREES = 2;
	public static final int ROTATION_270_DEGREES = 3;
	
	public static final int DATA_COMPRESSION_TEXT = 0;
	public static final int DATA_COMPRESSION_NUMERIC = 1;
	public static final int DATA_COMPRESSION_BINARY = 2;
	
	public static final int SPEED_25IPS = 0;
	public static final int SPEED_30IPS = 1;
	public static final int SPEED_40IPS = 2;
	public static final int SPEED_50IPS = 3;
	public static final int SPEED_60IPS = 4;
	public static final int SPEED_70IPS = 5;
	public static final int SPEED_80IPS = 6;
	
	public static final int BLUETOOTH_CLASSIC = 0;
	public static final int BLUETOOTH_LOW_ENERGY = 1;
	
	public static final int VECTOR_FONT_TEXT_DIRECTION_LEFT_TO_RIGHT = 0;
	public static final int VECTOR_FONT_TEXT_DIRECTION_RIGHT_TO_LEET	= 1;
	public static final int VECTOR_FONT_OCR_A = 0x61;
	public static final int VECTOR_FONT_OCR_B = 0x62;
	public static final int VECTOR_FONT_SHIFT_JIS = 0x4A;
	public static final int VECTOR_FONT_GB2312	= 0x47;
	public static final int VECTOR_FONT_KS5601	= 0x4B;
	public static final int VECTOR_FONT_BIG5 = 0x42;
	public static final int VECTOR_FONT_ASCII	= 0x55;
	public static final int VECTOR_FONT_TEXT_ALIGNMENT_LEFT	= 0x4C;
	public static final int VECTOR_FONT_TEXT_ALIGNMENT_CENTER = 0x43;
	public static final int VECTOR_FONT_TEXT_ALIGNMENT_RIGHT = 0x52;
	
	public static final char CODABLOCK_MODE_A = 'A';
	public static final char CODABLOCK_MODE_E  = 'E';
	public static final char CODABLOCK_MODE_F = 'F';
	
	public static final int CODE49_STRING_MODE_REGULAR_ALPHANUMERIC = 0;
	public static final int CODE49_STRING_MODE_MULTIPLE_READ_ALPHANUMERIC = 1;
	public static final int CODE49_STRING_MODE_REGULAR_NUMERIC = 2;
	public static final int CODE49_STRING_MODE_GROUP_ALPHANUMERIC = 3;
	public static final int CODE49_STRING_MODE_REGULAR_ALPHANUMERIC_SHIFT1 = 4;
	public static final int CODE49_STRING_MODE_REGULAR_ALPHANUMERIC_SHIFT2 = 5;
	public static final int CODE49_STRING_MODE_AUTOMATIC_MODE = 7;
	
	public static final int CODE49_HRI_NOT_PRINTED = 0;
	public static final int CODE49_HRI_BELOW_BARCODE = 1;
	public static final int CODE49_HRI_ABOVE_BARCODE = 2;
	
	public BixolonLabelPrinter(Context context, Handler mHandler, Looper mainLooper)
	{
		Log.i(TAG, "+++ BIXOLON PRINTER +++");
		Log.i(TAG, "+++ SDK VERSION : " + SDK_VERSION + " +++");
		// Connections, writes and the stored code page all go through this ServiceManager. Handler
		// messages use the MESSAGE_ constants above.
		this.mServiceManager = new ServiceManager(context, mHandler, mainLooper);
		this.mContext = context;
	}
	
	/**
	 * Searches for paired Bluetooth devices.
	 */
	public void findBluetoothPrinters()
	{
		mServiceManager.findBluetoothPrinters();
	}

	/**
	 * Establishes a connection to the paired Bluetooth device with the given address.
	 * @param address bluetooth device address 
	 */
	public void connect(String address)
	{
		mServiceManager.connect(address);
	}

	/**
	 * Connects to the printer using Device IP address and port. 
	 * @param address The printer network information that will be connected. i.e) 192.168.0.111
	 * @param port The port number to connect. i.e) 9100
	 */
	public void connect(String address, int port)
	{
		mServiceManager.connect(address, port);
	}

	/**
	 * Searches for printers connected to the Wi-Fi.
	 * @param timeout Timeout
	 */
	public void findNetworkPrinters(int timeout)
	{
		mServiceManager.findNetworkPrinters(timeout);
	}
	
	/**
	 * Connects to the printer using Device IP address and port. 
	 * @param timeout The connect timeout in milliseconds, 0 waits as long as the system does
	 * @param address The printer network information that will be connected. i.e) 192.168.0.111
	 * @param port The port number to connect. i.e) 9100
	 */
	public void connect(String address, int port, int timeout)
	{
		mServiceManager.connect(address, port, timeout);
	}
	
	
	/**  
	 * @see {@link ServiceManager#findUsbPrinters()}
	 */
	public void findUsbPrinters()
	{
		mServiceManager.findUsbPrinters();
	}
	
	public void connect(UsbDevice usbDevice)
	{
		mServiceManager.connect(usbDevice);
	}
	
	public void connect()
	{
		mServiceManager.connect();
	}
	
	public boolean isConnected()
	{
		return mServiceManager.isConnected();
	}
	
	/**
	 * Disconnects from printer. 
	 */
	public void disconnect()
	{
		mServiceManager.disconnect();
	}
	
	/**
	 * Prints all buffer data in the specified quantity. 
	 * @param quantity for the number of label (max:65535)
	 * @param copies (max:65535)
	 */
	public void print(int quantity, int copies)
	{
		if (quantity < 1 || quantity > 65535) return; 
		if (copies < 1 || copies > 65535) return; 
		// Out-of-range quantity or copies send nothing. For example, print(2, 1) sends "P2,1".
		StringBuffer buffer = new StringBuffer("P");
		buffer.append(quantity);
		buffer.append(",");
		buffer.append(copies);
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	/**  
	 * @param strData
	 * @param x
	 * @param y
	 * @param codePageData
	 * @param yScale valid range 1 ~ 6.
	 * @param width valid range 1 ~ 6.
	 * @param space
	 * @param direction valid range 0 ~ 3.
	 * @param select
	 * @param bold
	 * @param alignment {@link #TEXT_ALIGNMENT_NONE}, {@link #TEXT_ALIGNMENT_LEFT}, {@link #TEXT_ALIGNMENT_RIGHT}, {@link #TEXT_ALIGNMENT_RIGHT_TO_LEFT}
	 */
	public void drawText(String strData, int x, int y, int codePageData, int yScale, int width, int space, int direction, boolean select, boolean bold, int alignment)
	{
		// Encoding selector for the font: 0 default, 1 Korean, 2 GB2312/BIG5, 3 Shift-JIS
		int mCodePage = 0;
		// Fonts not listed here keep selector 0. The selector only chooses how strData is turned
		// into bytes. The font byte itself is still sent unchanged.
		switch(codePageData)
		{
			case FONT_SIZE_KOREAN1 :
			case FONT_SIZE_KOREAN2 :
			case FONT_SIZE_KOREAN3 :
			case FONT_SIZE_KOREAN4 :
			case FONT_SIZE_KOREAN5 :
			case FONT_SIZE_KOREAN6 :
				mCodePage = 1;
				break;
			case FONT_SIZE_GB2312 :
			case FONT_SIZE_BIG5 :
				mCodePage = 2;
				break;
			case FONT_SIZE_SHIFT_JIS :
				mCodePage = 3;
				break;
		}
		
		// The text is converted before the null and range checks, using the code page last stored
		// by setCharacterSet.
		byte[] data = CodePageManager.getBytes(strData, mServiceManager.getCodePage(), mCodePage);
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		// Empty text or an out-of-range scale or direction sends nothing, and the caller gets no
		// signal.
		if (strData == null || strData.length() <= 0) return;
		if (yScale < 1 || yScale > 6) return;
		if (width < 1 || width > 6) return;
		if (direction < 0 || direction > 3) return;
		
		int totalDataLength = 0;

		// The exact command length is summed first because ByteBuffer.allocate fixes the capacity.
		// The lone 1 is the single font byte written below. For example,
		// "T10,20,0,1,1,0,0,N,N,'AB'" plus CR LF comes to 27 bytes.
		totalDataLength = "T".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + 1
				+ ",".getBytes().length + Integer.toString(yScale).getBytes().length + ",".getBytes().length + Integer.toString(width).getBytes().length + ",".getBytes().length + Integer.toString(space).getBytes().length + ",".getBytes().length
				+ Integer.toString(direction).getBytes().length + ",".getBytes().length + "R".getBytes().length + ",".getBytes().length  + "B".getBytes().length + ",".getBytes().length + "'".getBytes().length + data.length + "'".getBytes().length + endOfLine.length;

		if(alignment == TEXT_ALIGNMENT_LEFT || alignment == TEXT_ALIGNMENT_RIGHT || alignment == TEXT_ALIGNMENT_RIGHT_TO_LEFT)
		{
			// Two extra bytes hold the alignment byte and its comma. They are counted only for the
			// three alignments that are written below.
			totalDataLength += 2;
		}
		
		// room for the 'C' / 'E' prefix of the space value
		if(space != 0)
		{
			// A nonzero space value gets a one-letter prefix that is not part of Integer.toString.
			// Without this byte, the put of the prefix below would overflow the buffer.
			totalDataLength += 1;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(totalDataLength);
		
		buffer.put("T".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		// The font is written as one raw byte, not as decimal text. FONT_SIZE_6 (0x30) therefore
		// appears as the character '0'.
		buffer.put((byte)codePageData);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(yScale).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(width).getBytes());
		buffer.put(",".getBytes());
		
		// A positive space gets a 'C' prefix and a negative one an 'E' prefix. The digits after it
		// still carry the sign, so -2 is written as "E-2". Zero has no prefix.
		if(space > 0) buffer.put((byte)'C'); 
		else if(space < 0) buffer.put((byte)'E'); 
		buffer.put(Integer.toString(space).getBytes());
		buffer.put(",".getBytes());
		
		buffer.put(Integer.toString(direction).getBytes());
		buffer.put(",".getBytes());
		if(select) buffer.put("R".getBytes());
		else buffer.put("N".getBytes());
		buffer.put(",".getBytes());
		if(bold) buffer.put("B".getBytes());
		else buffer.put("N".getBytes());
		buffer.put(",".getBytes());
		
		// TEXT_ALIGNMENT_NONE and any other value leave out both the alignment byte and its comma.
		// This must stay in step with the length check above.
		if(alignment == TEXT_ALIGNMENT_LEFT || alignment == TEXT_ALIGNMENT_RIGHT || alignment == TEXT_ALIGNMENT_RIGHT_TO_LEFT) 
		{
			buffer.put((byte)alignment);
			buffer.put(",".getBytes());
		}
		
		buffer.put("'".getBytes());
		buffer.put(data);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		// array() returns the whole backing array. It is sent as-is because its capacity equals
		// the exact length computed above.
		mServiceManager.bytesWrite(buffer.array());
	}

	/**
	 * @param strData
	 * @param x
	 * @param y
	 * @param font
	 * @param xScale
	 * @param yScale
	 * @param space
	 * @param bold
	 * @param select
	 * @param italic
	 * @param rotation
	 * @param alignment {@link #VECTOR_FONT_TEXT_ALIGNMENT_LEFT}, {@link #VECTOR_FONT_TEXT_ALIGNMENT_CENTER}, {@link #VECTOR_FONT_TEXT_ALIGNMENT_RIGHT}
	 * @param direction {@link #VECTOR_FONT_TEXT_DIRECTION_LEFT_TO_RIGHT}, {@link #VECTOR_FONT_TEXT_DIRECTION_RIGHT_TO_LEET}
	 */
	public void drawVectorFontText(String strData, int x, int y, int font, int xScale, int yScale, int space, boolean bold, boolean select, boolean italic, int rotation, int alignment, int direction)
	{	
		// Encoding selector for the font: 0 default, 1 Korean, 2 GB2312/BIG5, 3 Shift-JIS
		int mCodePage = 0;
		
		// Unlisted font values leave selector 0, which is the same conversion as ASCII and OCR.
		switch(font)
		{
			case VECTOR_FONT_SHIFT_JIS :
				mCodePage = 3;
				break;
			case VECTOR_FONT_GB2312 :
			case VECTOR_FONT_BIG5  :
				mCodePage = 2;
				break;
			case VECTOR_FONT_KS5601 :
				mCodePage = 1;
				break;
			case VECTOR_FONT_ASCII :
			case VECTOR_FONT_OCR_A :
			case VECTOR_FONT_OCR_B :
				mCodePage = 0;
				break;
		}
		
		byte[] data = CodePageManager.getBytes(strData, mServiceManager.getCodePage(), mCodePage);
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (strData == null || strData.length() <= 0) return;
		if (rotation < 0 || rotation > 3) return;
		if(direction != VECTOR_FONT_TEXT_DIRECTION_LEFT_TO_RIGHT && direction != VECTOR_FONT_TEXT_DIRECTION_RIGHT_TO_LEET) return;
		
		int totalDataLength = 0;

		// This sums the exact length as in drawText. The lone 1 is the raw font byte put below.
		totalDataLength = "V".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + 1
				+ ",".getBytes().length + Integer.toString(xScale).getBytes().length + ",".getBytes().length + Integer.toString(yScale).getBytes().length + ",".getBytes().length + Integer.toString(space).getBytes().length 
				+ ",".getBytes().length +  "B".getBytes().length + ",".getBytes().length + "R".getBytes().length + ",".getBytes().length + "I".getBytes().length + ",".getBytes().length + Integer.toString(rotation).getBytes().length + ",".getBytes().length
				+ Integer.toString(direction).getBytes().length + ",".getBytes().length + "'".getBytes().length + data.length + "'".getBytes().length + endOfLine.length;
		
		// This adds room for an alignment byte and comma, only for the three vector alignments. It
		// must match the check below.
		if(alignment == VECTOR_FONT_TEXT_ALIGNMENT_LEFT || alignment == VECTOR_FONT_TEXT_ALIGNMENT_RIGHT || alignment == VECTOR_FONT_TEXT_ALIGNMENT_CENTER) 
		{
			totalDataLength += 2;
		}
		
		// room for the 'C' / 'E' prefix of the space value
		if(space != 0) 
		{
			// This adds room for the 'C' or 'E' prefix of a nonzero space value, as in drawText.
			totalDataLength += 1;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(totalDataLength);
		
		buffer.put("V".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		// The vector font is sent as its raw letter code. VECTOR_FONT_ASCII (0x55) appears as 'U'.
		buffer.put((byte)font);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(xScale).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(yScale).getBytes());
		buffer.put(",".getBytes());
	
		if(space > 0) buffer.put((byte)'C'); 
		else if(space < 0) buffer.put((byte)'E'); 
		buffer.put(Integer.toString(space).getBytes());
		
		buffer.put(",".getBytes());
		
		if(bold) buffer.put("B".getBytes());
		else buffer.put("N".getBytes());
		buffer.put(",".getBytes());
		
		
		if(select) buffer.put("R".getBytes());
		else buffer.put("N".getBytes());
		
		buffer.put(",".getBytes());
		if(italic) buffer.put("I".getBytes());
		else buffer.put("N".getBytes());
		
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		
		// When alignment is not one of the three vector values, both it and its comma are left
		// out. The direction field then follows rotation directly.
		if(alignment == VECTOR_FONT_TEXT_ALIGNMENT_LEFT || alignment == VECTOR_FONT_TEXT_ALIGNMENT_RIGHT || alignment == VECTOR_FONT_TEXT_ALIGNMENT_CENTER) 
		{
			buffer.put((byte)alignment);
			buffer.put(",".getBytes());
		}
		
		buffer.put(Integer.toString(direction).getBytes());
		buffer.put(",".getBytes());
		
		buffer.put("'".getBytes());
		buffer.put(data);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}

	/**  
	 * @param data
	 * @param x
	 * @param y
	 * @param barcodeType {@link #BARCODE_CODE39}, {@link #BARCODE_CODE128}, {@link #BARCODE_I2OF5}, {@link #BARCODE_CODABAR}, {@link #BARCODE_CODE93}, {@link #BARCODE_UPC_A}, {@link #BARCODE_UPC_E}, {@link #BARCODE_EAN13}, {@link #BARCODE_EAN8},    {@link #BARCODE_UCC_EAN128}, {@link #BARCODE_CODE11}, {@link #BARCODE_PLANET}, {@link #BARCODE_INDUSTRIAL_2OF5}, {@link #BARCODE_STANDARD_2OF5}, {@link #BARCODE_LOGMARS},     {@link #BARCODE_UPC_EAN_EXTENSIONS},{@link #BARCODE_POSTNET}
	 * @param narrowWidth
	 * @param wideWidth
	 * @param height
	 * @param HRIPosition
	 * @param ratio
	 * @param supplementType0123 sent only when in range 0 ~ 20
	 */
	public void draw1dBarcode(String data, int x, int y, int barcodeType, int narrowWidth, int wideWidth, int height, int HRIPosition, int ratio, int supplementType0123)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		// The accepted range 0 to 16 covers BARCODE_CODE39 through BARCODE_POSTNET.
		if (barcodeType < 0 || barcodeType > 16) return;
		if (HRIPosition < 0 || HRIPosition > 8) return;
		if (ratio < 0 || ratio > 8) return;

		int totalSize = "B1".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + Integer.toString(barcodeType).getBytes().length
				+ ",".getBytes().length + Integer.toString(narrowWidth).getBytes().length + ",".getBytes().length + Integer.toString(wideWidth).getBytes().length + ",".getBytes().length +  Integer.toString(height).getBytes().length 
				+ ",".getBytes().length + Integer.toString(HRIPosition).getBytes().length + ",".getBytes().length + Integer.toString(ratio).getBytes().length + ",".getBytes().length + "'".getBytes().length + binaryData.length
				+ "'".getBytes().length + endOfLine.length;
		
		// The supplement field and its comma are present only for values 0 to 20. Any other value,
		// such as -1, leaves the field out of the command completely.
		if(supplementType0123 >= 0 && supplementType0123 <= 20)
		{
			totalSize += Integer.toString(supplementType0123).getBytes().length + ",".getBytes().length;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		
		buffer.put("B1".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(barcodeType).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(wideWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(HRIPosition).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(ratio).getBytes());
		buffer.put(",".getBytes());
		
		// This must use the same range as the size check above, or the buffer would be too small
		// or end with unused bytes.
		if(supplementType0123 >= 0 && supplementType0123 <= 20)
		{
			buffer.put(Integer.toString(supplementType0123).getBytes());
			buffer.put(",".getBytes());
		}
		
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param mode {@link #MAXICODE_MODE0}, {@link #MAXICODE_MODE2}, {@link #MAXICODE_MODE3}, {@link #MAXICODE_MODE4}
	 */
	public void drawMaxicode(String data, int x, int y, int mode)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		if(mode != MAXICODE_MODE0 && mode != MAXICODE_MODE2 && mode != MAXICODE_MODE3 && mode != MAXICODE_MODE4) return;

		// "M" picks MaxiCode within the shared "B2" two-dimensional command.
		int totalSize = "B2".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + "M".getBytes().length
				+ ",".getBytes().length + Integer.toString(mode).getBytes().length + ",".getBytes().length + "'".getBytes().length + binaryData.length + "'".getBytes().length + endOfLine.length;

		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("M".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(mode).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param column
	 * @param row
	 * @param errorCorrectionLevel {@link #PDF417_ERROR_CORRECTION_LEVEL0}, {@link #PDF417_ERROR_CORRECTION_LEVEL1}, {@link #PDF417_ERROR_CORRECTION_LEVEL2}, {@link #PDF417_ERROR_CORRECTION_LEVEL3}, {@link #PDF417_ERROR_CORRECTION_LEVEL4}, {@link #PDF417_ERROR_CORRECTION_LEVEL5}, {@link #PDF417_ERROR_CORRECTION_LEVEL6}, {@link #PDF417_ERROR_CORRECTION_LEVEL7}, {@link #PDF417_ERROR_CORRECTION_LEVEL8}, 
	 * @param hriPosition
	 * @param dataCompressionType
	 * @param truncatedOption 0 - Standard PDF417, 1 - Truncated PDF417
	 * @param xDimension
	 * @param ratio
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 */
	public void drawPdf417(String data, int x, int y, int column, int row, int errorCorrectionLevel, int hriPosition, int dataCompressionType, int truncatedOption, int xDimension, int ratio,
						   int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		if (data == null || data.length() <= 0) return;
		if(column < 3 || column > 90) return;
		if(row < 1 || row > 30) return;
		if(errorCorrectionLevel < 0 || errorCorrectionLevel > 8) return;
		if(hriPosition < 0 || hriPosition > 2) return;
		// Only text and numeric compression pass. DATA_COMPRESSION_BINARY is turned away here even
		// though it is declared.
		if(dataCompressionType != DATA_COMPRESSION_TEXT && dataCompressionType != DATA_COMPRESSION_NUMERIC) return;
		if(truncatedOption < 0 || truncatedOption > 1) return;
		if(xDimension < 2 || xDimension > 9) return;
		if(ratio < 4 || ratio > 99) return;
		if(rotation < 0 || rotation > 3) return;

		// Every PDF417 field is written as decimal text, so each one is counted by its digit
		// length.
		int totalSize = "B2".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + "P".getBytes().length
				+ ",".getBytes().length + Integer.toString(column).getBytes().length + ",".getBytes().length + Integer.toString(row).getBytes().length + ",".getBytes().length + Integer.toString(errorCorrectionLevel).getBytes().length 
				+ ",".getBytes().length + Integer.toString(hriPosition).getBytes().length + ",".getBytes().length + Integer.toString(dataCompressionType).getBytes().length  + ",".getBytes().length + Integer.toString(truncatedOption).getBytes().length + ",".getBytes().length 
				+ Integer.toString(xDimension).getBytes().length + ",".getBytes().length + Integer.toString(ratio).getBytes().length + ",".getBytes().length + Integer.toString(rotation).getBytes().length + ",".getBytes().length 
				+ "'".getBytes().length+ binaryData.length + "'".getBytes().length + endOfLine.length;
		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("P".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(column).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(row).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(errorCorrectionLevel).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(hriPosition).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(dataCompressionType).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(truncatedOption).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(xDimension).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(ratio).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}

	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param qrCodeModel {@link #QR_CODE_MODEL1}, {@link #QR_CODE_MODEL2}
	 * @param errorCorrectionLevel {@link #ECC_LEVEL_7}, {@link #ECC_LEVEL_15}, {@link #ECC_LEVEL_25}, {@link #ECC_LEVEL_30}
	 * @param size
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 */
	public void drawQrCode(String data, int x, int y, int qrCodeModel, int errorCorrectionLevel, int size, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		if(qrCodeModel < 1 || qrCodeModel > 2) return;
		// The error-correction level must be one of the four ECC constants, not a percentage
		// number.
		if(errorCorrectionLevel != ECC_LEVEL_7 && errorCorrectionLevel != ECC_LEVEL_15 && errorCorrectionLevel != ECC_LEVEL_25 && errorCorrectionLevel != ECC_LEVEL_30) return;
		if(size < 1 || size > 9) return;
		if(rotation < 0 || rotation > 3) return;
		
		// The lone 1 is the error-correction level, which is written as one raw byte below.
		int totalSize = "B2".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + "Q".getBytes().length
				+ ",".getBytes().length + Integer.toString(qrCodeModel).getBytes().length + ",".getBytes().length + 1 + ",".getBytes().length + Integer.toString(size).getBytes().length
				+ ",".getBytes().length + Integer.toString(rotation).getBytes().length + ",".getBytes().length + "'".getBytes().length + binaryData.length + "'".getBytes().length
				+ endOfLine.length;

		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("Q".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(qrCodeModel).getBytes());
		buffer.put(",".getBytes());
		// The ECC constants are letter codes sent raw. ECC_LEVEL_7 (0x4C) appears as 'L'.
		buffer.put((byte)errorCorrectionLevel);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(size).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param size
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 */
	public void drawDataMatrix(String data, int x, int y, int size, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		if(size < 1 || size > 4) return;
		if(rotation < 0 || rotation > 3) return;
		
		int totalSize = "B2".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + "D".getBytes().length
				+ ",".getBytes().length + Integer.toString(size).getBytes().length + ",".getBytes().length + "R".getBytes().length
				+ ",".getBytes().length + Integer.toString(rotation).getBytes().length + ",".getBytes().length + "'".getBytes().length + binaryData.length + "'".getBytes().length
				+ endOfLine.length;

		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("D".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(size).getBytes());
		buffer.put(",".getBytes());
		// The field counted as "R" in the length sum is always written as "N". Both are one byte,
		// so the total still matches.
		buffer.put("N".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param size
	 * @param mFNC1
	 * @param errorRate
	 * @param readerInitOption
	 * @param numberOfLayers
	 * @param structureAppendFileId
	 * @param rotation
	 */
	public void drawAztec(String data, int x, int y, int size, boolean mFNC1, int errorRate, boolean readerInitOption, int numberOfLayers, String structureAppendFileId, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		if(size < 1 || size > 10) return;
		if(rotation < 0 || rotation > 3) return;
		
		// Aztec uses a fixed 1024-byte buffer instead of a computed length. ByteBuffer.put throws
		// BufferOverflowException if the command would go past it.
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("A".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(size).getBytes());
		buffer.put(",".getBytes());
		// A boolean flag becomes the ASCII digit '1' or '0'.
		if(mFNC1) buffer.put((byte) 0x31);
		else  buffer.put((byte) 0x30);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(errorRate).getBytes());
		buffer.put(",".getBytes());
		if(!readerInitOption) buffer.put((byte) 0x30);
		else  buffer.put((byte) 0x31);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(numberOfLayers).getBytes());
		buffer.put(",".getBytes());
		// structureAppendFileId is written without a null check, so a null value throws
		// NullPointerException.
		buffer.put(structureAppendFileId.getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		// Only the bytes actually written are copied out, so the unused tail of the 1024-byte
		// buffer is not sent.
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param stringMode 
	 * @param narrowWidth 
	 * @param height
	 * @param HRIPosition 
	 * @param rowHeight
	 * @param rotation 
	 */
	public void drawCode49(String data, int x, int y, int stringMode, int narrowWidth, int height, int HRIPosition, int rowHeight, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		if(rotation < 0 || rotation > 3) return;
		
		// This is a fixed 1024-byte buffer, with the same overflow rule as drawAztec.
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("F".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(stringMode).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(HRIPosition).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rowHeight).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		// The command is trimmed to the written length before it is sent.
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x 
	 * @param y
	 * @param narrowWidth
	 * @param height
	 * @param row
	 * @param HRIPosition
	 * @param separatorHeight
	 * @param mode
	 * @param securityLevel
	 */
	public void drawCodaBlock(String data, int x, int y, int narrowWidth, int height, int row, boolean HRIPosition, int separatorHeight, char mode, int securityLevel)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		if (data == null || data.length() <= 0) return;
		
		// This is a fixed 1024-byte buffer. Only the data length is checked before it.
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("C".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(row).getBytes());
		buffer.put(",".getBytes());
		if(!HRIPosition) buffer.put((byte) 0x30);
		else  buffer.put((byte) 0x31);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(separatorHeight).getBytes());
		buffer.put(",".getBytes());
		// The mode char is written as one byte, for example CODABLOCK_MODE_A as 'A'.
		buffer.put((byte)mode);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(securityLevel).getBytes());
		buffer.put(",".getBytes());
		// The field after securityLevel is always '0'.
		buffer.put((byte) 0x30);
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param narrowWidth
	 * @param height
	 * @param column
	 * @param row
	 */
	public void drawMicroPDF417(String data, int x, int y, int narrowWidth, int height, int column, int row)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		if (data == null || data.length() <= 0) return;
		
		// This is a fixed 1024-byte buffer, with no range checks besides the data check.
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B2".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("B".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(column).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(row).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}

	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param HRIPosition
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 */
	public void drawIMBBarcode(String data, int x, int y, boolean HRIPosition, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		// "B3" with "I" selects this symbology. Rotation is written before the HRI flag here.
		buffer.put("B3".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("I".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		if(!HRIPosition) buffer.put((byte) 0x30);
		else  buffer.put((byte) 0x31);
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param narrowWidth
	 * @param wideWidth
	 * @param height
	 * @param HRIPosition
	 * @param rotation
	 * @param checkDigit {@link #MSI_BARCODE_CHECKDIGIT_1MOD10}, {@link #MSI_BARCODE_CHECKDIGIT_2MOD10}, {@link #MSI_BARCODE_CHECKDIGIT_NONE}, {@link #MSI_BARCODE_CHECKDIGIT_1MOD11_AND_1MOD_10}
	 * @param r
	 */
	public void drawMSIBarcode(String data, int x, int y, int narrowWidth, int wideWidth, int height, int HRIPosition, boolean rotation, int checkDigit, int r)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B3".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("M".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(wideWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(HRIPosition).getBytes());
		buffer.put(",".getBytes());
		// The boolean rotation becomes '0' or '1'. It is written after HRIPosition and before r
		// and checkDigit.
		if(!rotation) buffer.put((byte) 0x30);
		else  buffer.put((byte) 0x31);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(r).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(checkDigit).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param narrowWidth
	 * @param wideWidth
	 * @param height
	 * @param HRIPosition
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 * @param doublePrint
	 */
	public void drawPlesseyBarcode(String data, int x, int y, int narrowWidth, int wideWidth, int height, boolean HRIPosition, int rotation, int doublePrint)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B3".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("P".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(wideWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		// The HRI flag comes before doublePrint, and rotation is written last.
		if(!HRIPosition) buffer.put((byte) 0x30);
		else  buffer.put((byte) 0x31);
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(doublePrint).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}

	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param narrowWidth
	 * @param widewidth
	 * @param height
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 * @param r
	 * @param dataLength
	 */
	public void drawTLC39Barcode(String data, int x, int y, int narrowWidth, int widewidth, int height, int rotation, int r, int dataLength)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		
		ByteBuffer buffer = ByteBuffer.allocate(1024);
		buffer.put("B3".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("T".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(narrowWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(widewidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(r).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(dataLength).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		byte[] finalData = new byte[buffer.position()];
		System.arraycopy(buffer.array(), 0, finalData, 0, buffer.position());
		mServiceManager.bytesWrite(finalData);
	}
	
	/**
	 * @param data
	 * @param x
	 * @param y
	 * @param rssType {@link #BARCODE_TYPE_RSS14}, {@link #BARCODE_TYPE_RSS14_TRUNCATED}, {@link #BARCODE_TYPE_RSS14_STACKED}, {@link #BARCODE_TYPE_RSS14_STACKED_OMNIDIRECTIONAL}, {@link #BARCODE_TYPE_RSS_LIMITIED}, {@link #BARCODE_TYPE_RSS_EXPANDED}, {@link #BARCODE_TYPE_RSS_UPCA}, {@link #BARCODE_TYPE_RSS_UPCE}, {@link #BARCODE_TYPE_RSS_EAN13}, {@link #BARCODE_TYPE_RSS_EAN8}, {@link #BARCODE_TYPE_RSS_UCC_EAN128_CCAB}, {@link #BARCODE_TYPE_RSS_UCC_EAN128_CCC}
	 * @param separatorHeight
	 * @param segmentWidth
	 * @param height
	 * @param R
	 * @param rotation {@link #ROTATION_NONE}, {@link #ROTATION_90_DEGREES}, {@link #ROTATION_180_DEGREES}, {@link #ROTATION_270_DEGREES}
	 */
	public void drawRSSBarcode(String data, int x, int y, int rssType, int separatorHeight, int segmentWidth, int height, int R, int rotation)
	{
		byte[] binaryData = CodePageManager.getBytes(data, mServiceManager.getCodePage());
		byte[] endOfLine = new byte[]{0x0D, 0x0A};
		
		if (data == null || data.length() <= 0) return;
		// The accepted range 0 to 11 covers BARCODE_TYPE_RSS14 through
		// BARCODE_TYPE_RSS_UCC_EAN128_CCC.
		if(rssType < 0 || rssType > 11) return;
		if(rotation < 0 || rotation > 3) return;
		
		// The exact length is summed because allocate fixes the capacity, as in drawPdf417.
		int totalSize = "B3".getBytes().length + Integer.toString(x).getBytes().length + ",".getBytes().length + Integer.toString(y).getBytes().length + ",".getBytes().length + "R".getBytes().length
				+ ",".getBytes().length + Integer.toString(rssType).getBytes().length + ",".getBytes().length + Integer.toString(separatorHeight).getBytes().length + ",".getBytes().length
				+ Integer.toString(segmentWidth).getBytes().length + ",".getBytes().length + Integer.toString(height).getBytes().length + ",".getBytes().length
				+ Integer.toString(R).getBytes().length + ",".getBytes().length + Integer.toString(rotation).getBytes().length + ",".getBytes().length
				+ "'".getBytes().length + binaryData.length + "'".getBytes().length + endOfLine.length;
		
		ByteBuffer buffer = ByteBuffer.allocate(totalSize);
		buffer.put("B3".getBytes());
		buffer.put(Integer.toString(x).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(y).getBytes());
		buffer.put(",".getBytes());
		buffer.put("R".getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rssType).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(separatorHeight).getBytes());
		buffer.put(",".getBytes());		
		buffer.put(Integer.toString(segmentWidth).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(height).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(R).getBytes());
		buffer.put(",".getBytes());
		buffer.put(Integer.toString(rotation).getBytes());
		buffer.put(",".getBytes());
		buffer.put("'".getBytes());
		buffer.put(binaryData);
		buffer.put("'".getBytes());
		buffer.put(endOfLine);
		mServiceManager.bytesWrite(buffer.array());
	}

	/**
	 * @param x	start point
	 * @param y	start point
	 * @param width
	 * @param height
	 * @param boxType {@link #BLOCK_OPTION_LINE_OVERWRITING}, {@link #BLOCK_OPTION_LINE_EXCLUSIVE_OR}, {@link #BLOCK_OPTION_LINE_DELETE}, {@link #BLOCK_OPTION_SLOPE}, {@link #BLOCK_OPTION_BOX}
	 * @param slope
	 * @see {@link ServiceManager#executeCommand(String, boolean)}
	 */
	public void drawBlock(int x, int y, int width, int height, int boxType, int slope)
	{
		if(boxType != BLOCK_OPTION_LINE_OVERWRITING && boxType != BLOCK_OPTION_LINE_EXCLUSIVE_OR && boxType != BLOCK_OPTION_LINE_DELETE && boxType != BLOCK_OPTION_BOX && boxType != BLOCK_OPTION_SLOPE) return;
		
		StringBuffer buffer = new StringBuffer("BD");
		buffer.append(x);
		buffer.append(",");
		buffer.append(y);
		buffer.append(",");
		buffer.append(width);
		buffer.append(",");
		buffer.append(height);
		buffer.append(",");
		// Character.toChars turns the option code into its letter. BLOCK_OPTION_LINE_OVERWRITING
		// (0x4F) becomes 'O'.
		buffer.append(Character.toChars(boxType));
		
		// Only the box and slope options carry the extra slope field. For the line options the
		// command ends after the letter.
		if(boxType == BLOCK_OPTION_BOX || boxType == BLOCK_OPTION_SLOPE)
		{
			buffer.append(",");
			buffer.append(slope);
		}
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command draws two rectangular lines that are slituated back to back.
	 * @param x1
	 * @param y1
	 * @param width1
	 * @param height1
	 * @param boxType1 {@link #BLOCK_OPTION_LINE_OVERWRITING}, {@link #BLOCK_OPTION_LINE_EXCLUSIVE_OR}, {@link #BLOCK_OPTION_LINE_DELETE}
	 * @param x2
	 * @param y2
	 * @param width2
	 * @param height2
	 * @param boxType2 {@link #BLOCK_OPTION_LINE_OVERWRITING}, {@link #BLOCK_OPTION_LINE_EXCLUSIVE_OR}, {@link #BLOCK_OPTION_LINE_DELETE}
	 */
	public void drawTowBlock(int x1, int y1, int width1, int height1, int boxType1, int x2, int y2, int width2, int height2, int boxType2)
	{
		// boxType1 and boxType2 are not checked here, unlike in drawBlock.
		StringBuffer buffer = new StringBuffer("BD");
		buffer.append(x1);
		buffer.append(",");
		buffer.append(y1);
		buffer.append(",");
		buffer.append(width1);
		buffer.append(",");
		buffer.append(height1);
		buffer.append(",");
		buffer.append(Character.toChars(boxType1));
		buffer.append(",");
		
		// A terminator separates the two "BD" commands, so both travel in one executeCommand call.
		buffer.append(Command.TERMINATER);
		
		buffer.append("BD");
		buffer.append(x2);
		buffer.append(",");
		buffer.append(y2);
		buffer.append(",");
		buffer.append(width2);
		buffer.append(",");
		buffer.append(height2);
		buffer.append(",");
		buffer.append(Character.toChars(boxType2));
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command draws the circle.
	 * @param x
	 * @param y
	 * @param size {@link #CIRCLE_SIZE_DIAMETER5}, {@link #CIRCLE_SIZE_DIAMETER7}, {@link #CIRCLE_SIZE_DIAMETER9}, {@link #CIRCLE_SIZE_DIAMETER11}, {@link #CIRCLE_SIZE_DIAMETER13}, {@link #CIRCLE_SIZE_DIAMETER21}
	 * @param width
	 */
	public void drawCircle(int x, int y, int size, int width)
	{
		// size is an index from 1 to 6 into the CIRCLE_SIZE constants, not a diameter in dots.
		if(size < 1 || size > 6) return;
		if(width < 1 || width > 4) return;

		StringBuffer buffer = new StringBuffer("CD");
		buffer.append(x);
		buffer.append(",");
		buffer.append(y);
		buffer.append(",");
		buffer.append(size);
		buffer.append(",");
		buffer.append(width);
		
		mServiceManager.executeCommand(buffer.toString(), false);
		
	}
	
	/**
	 * @param internationalCharacterSet
	 * @param codePage
	 */
	public void setCharacterSet(int internationalCharacterSet, int codePage)
	{
		// These ranges match the INTERNATIONAL_CHARACTER_SET constants (0 to 15) and the CODE_PAGE
		// constants (0 to 22).
		if (internationalCharacterSet < 0 || internationalCharacterSet > 15) return;
		if (codePage < 0 || codePage > 22) return;
		
		StringBuffer buffer = new StringBuffer("CS");
		buffer.append(internationalCharacterSet);
		buffer.append(",");
		buffer.append(codePage);
		
		mServiceManager.executeCommand(buffer.toString(), false);
		// The code page is recorded only after the command is sent. Every later
		// CodePageManager.getBytes call then converts text with it. An out-of-range call changes
		// neither the printer nor the stored page.
		mServiceManager.setCodePage(codePage);
	}
	
	/**
	 * This command sets the printing type.
	 * @param printingType {@link #PRINTING_TYPE_DIRECT_THERMAL}, {@link #PRINTING_TYPE_THERMAL_TRANSFER}
	 */
	public void setPrintingType(int printingType)
	{
		if (printingType != PRINTING_TYPE_DIRECT_THERMAL &&  printingType != PRINTING_TYPE_THERMAL_TRANSFER) return;
		
		StringBuffer buffer = new StringBuffer("ST");
		// The printing type is sent as its letter: PRINTING_TYPE_DIRECT_THERMAL (0x64) is 'd'.
		buffer.append(Character.toChars(printingType));
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command sets the print start position on all labels.
	 * @param leftMargin
	 * @param topMargin
	 */
	public void setMargin(int leftMargin, int topMargin)
	{
		StringBuffer buffer = new StringBuffer("SM");
		buffer.append(leftMargin);
		buffer.append(",");
		buffer.append(topMargin);
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command sets the back feed option.
	 * @param enable
	 * @param distance
	 */
	public void setBackFeedOption(boolean enable, int distance)
	{
		StringBuffer buffer = new StringBuffer("SF");
		
		// The distance is sent only when enabled. Disabling sends just "SF0".
		if(enable)
		{
			buffer.append(1);
			buffer.append(",");
			buffer.append(distance);
		}
		else
		{
			buffer.append(0);
		}
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command specifies the length of the label, the gap length, and the listance from liner sensor to the tear tab or to the cutter, etc.
	 * @param labelLength
	 * @param linerSensorLength
	 * @param mediaType {@link #MEDIA_TYPE_BLACK_MARK}, {@link #MEDIA_TYPE_CONTINUOUS}, {@link #MEDIA_TYPE_GAP}
	 * @param gap
	 */
	public void setLength(int labelLength, int linerSensorLength, int mediaType, int gap)
	{
		// A label length of 0 or less sends nothing.
		if(labelLength <=0 ) return;
		if (mediaType != MEDIA_TYPE_GAP && mediaType != MEDIA_TYPE_CONTINUOUS && mediaType != MEDIA_TYPE_BLACK_MARK) return;
		
		StringBuffer buffer = new StringBuffer("SL");
		
		buffer.append(labelLength);
		buffer.append(",");
		buffer.append(linerSensorLength);
		buffer.append(",");
		// The media type goes out as its letter. MEDIA_TYPE_GAP (0x47) is 'G'.
		buffer.append(Character.toChars(mediaType));
		buffer.append(",");
		
		// When gap is 0 or less the gap number is left out, but the comma after the media type is
		// still sent. For example, "SL400,0,C,".
		if(gap > 0)
		{
			buffer.append(gap);
		}
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command specifies the width of the label.
	 * @param width
	 */
	public void setWidth(int width)
	{
		// A width of 0 or less is dropped silently.
		if(width > 0) 
		{
			StringBuffer buffer = new StringBuffer("SW");
			buffer.append(width);
			
			mServiceManager.executeCommand(buffer.toString(), false);
		}
	}
	
	/**
	 * This command sets or cancels buffer mode.
	 * @param enable
	 */
	public void setBufferMode(boolean enable)
	{
		StringBuffer buffer = new StringBuffer("SB");
		if(enable)
		{
			buffer.append(1);
		}
		else
		{
			buffer.append(0);
		}
		mServiceManager.executeCommand(buffer.toString(), false);
		
	}
	
	/**
	 * This command clears the buffer.
	 */
	public void clearBuffer()
	{
		mServiceManager.executeCommand("CB", false);
	}
	
	/**
	 * @param speed {@link #SPEED_25IPS}, {@link #SPEED_30IPS}, {@link #SPEED_40IPS}, {@link #SPEED_50IPS}, {@link #SPEED_60IPS}, {@link #SPEED_70IPS}, {@link #SPEED_80IPS},
	 */
	public void setSpeed(int speed)
	{
		// The accepted range 0 to 6 is an index into the SPEED constants, not inches per second.
		if(speed < 0 || speed > 6) return;
		
		StringBuffer buffer = new StringBuffer("SS");
		buffer.append(speed);
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command sets the density of the printer.
	 * @param density
	 */
	public void setDensity(int density)
	{
		// A density of 0 or less is dropped silently. No upper limit is checked here.
		if(density > 0)
		{
			StringBuffer buffer = new StringBuffer("SD");
			buffer.append(density);
			
			mServiceManager.executeCommand(buffer.toString(), false);
		}
	}
	
	/**
	 * This command sets the print orientation.
	 * @param orientation {@link #ORIENTATION_TOP_TO_BOTTOM}, {@link #ORIENTATION_BOTTOM_TO_TOP}
	 */
	public void setOrientation(int orientation)
	{
		if(orientation == ORIENTATION_TOP_TO_BOTTOM || orientation == ORIENTATION_BOTTOM_TO_TOP)
		{
			StringBuffer buffer = new StringBuffer("SO");
			// The orientation goes out as its letter: 'T' or 'B'.
			buffer.append(Character.toChars(orientation));
			
			mServiceManager.executeCommand(buffer.toString(), false);
			
		}
	}
	
	/**
	 * This command provides fine adjustments of print start position.
	 * @param offset
	 */
	public void setOffset(int offset)
	{
		// Offsets outside -100 to 100 send nothing. Negative values keep their minus sign, as in
		// "SA-5".
		if(offset < -100 || offset > 100) return;
		
		StringBuffer buffer = new StringBuffer("SA");
		buffer.append(offset);
		
		mServiceManager.executeCommand(buffer.toString(), false);
	}
	
	/**
	 * This command sets cutter position.
	 * @param position
	 */
	public void setCutterPosition(int position)
	{
		// This uses the same -100 to 100 window as setOffset, under the "TA" command.
		if(position < -100 || position > 100) return;
		StringBuffer buffer = new StringBuffer("TA");
		buffer.append(position);
		mServiceManager.executeCommand(buffer.toString(), false);
		
	}
	
	/**
	 * This command is for sending a bitmap image file to printer buffer.
	 * @param filePath
	 * @param horizontalPosition
	 * @param verticalPosition
	 * @param maxWidth
	 * @param threshold
	 * @param dithering
	 */
	public void drawBitmap(String filePath, int horizontalPosition, int verticalPosition, int maxWidth, int threshold, boolean dithering)
	{
		if(filePath == null || filePath.length() <= 0) return;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// D is false, so the full bitmap is decoded and not just its bounds.
		options.inJustDecodeBounds = D;
		options.inSampleSize = 1;
		// RGB_565 uses two bytes per pixel, half of ARGB_8888, which lowers the chance of running
		// out of memory.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		try
		{
			// decodeFile returns null for an unreadable file. drawBitmap then sends nothing.
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			drawBitmap(bmp, horizontalPosition, verticalPosition, maxWidth, threshold, dithering);
		}
		catch (OutOfMemoryError e) {
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			drawBitmap(bmp, horizontalPosition, verticalPosition, maxWidth, threshold, dithering);
		}
	}
	
	/**
	 * This command is for setting bitmap image to printer buffer.
	 * @param bitmap
	 * @param horizontalPosition
	 * @param verticalPosition
	 * @param maxWidth
	 * @param threshold
	 * @param dithering
	 */
	public void drawBitmap(Bitmap bitmap, int horizontalPosition, int verticalPosition, int maxWidth, int threshold, boolean dithering)
	{
		// A null bitmap sends nothing, which also covers failed decodes from the file overloads.
		if (bitmap == null) return;

		byte[] buffer = BitmapManager.bitmap2printerData(bitmap, maxWidth, threshold, false, dithering);

		// The height is the bitmap height after scaling to maxWidth. It must match the number of
		// rows in the converted data.
		final int height = BitmapManager.getBitmapHeight(bitmap, maxWidth);
		int widthBytes = 0;
		// The row width in bytes rounds up to cover a partial byte. For example, maxWidth 203
		// gives 203 / 8 = 25 with remainder 3, so 26 bytes are sent per row.
		if(maxWidth % 8 == 0)
		{
			widthBytes = maxWidth / 8;
		}
		else
		{
			widthBytes = (maxWidth / 8) + 1;
		}

		// The 10 bytes are "LD" plus four 16-bit fields of two bytes each: 2 + 4 × 2 = 10. The
		// image data follows them.
		ByteBuffer mByteBuffer = ByteBuffer.allocate(10 + buffer.length);
		mByteBuffer.put("LD".getBytes());
		// Each position and size goes out as a 16-bit little-endian pair, low byte first: 300
		// becomes 44 then 1. Values of 65536 or more do not fit in the pair.
		mByteBuffer.put((byte)(horizontalPosition % 256));
		mByteBuffer.put((byte)(horizontalPosition / 256));
		mByteBuffer.put((byte)(verticalPosition % 256));
		mByteBuffer.put((byte)(verticalPosition / 256));
		mByteBuffer.put((byte)(widthBytes % 256));
		mByteBuffer.put((byte)(widthBytes / 256));
		mByteBuffer.put((byte)(height % 256));
		mByteBuffer.put((byte)(height / 256));
		mByteBuffer.put(buffer);

		mServiceManager.executeCommand(mByteBuffer.array(), false);
	}
	/**
	 * This command is for sending a bitmap image file to printer buffer with run-length compression.
	 * @param filePath
	 * @param horizontalPosition
	 * @param verticalPosition
	 * @param maxWidth
	 * @param threshold
	 * @param dithering
	 */
	public void drawCompressionImage(String filePath, int horizontalPosition, int verticalPosition, int maxWidth, int threshold, boolean dithering)
	{
		if(filePath == null || filePath.length() <= 0) return;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = D;
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		try
		{
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			drawCompressionImage(bmp, horizontalPosition, verticalPosition, maxWidth, threshold, dithering);
		}
		catch (OutOfMemoryError e) {
			// This uses the same half-resolution retry as drawBitmap(String, ...).
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			drawCompressionImage(bmp, horizontalPosition, verticalPosition, maxWidth, threshold, dithering);
		}
	}
	/**
	 * This command is for sending bitmap image to printer buffer with run-length compression.
	 * @param bitmap
	 * @param horizontalPosition
	 * @param verticalPosition
	 * @param maxWidth
	 * @param threshold
	 * @param dithering
	 */
	public void drawCompressionImage(Bitmap bitmap, int horizontalPosition, int verticalPosition, int maxWidth, int threshold, boolean dithering)
	{
		// A null bitmap sends nothing.
		if (bitmap == null) return;

		byte[] buffer = BitmapManager.bitmap2printerData(bitmap, maxWidth, threshold, false, dithering);
		final int height = BitmapManager.getBitmapHeight(bitmap, maxWidth);
		
		// Encoding runs on the converted printer data, not on the bitmap. It needs the same
		// maxWidth and scaled height that go into the header, or rows would be split differently
		// from what the header states.
		buffer = RunLengthEncoding.encode(buffer, maxWidth, height);
		
		// This uses the same round-up as drawBitmap. For example, maxWidth 384 gives exactly 48
		// bytes per row.
		int nWidth = 0;
		if(maxWidth % 8 == 0)
		{
			nWidth = maxWidth / 8;
		}
		else
		{
			nWidth = (maxWidth / 8) + 1;
		}

		// The 12 bytes are "LC", "R", one zero byte and four 16-bit fields: 2 + 1 + 1 + 8 = 12.
		// The encoded image data follows them.
		ByteBuffer mByteBuffer = ByteBuffer.allocate(12 + buffer.length);
		
		mByteBuffer.put("LC".getBytes());
		mByteBuffer.put("R".getBytes());
		mByteBuffer.put((byte)0x00);
		mByteBuffer.put((byte)(horizontalPosition % 256));
		mByteBuffer.put((byte)(horizontalPosition / 256));
		mByteBuffer.put((byte)(verticalPosition % 256));
		mByteBuffer.put((byte)(verticalPosition / 256));
		mByteBuffer.put((byte)(nWidth % 256));
		mByteBuffer.put((byte)(nWidth / 256));
		mByteBuffer.put((byte)(height % 256));
		mByteBuffer.put((byte)(height / 256));
		mByteBuffer.put(buffer);
		mServiceManager.executeCommand(mByteBuffer.array(), false);
	}
	
	/**
	 * This command initialize printer
	 */
	public void initializePrinter()
	{
		mServiceManager.executeCommand("@", false);
	}
	
	/**
	 * This command prints the printer information.
	 */
	public void printInformation()
	{
		mServiceManager.executeCommand("PI", false);
	}
	
	/**
	 * Enables auto cut mode by pulse interval.
	 * @param enable 
	 * @param interval
	 */
	public void setAutoCutter(boolean enable, int interval)
	{
		if(enable)
		{
			String str = "CUTy";
			if(interval > 0)
			{
				// A positive interval is appended as a second field, for example "CUTy,5". Zero or
				// less sends plain "CUTy".
				str += "," + interval;
			}
			mServiceManager.executeCommand(str, false);
		}
		else
		{
			mServiceManager.executeCommand("CUTn", false);
		}
	}

	public void setRewinder(boolean enable)
	{
		if(enable)
		{
			mServiceManager.executeCommand("RWDy", false);
		}
		else
		{
			mServiceManager.executeCommand("RWDn", false);
		}
	}
	
	/**
	 * This command is for read printer status.
	 * @param twoByteStatus
	 */
	public void getStatus(boolean twoByteStatus)
	{
		// Status requests go through the process-code path so the reply is read back. There is no
		// direct byte write here.
		if(twoByteStatus) mServiceManager.executeCommand(PROCESS_GET_STATUS_2BYTE, 0);
		else mServiceManager.executeCommand(PROCESS_GET_STATUS_1BYTE, 0);
	}
	
	/**
	 * This command reports the printer information.
	 * @param informationType {@link #PRINTER_INFORMATION_MODEL_NAME}, {@link #PRINTER_INFORMATION_FIRMWARE_VERSION}
	 */
	public void getPrinterInformation(int informationType)
	{
		// Information types other than model name and firmware version are ignored.
		switch(informationType)
		{
			case PRINTER_INFORMATION_MODEL_NAME :
				mServiceManager.executeCommand(PROCESS_GET_INFORMATION_MODEL_NAME, 0);
				break;
			case PRINTER_INFORMATION_FIRMWARE_VERSION :
				mServiceManager.executeCommand(PROCESS_GET_INFORMATION_FIRMWARE_VERSION, 0);
				break;
		}
	}
	
	/**
	 * This command is for Executing the direct io command to printer.
	 * @param strData
	 * @param responseCall
	 * @param responseByteCount
	 */
	public void executeDirectIo(String strData, boolean responseCall, int responseByteCount)
	{
		// Text is converted with the code page from the last setCharacterSet call.
		byte[] buffer = CodePageManager.getBytes(strData, mServiceManager.getCodePage());
		executeDirectIo(buffer, responseCall, responseByteCount);
	}
	
	/**
	 * This command is for Executing the direct io command to printer.
	 * @param buffer
	 * @param responseCall
	 * @param responseByteCount
	 */
	public void executeDirectIo(byte[] buffer, boolean responseCall, int responseByteCount)
	{
		if(responseCall)
		{
			// The expected response length must be set before the command runs, so the reader
			// knows how many bytes to wait for.
			mServiceManager.setResponseLength(responseByteCount);
			mServiceManager.executeCommand(PROCESS_EXECUTE_DIRECT_IO, buffer);
		}
		else
		{
			// Without a response, the bytes are written as-is and no reply is read.
			mServiceManager.executeCommand(buffer, false);
		}
	}
	
	/**
	 * @param SourcePath
	 * @param startPage
	 * @param endPage
	 * @param width
	 * @param threshold
	 * @param dithering
	 * @param compression
	 * @return always 0
	 */
	public long printPDF(String SourcePath, int startPage, int endPage, int width, int threshold, boolean dithering, boolean compression)
	{
		// Pages are 1-based for callers and 0-based for PDFDataManager, so startPage 1 is index 0.
		int search_pageidx = startPage - 1;
		int ENDPAGE = endPage - 1;
		// A path with no '.' makes lastIndexOf return -1. substring(-1) then throws
		// StringIndexOutOfBoundsException.
		String fileext = SourcePath.substring(SourcePath.lastIndexOf('.'));

		// Files that are not PDFs return 0 with nothing printed, the same value as a successful
		// run.
		if(!fileext.equalsIgnoreCase(".pdf"))
		{
			return 0;
		}
		
		int totalPageCount = getCountPdfPages(SourcePath);
		
		if(totalPageCount == 0)
		{
			return 0; 
		}
		
		// A start page past the last page prints nothing.
		if(search_pageidx > totalPageCount - 1)
		{
			return 0;
		}
		
		if(ENDPAGE > totalPageCount - 1)
		{
			ENDPAGE = totalPageCount - 1;
		}
		
		Bitmap bmp = null;
		
		while (search_pageidx <= ENDPAGE)
		{
			try
			{
				// Each page is placed at position 0,0, and width serves as the maxWidth for
				// scaling.
				bmp = PDFDataManager.getBitmaptoPDFPages(mContext, SourcePath, search_pageidx);
				if (compression)
				{
					drawCompressionImage(bmp, 0, 0, width, threshold, dithering);
				}
				else
				{
					drawBitmap(bmp, 0, 0, width, threshold, dithering);
				}

				// Each page is sent as its own label with quantity 1 and copies 1, right after its
				// image is buffered.
				print(1, 1);
				search_pageidx++;
			}
			catch (IllegalArgumentException e)
			{
				// IllegalArgumentException ends the loop quietly with a return of 0. Pages already
				// sent stay printed.
				if (bmp != null) bmp.recycle();
				return 0;
			}
			catch (Throwable e)
			{
				if (bmp != null) bmp.recycle();
				// Any other Throwable is rethrown after the bitmap currently held is recycled.
				throw e;
			}
		}
		if (bmp != null) bmp.recycle();
		return 0;
	}

	public Bitmap getPdfPage(String SourcePath, int sPage)
	{

		Bitmap item = null;
		try
		{
			// sPage is 1-based, as in printPDF.
			item = PDFDataManager.getBitmaptoPDFPages(mContext, SourcePath, sPage - 1);
		}
		catch (Exception e)
		{

		}
		// Any exception is swallowed, so null means the page could not be rendered.
		return item;
	}
	
	public int getCountPdfPages(String SourcePath)
	{

		int res = 0;
		// A path with no '.' throws StringIndexOutOfBoundsException here as well. Files that are
		// not PDFs count as 0 pages.
		String fileext = SourcePath.substring(SourcePath.lastIndexOf('.'));
		if (fileext.equalsIgnoreCase(".pdf"))
		{
			res = PDFDataManager.getCountPDFPages(mContext, SourcePath);
		}
		return res;
	}
}
