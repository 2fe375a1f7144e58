package com.bixolon.labelprinter.utility;

/**
 * <h1>Command</h1>
 * This class is Command table by command category.
 */
public class Command {
	// Command delimiter, terminater string
	public static final String DELIMITER = ",";
	public static final String SPACE = " ";
	public static final String SINGLE_QUOTATION = "'";

	// Command terminater, response terminater
	public static final String TERMINATER = new String(new byte[] { 0x0D, 0x0A });
	/**
	 * CR only, with no LF, unlike TERMINATER.
	 */
	public static final String PRINT_TERMINATER = new String(new byte[] { 0x0D });

	// Command for initializing printer
	public static final String INITIALIZE_PRINTER = "@";

	// Command for printing management to printer
	public static final String CLEAR_BUFFER = "CB";
	public static final String PRINT = "P";
	public static final String RECALL_IMAGE = "IR";

	// Command for setting options before printing
	public static final String SET_BACK_FEED_OPTION = "SF";
	public static final String SET_DENSITY = "SD";
	public static final String SET_LENGTH = "SL";
	public static final String SET_WIDTH = "SW";
	public static final String SET_SPEED = "SS";
	public static final String SET_OFFSET = "SA";
	public static final String SET_ORIENTATION = "SO";
	public static final String SET_MARGIN = "SM";
	public static final String SET_BUFFER_MODE = "SB";

	// Command for setting printing type
	public static final String SET_PRINTING_TYPE = "ST";

	// Command for setting default font
	public static final String SET_CHARACTER_SET = "CS";

	// Command for drawing bitmap image
	public static final String DRAW_COMPRESSION_BITMAP = "LC";
	/**
	 * Several one-letter codes repeat across groups ("R", "P", "M", "I", "B"). A code only has
	 * meaning after the command it follows, so never look one up by its value alone.
	 */
	public static final String DRAW_COMPRESSION_BITMAP_R = "R";
	public static final String DRAW_BITMAP = "LD";

	// Command for drawing barcode
	public static final String DRAW_1D_BARCODE = "B1";
	public static final String DRAW_2D_BARCODE = "B2";
	public static final String DRAW_3D_BARCODE = "B3";

	// Command for drawing 3D barcode
	public static final String THREE_D_BARCODE_IMB = "I";
	public static final String THREE_D_BARCODE_RSS = "R";
	public static final String THREE_D_BARCODE_MSI = "M";
	public static final String THREE_D_BARCODE_PLESSEY = "P";
	public static final String THREE_D_BARCODE_TLC39 = "T";

	// Command for drawing TwoD barcode
	public static final String TWO_D_BARCODE_AZTEC = "A";
	public static final String TWO_D_BARCODE_CODABLOCK = "C";
	public static final String TWO_D_BARCODE_DATA_MATRIX = "D";
	public static final String TWO_D_BARCODE_MAXICODE = "M";
	public static final String TWO_D_BARCODE_MICROPDF = "B";
	public static final String TWO_D_BARCODE_PDF417 = "P";
	public static final String TWO_D_BARCODE_QR_CODE = "Q";
	public static final String TWO_D_BARCODE_CODE49 = "F";

	// Command for drawing block and circle
	public static final String DRAW_BLOCK = "BD";
	public static final String DRAW_CIRCLE = "CD";

	// Command for drawing vector font text
	public static final String DRAW_VECTOR_FONT_TEXT = "V";

	// Command for drawing text
	public static final String DRAW_TEXT = "T";
	public static final String TEXT_NORMAL = "N";
	public static final String TEXT_ITALIC = "I";
	public static final String TEXT_BOLD = "B";
	public static final String TEXT_REVERSE = "R";
	/**
	 * Same value as DRAW_3D_BARCODE. Both names produce the same command.
	 */
	public static final String DRAW_SPECIAL_BARCODE = "B3";

	// Command for setting variable
	public static final String SET_VARIABLE = "SV";

	// Command for deleting image
	public static final String DELETE_IMAGE = "ID";

	// Command for printing with variable data
	public static final String PRINT_WITH_VARIABLE = "PV";

	// Command for using counter
	public static final String SET_COUNTER = "SC";
	public static final String AUTO_COUNTER = "AC";

	// Command for using cutter and rewinder options
	public static final String AUTO_CUTTER_ENABLE = "CUTy";
	public static final String AUTO_CUTTER_DISABLE = "CUTn";
	public static final String REWINDER_ENABLE = "RWDy";
	public static final String REWINDER_DISABLE = "RWDn";
	public static final String SET_CUTTER_POSITION = "TA";

	// Command for storing image and getting image information
	public static final String STORE_IMAGE = "IS";
	public static final String IMAGE_INFORMATION = "II";
	
	// Command for getting printer information.
	public static final String GET_VARIABLE = "?";
	public static final String PRINT_INFORMATION = "PI";

	// Command for sending bitmap
	public static final String SEND_BMP = "BMP";
	
	// Command for getting international character set or codepage
	public static final String GET_INTERNATIONAL_CHARACTER_SET = new String(new byte[] { 0x2a, 0x4d, 0x42, 0x52, 0x33, 0x2c, 0x33 });
	public static final String GET_CODEPAGE = new String(new byte[] { 0x2a, 0x4d, 0x42, 0x52, 0x31, 0x2c, 0x33 });

	// Command for checking printer status
	public static final String CHECK_PRINT_STATUS_REPORT_1BYTES = "^cu";
	public static final String CHECK_PRINT_STATUS_REPORT_2BYTES = "^cp";
	public static final String SEND_PRINTER_INFORMATION_MODEL_NAME = "^PI0";
	public static final String SEND_PRINTER_INFORMATION_FIRMWARE_VERSION = "^PI2";

	// Status bit table
	// 1st BYTE : communication error status, printer error status
	public static final byte STATUS_1ST_BYTE_CUTTER_JAMMED = 0x20;
	public static final byte STATUS_1ST_BYTE_TPH_OVERHEAT = 0x10;
	public static final byte STATUS_1ST_BYTE_COVER_OPEN = 0x40;
	/**
	 * 0x80 is larger than Byte.MAX_VALUE (127), so the cast stores -128. Comparing a status byte
	 * to this constant with == works, but comparing it to the int 0x80 does not.
	 */
	public static final byte STATUS_1ST_BYTE_PAPER_EMPTY = (byte) 0x80;
	public static final byte STATUS_1ST_BYTE_AUTO_SENSING_FAILURE = 0x08;
	public static final byte STATUS_1ST_BYTE_RIBBON_END_ERROR = 0x04;

	// 2nd BYTE : printing status
	public static final byte STATUS_2ND_BYTE_PAUSED_IN_PEELER_UNIT = 0x20;
	public static final byte STATUS_2ND_BYTE_PRINTING_IN_IMAGE_BUFFER = 0x40;
	/**
	 * Cast for the same reason as PAPER_EMPTY: the stored byte value is -128.
	 */
	public static final byte STATUS_2ND_BYTE_BUILDING_IN_IMAGE_BUFFER = (byte) 0x80;
}
