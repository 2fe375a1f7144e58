/*
 * Rebuilds barcode text from key events sent by a scanner that acts as a keyboard. Callers pass
 * events to analysisKeyEvent, which tracks Shift, maps key codes to characters in a buffer, and
 * schedules a flush. The flush hands the buffer to the listener and then clears it. A static
 * vendor ID list, shared by all instances, lets isScannerGunEvent tell scanner events apart from
 * other keyboards.
 */
package com.dorvidor.rn.util;

import android.os.Handler;
import android.view.KeyEvent;

import java.util.LinkedList;
import java.util.List;

public class ToolScanner {
  /**
   * Shared across all instances and created lazily by addScannerVendorID. It stays null until the
   * first valid id is added.
   */
  public static List<Integer> scanGunVendorIds;
  private static final String TAG = "ToolScanner";
  private OnScanSuccessListener mOnScanSuccessListener;
  private StringBuffer mStringBufferResult;
  private boolean mCaps;
  private Handler mHandler;
  private Runnable mScanningFishedRunnable;

  public ToolScanner(OnScanSuccessListener onScanSuccessListener) {
    mOnScanSuccessListener = onScanSuccessListener;
    mStringBufferResult = new StringBuffer();
    // The no-argument Handler uses the constructing thread's Looper. The listener therefore runs
    // on that thread, and the scanner must be built on a thread that has a Looper.
    mHandler = new Handler();
    mScanningFishedRunnable = new Runnable() {
      @Override
      public void run() {
        performScanSuccess();
      }
    };
  }

  private void performScanSuccess() {
    String code = mStringBufferResult.toString();

    if (mOnScanSuccessListener != null) {
      mOnScanSuccessListener.onScanSuccess(code);
    }
    // The buffer is cleared only after the callback, so an Enter with nothing buffered still
    // reports an empty string.
    mStringBufferResult.setLength(0);
  }

  public void analysisKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    checkLetterStatus(event);

    // A space as the first key is forwarded on both down and up events. Every other key is taken
    // only on ACTION_DOWN, so each press adds one character.
    if (mStringBufferResult.length() == 0 && keyCode == KeyEvent.KEYCODE_SPACE) {
      forwardKeyEvent(event);
    } else {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        forwardKeyEvent(event);
      }
    }
  }

  private void forwardKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    char aChar = getInputCode(event);

    if (aChar != 0) {
      mStringBufferResult.append(aChar);
    }

    // Enter is not mapped to a character; it cancels the pending timer and flushes at once. Any
    // other key restarts a 500 ms timer, so a scan without Enter is reported once keys stop for
    // half a second.
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      mHandler.removeCallbacks(mScanningFishedRunnable);
      mHandler.post(mScanningFishedRunnable);
    } else {
      mHandler.removeCallbacks(mScanningFishedRunnable);
      mHandler.postDelayed(mScanningFishedRunnable, 500);
    }
  }

  private void checkLetterStatus(KeyEvent event) {
    int keyCode = event.getKeyCode();

    if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
            || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        mCaps = true;
      } else {
        mCaps = false;
      }
    }
  }

  private char getInputCode(KeyEvent event) {
    int keyCode = event.getKeyCode();
    char aChar = 0;
    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
      // 这些键码的取值是按照ABCDE...XYZ的顺序确定的
      int base = mCaps ? 'A' : 'a';
      // With Shift held, KEYCODE_C gives 'A' + 2 = 'C'; without Shift, it gives 'a' + 2 = 'c'.
      int i = base + keyCode - KeyEvent.KEYCODE_A;
      aChar = (char) i;
    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
      int i = '0' + keyCode - KeyEvent.KEYCODE_0;
      aChar = (char) i;
    } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
      aChar = ' ';
    } else if (keyCode == KeyEvent.KEYCODE_MINUS || keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
      aChar = mCaps ? '_' : '-';
    } else if (keyCode == KeyEvent.KEYCODE_BACKSLASH) {
      aChar = mCaps ? '|' : '\\';
    } else if (keyCode == KeyEvent.KEYCODE_PERIOD) {
      aChar = '.';
    } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
      // Unlisted keys, including Shift and Enter, return 0 and are not appended.
      aChar = '/';
    }

    return aChar;
  }

  public static void addScannerVendorID(int id) {
    // Zero and negative ids are ignored, and duplicate ids are skipped.
    if (id <= 0) return;
    if (scanGunVendorIds == null) {
      scanGunVendorIds = new LinkedList<>();
    }
    if (!isScannerId(id)) {
      scanGunVendorIds.add(id);
    }
  }

  public static boolean isScannerId(int inputId) {
    if (scanGunVendorIds == null) return false;
    for (int i = 0; i < scanGunVendorIds.size(); i++) {
      int id = scanGunVendorIds.get(i);
      if (id == inputId) return true;
    }
    return false;
  }


  public static void removeVendorId(int id) {
    if (scanGunVendorIds == null) return;
    for (int i = 0; i < scanGunVendorIds.size(); i++) {
      // Integer.equals with the boxed id compares values. remove(i) takes an int index, so it
      // deletes that position, and only the first match is removed.
      if (scanGunVendorIds.get(i).equals(id)) {
        scanGunVendorIds.remove(i);
        break;
      }
    }
  }

  public boolean isScannerGunEvent(KeyEvent event) {
    // Events with no input device are treated as not coming from a scanner.
    if (event.getDevice() == null) return false;
    return isScannerId(event.getDevice().getVendorId());
  }

  public interface OnScanSuccessListener {
    void onScanSuccess(String barcode);
  }
}
