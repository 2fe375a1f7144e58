/*
 * Builds a list of candidate LAN addresses and probes each one for an open TCP port. The addresses
 * come from the Wi-Fi DHCP lease, the Ethernet IPv4 address, or both. scanningHosts passes the
 * addresses, each paired with the configured port, to ScannerThread. ScannerThread connects to
 * each through scann and hands the hosts that accepted to the callback. The whole scan runs on the
 * calling thread, so scanningHosts blocks until every probe has ended.
 */
package com.dorvidor.rn.printer.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorvidor.rn.printer.printer.ScanningResult;
import com.dorvidor.rn.printer.printer.ScanningSubject;
import com.dorvidor.rn.printer.printer.interfaces.IScanningResultCallback;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PrinterIPScanner {
  private Context mContext;
  private int mPort;

  public PrinterIPScanner(Context context, int port) {
    mContext = context;
    mPort = port;

  }

  public void scanningHosts(final IScanningResultCallback callback) {
    if (!NetUtil.isNetworkAvailable(mContext) && (callback != null)) {
      callback.consumeResults(null);
      return;
    }

    try {
      long beginTime = System.currentTimeMillis();
      List<ScanningSubject> subjects = new ArrayList<>();
      List<String> reachableHosts = getReachableHosts();
      for (String host : reachableHosts) {
        subjects.add(new ScanningSubject(host, mPort));
      }
      long endTime = System.currentTimeMillis();
      Timber.d("const search time: %d", (endTime - beginTime));
      // Sizes the pool at one thread per candidate, capped at 255: 252 hosts give 252 threads, and
      // 506 give 255. It stays 1 for an empty list, because a fixed pool cannot have zero threads.
      int poolSize = 1;
      if (NetUtil.isNetworkAvailable(mContext) && (reachableHosts.size() >= 1)) {
        poolSize = (reachableHosts.size() > 255 ? 255 : reachableHosts.size());
      }
      ScannerThread scannerThread = new ScannerThread(subjects, poolSize, callback);
      // call() runs here rather than on a new thread, and it does not return until every future
      // has completed.
      scannerThread.call();
    } catch (Exception e) {
      // Any failure while building or running the scan is reported to the callback as a null
      // result, not an empty list.
      callback.consumeResults(null);
      e.printStackTrace();
    }
  }

  /**
   * Returns the prefix length of the first interface address on the matching interface whose
   * prefix is 32 or less.
   */
  public int getIpv4Netmask(int ipAddress) {
    try {
      // Same BigInteger conversion as the host loop, so first octets of 128 or more fail here too
      // and end in the /24 fallback.
      NetworkInterface intf = NetworkInterface.getByInetAddress(InetAddress.getByAddress(BigInteger.valueOf(ipAddress).toByteArray()));
      List<InterfaceAddress> addressList = intf.getInterfaceAddresses();
      for (InterfaceAddress addr : addressList) {
        short maskLen = addr.getNetworkPrefixLength();
        // Prefixes above 32 can only belong to IPv6 entries, so those are skipped.
        if (maskLen <= 32) {
          return maskLen;
        }
      }
    } catch (UnknownHostException e) {
      e.printStackTrace();
    } catch (SocketException e) {
      e.printStackTrace();
    }

    // Returned on lookup failure: a /24 network, as the Ethernet sweep assumes, since a prefix of 0
    // would make the mask 0 and the host loop run over the whole address space.
    return 24;
  }

  private List<String> getReachableHosts() {
    List<String> result = new ArrayList<>();
    if (NetUtil.isWifiConnected(mContext)) {
      WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
      DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
      String ipGateway = NetUtil.intToIp(dhcpInfo.gateway);

      // On little-endian devices DhcpInfo holds the first octet in the low byte. Reversing the
      // bytes puts it in the high byte, which the mask and OR arithmetic below expect.
      int ipAddress = dhcpInfo.ipAddress;
      //The biggest difference is that little-endian byte ordering puts the least significant
      // byte first, whereas big-endian byte ordering puts the most significant byte first.
      if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
        ipAddress = Integer.reverseBytes(ipAddress);
      }
      if (ipAddress == 0) {
        Timber.e("ipAddress must not be 0");
      } else {
        //get netmask
        int netmask = 0;
        int prefixLength = getIpv4Netmask(ipAddress);

        for (int i = 0; i < prefixLength; i++) {
          netmask |= (1 << (31 - i));
        }

        int networkAddress = ipAddress & netmask;
        // A /24 gives 2^8 - 1 = 255, so the loop tries host numbers 2 to 254. This leaves out .0,
        // .1 and the .255 broadcast.
        int hosts = (int) Math.pow(2, 32 - prefixLength) - 1;
        InetAddress inetAddress;
        byte[] addressBytes;
        //同一局域网段，最大可选1-254个地址，255为广播地址
        for (int i = 2; i < hosts; i++) {
          addressBytes = BigInteger.valueOf(networkAddress | i).toByteArray();
          try {
            inetAddress = InetAddress.getByAddress(addressBytes);
            //exclude gateway
            if (!(inetAddress.getHostAddress().equals(ipGateway))) {
              result.add(inetAddress.getHostAddress());
            }
          } catch (UnknownHostException ignore) {
          }
        }
      }
    }
    // This branch can run after the Wi-Fi branch, so the list may hold addresses from both
    // networks.
    if (NetUtil.isEthernetConnected(mContext)) {
      String localIp = NetUtil.getIPAddress(true);
      Timber.d("local IP: %s", localIp);
      if (TextUtils.isEmpty(localIp)) {
        return result;
      }
      int lastSepIdx = localIp.lastIndexOf(".");
      String preIP = localIp.substring(0, lastSepIdx);
      String sufIP = localIp.substring(lastSepIdx + 1);
      int currentIP = Integer.parseInt(sufIP);
      Timber.d("currentIP: %s", currentIP);
      for (int i = 2; i <= 254; i++) {
        if (i == currentIP) {
          continue;
        }
        result.add(preIP + "." + i);
      }
    }
    for (String ip : result) {
      Timber.d("reachable host>>>: %s", ip);

    }
    return result;
  }

  /**
   * Makes one TCP connect attempt with an 800 ms timeout. It returns a result only if the
   * connection succeeds, and null on refusal, timeout or an unresolvable host.
   */
  public static ScanningResult scann(String ip, int port) {
    Socket socket = null;
    ScanningResult result = null;
    try {
      socket = new Socket();
      InetAddress ipAddress = InetAddress.getByName(ip);
      SocketAddress endpoint = new InetSocketAddress(ipAddress, port);
      socket.connect(endpoint, 800);
      result = new ScanningResult(ip, port);
    } catch (IOException ignore) {
    } finally {
      try {
        if ((socket != null) && (socket.isConnected())) {
          socket.close();
        }
      } catch (IOException ignore) {
      }
    }
    return result;
  }

}
