/*
 * Network helpers: a short reachability probe, the first non-loopback local address, and checks of
 * the active connection type through ConnectivityManager. It also converts DhcpInfo integers to
 * dotted IPv4 text and computes the Wi-Fi broadcast address. isWifiConnected and
 * isEthernetConnected call isNetworkAvailable first, so a missing active network returns false
 * instead of being dereferenced.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class NetUtil {
    public static boolean isReachable(final InetAddress inetAddress) {
        try {
            // The timeout is 50 ms. An IOException counts as unreachable, and only a reachable
            // address is logged.
            if (inetAddress.isReachable(50)) {
                Timber.d("isReachable address hostName: %s, hostAddress: %s.", inetAddress.getHostName(), inetAddress.getHostAddress());
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Returns the first matching address in interface enumeration order. It returns an empty
     * string when none matches or when any exception is thrown.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Only IPv6 text contains ':', so its absence marks IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example, "fe80::1%wlan0" becomes "FE80::1".
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) { } // for now eat exceptions
        return "";
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This returns true while a connection is still being set up, not only once it is
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static Boolean isWifiConnected(Context context) {
        if (isNetworkAvailable(context)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The active network is fetched again here; the check above found one, so it is
            // expected to be non-null.
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    public static Boolean isEthernetConnected(Context context) {
        if (isNetworkAvailable(context)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET;
        }
        return false;
    }

    public static String intToIp(int i) {

        // An address of 0 is treated as not set and returns null.
        if (i == 0) return null;

        // DhcpInfo stores the first octet in the low byte. For example, 0x0101A8C0 gives
        // 192.168.1.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public static InetAddress getBroadcastAddress(Context context) throws IOException {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();

        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) (broadcast >> (k * 8));
        return InetAddress.getByAddress(quads);
    }
}
