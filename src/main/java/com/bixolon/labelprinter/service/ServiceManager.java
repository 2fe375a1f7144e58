/*
 * Acts as a front end for one printer connection. It builds a printer handler that holds a
 * reference back to this object, then a connectivity manager that is given that handler.
 * Discovery, connect and disconnect calls pass straight through to the connectivity manager.
 * Command methods append the CR LF terminator before writing, and for query commands they first
 * record the expected process on the handler. The class also caches printer state (code page,
 * speed, density, model, width in inches and response length) through setters, several of them
 * package-private, and returns it through getters.
 */
package com.bixolon.labelprinter.service;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.bixolon.labelprinter.BixolonLabelPrinter;
import com.bixolon.labelprinter.connectivity.ConnectivityManager;
import com.bixolon.labelprinter.utility.Command;

import java.nio.ByteBuffer;

public class ServiceManager {
	public static final String TAG = "ServiceManager";
	public static final boolean D = false;

	private Context mContext;
	private PrinterHandler mPrinterHandler;
	private ConnectivityManager mConnectivityManager;
	/**
	 * Starts at the Latin-1 code page but is set to -1 by disconnect, so getCodePage returns -1
	 * after a disconnect until setCodePage is called again.
	 */
	private int mCodePage = BixolonLabelPrinter.CODE_PAGE_WCP1252_LATIN1;
	private int mPrintSpeed;
	private int mPrintDensity;
	/**
	 * Only setPrinterModel sets this width in inches: 2, 3 or 4 for a recognised model and 0
	 * otherwise. It stays 0 until a model string has been applied.
	 */
	private int mPrinterInch;
	private String mPrinterModel = "";
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int mResponseLength;

	public ServiceManager(Context context, Handler handler, Looper looper) {
		mContext = context;

		// With no looper the handler is built with the shorter constructor; otherwise the given
		// looper is passed on to it.
		if (looper == null) {
			mPrinterHandler = new PrinterHandler(this, mContext, handler);
		} else {
			mPrinterHandler = new PrinterHandler(this, mContext, handler, looper);
		}

		// Built after the handler because it takes the handler as an argument.
		mConnectivityManager = new ConnectivityManager(mContext, mPrinterHandler);
	}

	public void findBluetoothPrinters() {
		mConnectivityManager.findBluetoothPrinters();
	}

	public void findNetworkPrinters(int timeout) {
		mConnectivityManager.findNetworkPrinters(timeout);
	}

	public void findUsbPrinters() {
		mConnectivityManager.findUsbPrinters();
	}

	public void connect(String address) {
		mConnectivityManager.connect(address);
	}

	public void connect(String host, int port) {
		mConnectivityManager.connect(host, port);
	}

	public void connect(String host, int port, int timeout) {
		mConnectivityManager.connect(host, port, timeout);
	}

	public void connect(UsbDevice usbDevice) {
		mConnectivityManager.connect(usbDevice);
	}

	public void connect() {
		mConnectivityManager.connect();
	}

	public boolean isConnected() {
		return mConnectivityManager.isConnected();
	}

	public void disconnect() {
		// Clearing the code page and the handler's current process before closing means no stale
		// state is left for the next connection.
		mCodePage = -1;
		mPrinterHandler.setCurrentProcess(BixolonLabelPrinter.PROCESS_NONE);
		mConnectivityManager.disconnect();
	}

	public int getCodePage() {
		return mCodePage;
	}

	public void setCodePage(int codepage) {
		mCodePage = codepage;
	}

	int getPrintSpeed() {
		return mPrintSpeed;
	}

	void setPrintSpeed(int speed) {
		mPrintSpeed = speed;
	}

	int getPrintDensity() {
		return mPrintDensity;
	}

	void setPrintDenstiy(int densitiy) {
		mPrintDensity = densitiy;
	}
	
	/**
	 * Writes the bytes exactly as given, with no terminator, unlike the executeCommand overloads.
	 */
	public void bytesWrite(byte[] command) {
		mConnectivityManager.write(command);
	}
	
	public void executeCommand(String command, boolean isNewLineForPrint) {
		// String.getBytes() with no argument encodes with the platform default charset, not with
		// mCodePage.
		executeCommand(command.getBytes(), isNewLineForPrint);
	}

	// The terminator is always appended, whatever isNewLineForPrint says.
	public void executeCommand(byte[] commandBytes, boolean isNewLineForPrint) {
		// The buffer is sized exactly to the command plus the two terminator bytes, so array()
		// returns no trailing zeros. For example, a 3-byte command gives a 5-byte write.
		ByteBuffer byteBuffer = ByteBuffer.allocate(commandBytes.length + Command.TERMINATER.getBytes().length);

		byteBuffer.put(commandBytes);
		byteBuffer.put(Command.TERMINATER.getBytes());

		mConnectivityManager.write(byteBuffer.array());
	}

	public void executeCommand(int process, String command) {
		executeCommand(process, command.getBytes());
	}

	public void executeCommand(int process, byte[] commandBytes) {
		// Only the direct I/O process is handled. Any other value writes nothing and leaves the
		// handler's process unchanged.
		switch (process) {
		case BixolonLabelPrinter.PROCESS_EXECUTE_DIRECT_IO:
			ByteBuffer byteBuffer = ByteBuffer.allocate(commandBytes.length + Command.TERMINATER.getBytes().length);
			byteBuffer.put(commandBytes);
			byteBuffer.put(Command.TERMINATER.getBytes());
			// The process is recorded on the handler before the write is issued, so it is already
			// in place when any reply comes in.
			mPrinterHandler.setCurrentProcess(process);
			mConnectivityManager.write(byteBuffer.array());
			break;
		}
	}

	public void executeCommand(int process, int resId) {
		switch (process) {
		// Each case records the process first and then writes the matching query string followed
		// by the terminator. A process value not listed here sends nothing.
		case BixolonLabelPrinter.PROCESS_GET_STATUS_1BYTE:
			mPrinterHandler.setCurrentProcess(process);
			mConnectivityManager.write(Command.CHECK_PRINT_STATUS_REPORT_1BYTES + Command.TERMINATER);
			break;

		case BixolonLabelPrinter.PROCESS_GET_STATUS_2BYTE:
			mPrinterHandler.setCurrentProcess(process);
			mConnectivityManager.write(Command.CHECK_PRINT_STATUS_REPORT_2BYTES + Command.TERMINATER);
			break;

		case BixolonLabelPrinter.PROCESS_GET_INFORMATION_MODEL_NAME:
			mPrinterHandler.setCurrentProcess(process);
			mConnectivityManager.write(Command.SEND_PRINTER_INFORMATION_MODEL_NAME + Command.TERMINATER);
			break;

		case BixolonLabelPrinter.PROCESS_GET_INFORMATION_FIRMWARE_VERSION:
			mPrinterHandler.setCurrentProcess(process);
			mConnectivityManager.write(Command.SEND_PRINTER_INFORMATION_FIRMWARE_VERSION + Command.TERMINATER);
			break;
		}
	}

	public int getPrinterInch() {
		return mPrinterInch;
	}

	public String getPrinterModel() {
		return mPrinterModel;
	}

	void setPrinterModel(String model) {
		// Each test looks for a substring, so the first branch that matches wins and the order of
		// the tests matters. A model string must not be null, because indexOf on null throws a
		// NullPointerException.
		if (model.indexOf("SLP-T400") >= 0) {
			mPrinterModel = "SLP-T400";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-D400") >= 0) {
			mPrinterModel = "SLP-D400";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-T403") >= 0) {
			mPrinterModel = "SLP-T403";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-D403") >= 0) {
			mPrinterModel = "SLP-D403";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-TX400") >= 0) {
			mPrinterModel = "SLP-TX400";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-TX403") >= 0) {
			mPrinterModel = "SLP-TX403";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-D220") >= 0) {
			mPrinterModel = "SLP-D220";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-D223") >= 0) {
			mPrinterModel = "SLP-D223";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-DX220") >= 0) {
			mPrinterModel = "SLP-DX220";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-DX223") >= 0) {
			mPrinterModel = "SLP-DX223";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-D420") >= 0) {
			mPrinterModel = "SLP-D420";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-D423") >= 0) {
			mPrinterModel = "SLP-D423";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-DX420") >= 0) {
			mPrinterModel = "SLP-DX420";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-DX423") >= 0) {
			mPrinterModel = "SLP-DX423";
			mPrinterInch = 4;
		} else if (model.indexOf("SRP-770") >= 0) {
			// The III name contains the II name, so it has to be tested first. If the outer name
			// matches but neither suffix does, both fields keep their previous values.
			if (model.indexOf("SRP-770III") >= 0) {
				mPrinterModel = "SRP-770III";
				mPrinterInch = 4;
			} else if (model.indexOf("SRP-770II") >= 0) {
				mPrinterModel = "SRP-770II";
				mPrinterInch = 4;
			}
		} else if (model.indexOf("SRP-E770III") >= 0) {
			mPrinterModel = "SRP-E770III";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-TX420") >= 0) {
			mPrinterModel = "SLP-TX420";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-TX423") >= 0) {
			mPrinterModel = "SLP-TX423";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-TX220") >= 0) {
			mPrinterModel = "SLP-TX220";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-TX223") >= 0) {
			mPrinterModel = "SLP-TX223";
			mPrinterInch = 2;
		} else if (model.indexOf("SLP-DL410") >= 0) {
			mPrinterModel = "SLP-DL410";
			mPrinterInch = 4;
		} else if (model.indexOf("SLP-DL413") >= 0) {
			mPrinterModel = "SLP-DL413";
			mPrinterInch = 4;
		} else if (model.indexOf("SPP-L3000") >= 0) {
			mPrinterModel = "SPP-L3000";
			mPrinterInch = 3;
		} else if (model.indexOf("XT5-40") >= 0) {
			mPrinterModel = "XT5-40";
			mPrinterInch = 4;
		} else if (model.indexOf("XT5-43") >= 0) {
			mPrinterModel = "XT5-43";
			mPrinterInch = 4;
		} else if (model.indexOf("XT5-46") >= 0) {
			mPrinterModel = "XT5-46";
			mPrinterInch = 4;
		} else if (model.indexOf("SPP-L310") >= 0) {
			mPrinterModel = "SPP-L310";
			mPrinterInch = 3;		
		} else if (model.indexOf("SPP-L410") >= 0) {
			mPrinterModel = "SPP-L410";
			mPrinterInch = 4;		
		} else if (model.indexOf("XQ-840") >= 0) {
			mPrinterModel = "XQ-840";
			mPrinterInch = 4;		
		} else if (model.indexOf("XQ-843") >= 0) {
			mPrinterModel = "XQ-843";
			mPrinterInch = 4;		
		} else if (model.indexOf("XL5-40") >= 0) {
			mPrinterModel = "XL5-40";
			mPrinterInch = 4;		
		} else if (model.indexOf("XL5-43") >= 0) {
			mPrinterModel = "XL5-43";
			mPrinterInch = 4;		
		} else if (model.indexOf("XD5-40d") >= 0) {
			mPrinterModel = "XD5-40d";
			mPrinterInch = 4;		
		} else if (model.indexOf("XD5-43d") >= 0) {
			mPrinterModel = "XD5-43d";
			mPrinterInch = 4;		
		} else {
			// An unrecognised model resets the name to empty and the width to 0, so stale values
			// from an earlier printer do not remain.
			mPrinterModel = "";
			mPrinterInch = 0;
		}
	}

	public int getResponseLength() {
		return mResponseLength;
	}

	public void setResponseLength(int responseLength) {
		mResponseLength = responseLength;
	}
}
