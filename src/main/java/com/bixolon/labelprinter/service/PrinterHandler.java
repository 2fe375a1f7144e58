/*
 * Relays connection events and printer replies to the UI handler, and turns raw reply bytes into
 * status bytes or strings. Incoming bytes are read according to `mCurrentProcess`, which callers
 * set through `setCurrentProcess` before a request, and most reply branches reset it to
 * `PROCESS_NONE` once handled. On connect it requests the model name. Together with the static
 * `BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME` flag, the reply then decides whether a
 * connected or a none state is reported. A 10-second `CountDownTimer` disconnects if no model name
 * has been stored by then.
 */
package com.bixolon.labelprinter.service;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bixolon.labelprinter.BixolonLabelPrinter;

import java.util.Arrays;

public class PrinterHandler extends Handler {
	
	private ServiceManager mServiceManager;
	private Handler mUiHandler;
	/**
	 * Tells `dispatchMessage` how to read the next reply. `PROCESS_NONE` makes incoming bytes be
	 * ignored.
	 */
	private int mCurrentProcess;
	
	private CountDownTimer countDownTimer = null;
	/**
	 * Collects model-name or firmware reply chunks across several reads until a newline arrives.
	 * `tempPos` is the next free index, and bytes beyond 1024 are dropped.
	 */
	public byte[] tempBuffer = new byte[1024];
	public int tempPos = 0;
	
	// Debugging
	private static final String TAG = "PrinterHandler";
	private static final boolean D = false;
	
	/**
     * @param context  unused
     * @param handler  A Handler to send messages back to the UI
     */
	public PrinterHandler(ServiceManager serviceManager, Context context, Handler handler) {
		super();
		mServiceManager = serviceManager;
		mUiHandler = handler;
		mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
	}
	public PrinterHandler(ServiceManager serviceManager, Context context, Handler handler, Looper looper) {
		super(looper);
		mServiceManager = serviceManager;
		mUiHandler = handler;
		mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
	}

	public int getCurrentProcess() {
		return mCurrentProcess;
	}

	public void setCurrentProcess(int process) {
		mCurrentProcess = process;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        
        case BixolonLabelPrinter.MESSAGE_STATE_CHANGE: // connection state change
        	// When the connection is up, the connected state is not forwarded here; it is sent
        	// later from `dispatchMessage` once the model name has been parsed.
        	if (msg.arg1 == BixolonLabelPrinter.STATE_CONNECTED) {
        		// connected: ask the printer for its model name
        		BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
				try {
					// Pauses this handler's looper thread for 300 ms before sending the model-name
					// request, so no other message is handled meanwhile.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        		mServiceManager.executeCommand(BixolonLabelPrinter.PROCESS_GET_INFORMATION_MODEL_NAME, 0);
	        } else if (msg.arg1 == BixolonLabelPrinter.STATE_CONNECTING) {
	        	mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2).sendToTarget();
	            
	            // disconnect if no model name arrives within 10 seconds
	    		if(mServiceManager.getPrinterModel().equals("")) {
	    			countDownTimer = new CountDownTimer(10000, 10000) {
					@Override
					public void onTick(long millisUntilFinished) {						
					}
	
					@Override
					public void onFinish() {
						// The model is checked again because a reply may have set it during the
						// wait.
						if (mServiceManager.getPrinterModel().equals("")) {
							mServiceManager.disconnect();
				        	mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_NONE, -1, null).sendToTarget();
						}
					}
	    			};
	    			countDownTimer.start();
	    		}	    		
	        } else {
	        	mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2).sendToTarget();
	        }
            break;        	
        // Raw reply bytes are interpreted by `dispatchMessage` according to the current process.
        case BixolonLabelPrinter.MESSAGE_READ: // read
        	dispatchMessage((byte[])msg.obj);
        	break;
        case BixolonLabelPrinter.MESSAGE_WRITE: // write
            byte[] writeBuf = (byte[]) msg.obj;
        	break;
        case BixolonLabelPrinter.MESSAGE_DEVICE_NAME: // device name
        	String deviceName = msg.getData().getString("device_name");        	
            Message m = obtainMessage(msg.what);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", deviceName);
            m.setData(bundle);
            mUiHandler.sendMessage(m);
            break;
        case BixolonLabelPrinter.MESSAGE_TOAST: // toast
        	String toast = msg.getData().getString("toast");
        	Message t = obtainMessage(msg.what);
            Bundle b = new Bundle();
            b.putString("toast", toast);
            t.setData(b);
            mUiHandler.sendMessage(t);
        	// After forwarding a toast, the stored model is cleared, so a later connect will query
        	// the model again.
        	mServiceManager.setPrinterModel("");
        	break; 
        case BixolonLabelPrinter.MESSAGE_LOG: // log
        	String str = msg.getData().getString("log");
        	Message l = obtainMessage(msg.what);
            Bundle c = new Bundle();
            c.putString("log", str);
            l.setData(c);
            mUiHandler.sendMessage(l);
            break;
         
        case BixolonLabelPrinter.MESSAGE_BLUETOOTH_DEVICE_SET:
        case BixolonLabelPrinter.MESSAGE_USB_DEVICE_SET:
        case BixolonLabelPrinter.MESSAGE_NETWORK_DEVICE_SET:
        	mUiHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
        	break;
        }
    }
	
	/**
	 * Decodes one chunk of reply bytes based on `mCurrentProcess`. Unlisted processes ignore the
	 * data.
	 */
	private void dispatchMessage(byte[] inData) {
		
        switch(mCurrentProcess) {
        	case BixolonLabelPrinter.PROCESS_NONE:  
        		break;
		    case BixolonLabelPrinter.PROCESS_GET_STATUS_1BYTE:
		    	mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
		    	// `copyOfRange` pads with zeros past the end of `inData`, so an empty reply yields
		    	// the single byte 0. The 1-byte and 2-byte requests are both reported to the UI as
		    	// `PROCESS_GET_STATUS`.
		    	mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_READ, BixolonLabelPrinter.PROCESS_GET_STATUS, -1, Arrays.copyOfRange(inData, 0, 1)).sendToTarget();
		    	break;
		    case BixolonLabelPrinter.PROCESS_GET_STATUS_2BYTE:
		    	mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
		    	mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_READ, BixolonLabelPrinter.PROCESS_GET_STATUS, -1, Arrays.copyOfRange(inData, 0, 2)).sendToTarget();
		    	
		    	break;
		    case BixolonLabelPrinter.PROCESS_GET_INFORMATION_MODEL_NAME:
		    case BixolonLabelPrinter.PROCESS_GET_INFORMATION_FIRMWARE_VERSION:
		    	// Stops at `tempBuffer` capacity. A null `inData` adds nothing and leaves the
		    	// process unchanged.
		    	for(int i = 0; inData!= null && i < inData.length && tempPos < tempBuffer.length; i++){
	        		tempBuffer[tempPos++] = inData[i]; 
	        	}
		    	// Only a chunk ending in 0x0A completes the reply. Earlier chunks stay buffered,
		    	// and the process is left as it is.
		    	if(inData != null && inData.length > 0 && inData[inData.length - 1] == (byte)0x0A) { // newline
		    		int j = 0;
					for(; ; j++) {
						// Takes the text up to the first 0x0D. If a zero byte or the buffer end
						// comes first, `j` becomes 0 and the string is empty. For example, bytes
						// "ABC\r\n" give "ABC", while "ABC\n" gives "".
						if(j >= tempBuffer.length || tempBuffer[j] == 0) {
							j = 0;
							break;
						}
						if(tempBuffer[j] == 0x0D) break;
		    		}
					String newString =new String(tempBuffer, 0, j);
					// Clears the buffer so the zero test above finds the end of the next reply.
					Arrays.fill(tempBuffer, (byte)0);
					tempPos = 0;
					
					// The flag set on connect marks this reply as the model-name check rather than
					// a user request. The UI then gets a connection state instead of a read
					// result.
					if (BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME) {
						mServiceManager.setPrinterModel(newString);
						// The model is read back from `ServiceManager` after setting it, so the
						// connection outcome follows what it stored, not `newString` itself.
						if(mServiceManager.getPrinterModel().equals("")) {
							mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_NONE, -1, newString).sendToTarget();
							if(countDownTimer != null) {
								countDownTimer = null; 
			    			}
						} else {
							// `arg2` carries the printer width value from `getPrinterInch`, and
							// `obj` carries the raw model string.
							mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, BixolonLabelPrinter.STATE_CONNECTED, mServiceManager.getPrinterInch(), newString).sendToTarget();
							if(countDownTimer != null) {
								countDownTimer.cancel();
								countDownTimer = null; 
			    			}
						}
						mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
						BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = false;
					} else {
						mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_READ, mCurrentProcess, -1, newString).sendToTarget();
						mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
					}
		    	}
		    	
		    	break;
		    	
		    case BixolonLabelPrinter.PROCESS_EXECUTE_DIRECT_IO:
		    	// Direct I/O replies are not accumulated across reads; each chunk is reported at
		    	// once.
		    	int length = mServiceManager.getResponseLength();
				
				String string;
				
				// A positive expected length shorter than the data truncates it. For example,
				// length 4 with 10 bytes gives the first 4. Length 0, or data no longer than the
				// length, keeps the whole chunk, decoded with the platform default charset.
				if(length > 0 && length < inData.length) {
					string = new String(inData, 0, length);
				} else {
					string = new String(inData);
				}
				               	
				mUiHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_READ, BixolonLabelPrinter.PROCESS_EXECUTE_DIRECT_IO, -1, string).sendToTarget();
				mCurrentProcess = BixolonLabelPrinter.PROCESS_NONE;
				
		    	break;
		    	
		    default:
		    	break;
		}
	}
}
