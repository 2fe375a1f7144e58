// Stand-in for the HDX device library (hdx.HdxUtil, a JNI wrapper on HDX POS terminals): the printer and
// 12 V (cash drawer) power switches. Here each switch is a state that the device logs, and prints as a line
// ("hdx printer power on", "hdx 12V power off") for the start's output, each time it is switched.
package hdx;

import android.util.Log;

public class HdxUtil {
    private static final String TAG = "HdxUtil";

    private static int printerPower;
    private static int v12Power;

    public static synchronized void SetPrinterPower(int on) {
        printerPower = on;
        switched("printer power " + (printerPower != 0 ? "on" : "off"));
    }

    public static synchronized void SetV12Power(int on) {
        v12Power = on;
        switched("12V power " + (v12Power != 0 ? "on" : "off"));
    }

    private static void switched(String state) {
        Log.i(TAG, state);
        System.out.println("hdx " + state);
    }
}
