/*
 * Keeps at most one open printer link and reports its life to a Handler. Every connect overload
 * goes through start, which raises the generation, closes the old link, posts "connecting" and
 * opens the new link on its own thread; that thread then stores the link, posts the device name
 * and "connected", and stays in read until the link ends. write takes the current link under this
 * object's lock but sends under mWriteLock, so commands never interleave. The generation counter,
 * shared by start, disconnect, write and connectionLost, lets a thread of a replaced link see that
 * it is stale and either close its link quietly or report nothing. The find methods leave the link
 * alone and only post their results.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bixolon.labelprinter.BixolonLabelPrinter;

import org.json.JSONArray;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Holds the one link to a label printer (TCP, USB or Bluetooth), writes to it one command at a
 * time and posts to the PrinterHandler what happens: state changes (what 1, arg1 1 connecting,
 * 2 connected, 0 failed or lost), the bytes read (what 2), the device name (4), toasts (5) and, at
 * the end of a find, the device set (7 Bluetooth, 10 USB, 12 network as a JSON array of hosts).
 */
public class ConnectivityManager {
	private static final String TAG = "ConnectivityManager";

	/**
	 * These are the arg1 values of MESSAGE_STATE_CHANGE; only setState assigns mState, and it
	 * always posts the new value.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	/**
	 * Only findNetworkPrinters probes this port; the connect overloads take their port from the
	 * caller.
	 */
	private static final int PRINTER_PORT = 9100;
	/**
	 * The Bluetooth Serial Port Profile service UUID, under which RFCOMM serial devices are
	 * reached.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Milliseconds allowed for each bulkTransfer chunk in UsbLink.write.
	 */
	private static final int USB_TIMEOUT = 3000;
	/**
	 * UsbLink.write splits data into chunks of at most this size; 40000 bytes go out as 16384,
	 * 16384 and 7232 when each chunk is taken whole.
	 */
	private static final int USB_MAX_TRANSFER = 16384;

	private final Context mContext;
	private final Handler mHandler;
	/**
	 * Kept apart from this object's lock, so a slow write does not hold up connect, disconnect or
	 * isConnected.
	 */
	private final Object mWriteLock = new Object();

	/**
	 * mState, mLink and mGeneration are read and changed only under this object's lock.
	 */
	private int mState = STATE_NONE;
	private Link mLink;
	/** Raised by every connect and disconnect, so a thread of an older link reports nothing. */
	private int mGeneration;

	public ConnectivityManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	/** Posts the paired Bluetooth devices (what 7). */
	public void findBluetoothPrinters() {
		// The set is posted even when empty (no adapter, Bluetooth off or a SecurityException), so
		// the receiver always gets an answer.
		Set<BluetoothDevice> devices = new HashSet<>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null && adapter.isEnabled()) {
				devices.addAll(adapter.getBondedDevices());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_BLUETOOTH_DEVICE_SET, devices).sendToTarget();
	}

	/** Posts the attached USB devices that have a printer-class interface (what 10). */
	public void findUsbPrinters() {
		mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_USB_DEVICE_SET, usbPrinters()).sendToTarget();
	}

	/**
	 * Tries port 9100 on the hosts of the device's own Wi-Fi or Ethernet subnet (at most a /24,
	 * skipping .1, the gateway and the device itself, as the app's own scanner does) and posts the
	 * hosts that answered as a JSON array (what 12). Any other network gives an empty array.
	 */
	public void findNetworkPrinters(final int timeout) {
		// Runs on its own thread because each probe may block for up to timeout milliseconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONArray found = new JSONArray();
				List<String> hosts = subnetHosts();
				if (!hosts.isEmpty()) {
					// One thread per host, capped at 255; a /24 gives at most 253 hosts, so every
					// probe starts at once.
					ExecutorService pool = Executors.newFixedThreadPool(Math.min(hosts.size(), 255));
					List<Future<String>> probes = new ArrayList<>();
					for (final String host : hosts) {
						probes.add(pool.submit(new Callable<String>() {
							@Override
							public String call() {
								// The socket is closed straight away; a host counts only if port
								// 9100 accepts within timeout.
								try (Socket socket = new Socket()) {
									socket.connect(new InetSocketAddress(host, PRINTER_PORT), timeout);
									return host;
								} catch (IOException e) {
									return null;
								}
							}
						}));
					}
					// get blocks until each probe ends, and results are taken in submission order,
					// so the array lists hosts in ascending address order.
					for (Future<String> probe : probes) {
						try {
							String host = probe.get();
							if (host != null) found.put(host);
						} catch (Exception ignore) {
						}
					}
					pool.shutdown();
				}
				// Sent even when nothing answered, as "[]".
				mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_NETWORK_DEVICE_SET, found.toString()).sendToTarget();
			}
		}, TAG + "-find").start();
	}

	/** Bluetooth: connects to the device with this address through an RFCOMM (serial port) socket. */
	public void connect(final String address) {
		start(new Opener() {
			@Override
			public Link open() throws IOException {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (adapter == null) throw new IOException("Bluetooth is not available");
				BluetoothDevice device = adapter.getRemoteDevice(address);
				BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
				// Cancelled before connecting, since an ongoing discovery slows an RFCOMM connect.
				adapter.cancelDiscovery();
				socket.connect();
				String name = device.getName();
				// Falls back to the address when the device reports no name.
				return new StreamLink(name != null ? name : address, socket.getInputStream(), socket.getOutputStream(), socket);
			}
		});
	}

	public void connect(String host, int port) {
		// A timeout of 0 makes Socket.connect wait without a limit of its own.
		connect(host, port, 0);
	}

	/** TCP: timeout is the connect timeout in milliseconds, 0 waits as long as the system does. */
	public void connect(final String host, final int port, final int timeout) {
		start(new Opener() {
			@Override
			public Link open() throws IOException {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(host, port), timeout);
				} catch (IOException e) {
					// Closed before rethrowing so a failed socket is not left open; start catches
					// the exception and reports the failure.
					socket.close();
					throw e;
				}
				return new StreamLink(host, socket.getInputStream(), socket.getOutputStream(), socket);
			}
		});
	}

	/** USB: claims the device's printer interface and writes to its bulk OUT endpoint. */
	public void connect(final UsbDevice usbDevice) {
		start(new Opener() {
			@Override
			public Link open() throws IOException {
				return openUsb(usbDevice);
			}
		});
	}

	/** Connects to the first attached USB printer. */
	public void connect() {
		start(new Opener() {
			@Override
			public Link open() throws IOException {
				// A HashSet has no defined order, so "first" is whichever device its iterator
				// yields.
				Set<UsbDevice> printers = usbPrinters();
				if (printers.isEmpty()) throw new IOException("no USB printer attached");
				return openUsb(printers.iterator().next());
			}
		});
	}

	public synchronized boolean isConnected() {
		return mState == STATE_CONNECTED;
	}

	public synchronized void disconnect() {
		// Raising the generation makes a pending open close its new link silently and keeps the
		// old read thread from toasting a loss.
		mGeneration++;
		closeLink();
		// No message is posted when the state is already none.
		if (mState != STATE_NONE) setState(STATE_NONE);
	}

	public void write(String data) {
		// getBytes uses the platform's default charset.
		write(data.getBytes());
	}

	/** Writes whole commands one after another; without a link the data is dropped. */
	public void write(byte[] data) {
		Link link;
		int generation;
		// The link and generation are read together under the lock, then written to outside it; if
		// disconnect closes the link meanwhile, the write fails and connectionLost ignores the old
		// generation.
		synchronized (this) {
			link = mLink;
			generation = mGeneration;
		}
		if (link == null) return;
		synchronized (mWriteLock) {
			try {
				link.write(data);
			} catch (IOException e) {
				// The generation taken before the write is passed, so a failure on a link already
				// replaced reports nothing.
				connectionLost(generation);
			}
		}
	}

	private synchronized void start(final Opener opener) {
		// This value is captured by the new thread and compared with mGeneration after opening, to
		// tell whether the link is still wanted.
		final int generation = ++mGeneration;
		// Closing the old link ends its read loop; that thread's connectionLost then sees a stale
		// generation and stays silent.
		closeLink();
		setState(STATE_CONNECTING);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Link link;
				try {
					link = opener.open();
				} catch (Exception e) {
					e.printStackTrace();
					synchronized (ConnectivityManager.this) {
						// A failed open is reported only if no newer connect or disconnect has
						// happened.
						if (generation == mGeneration) {
							setState(STATE_NONE);
							toast("Unable to connect device");
						}
					}
					return;
				}
				synchronized (ConnectivityManager.this) {
					// A newer connect or disconnect came while opening: the new link is closed and
					// nothing is posted.
					if (generation != mGeneration) {
						link.close();
						return;
					}
					mLink = link;
					// The name goes out before the connected state, so the receiver knows the
					// device when "connected" arrives.
					Message name = mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_DEVICE_NAME);
					Bundle bundle = new Bundle();
					bundle.putString("device_name", link.name);
					name.setData(bundle);
					mHandler.sendMessage(name);
					setState(STATE_CONNECTED);
				}
				// The opening thread goes on reading on this link until it ends.
				read(link, generation);
			}
		}, TAG + "-link").start();
	}

	/** Posts every chunk the printer sends, as exactly the bytes read, until the link ends. */
	private void read(Link link, int generation) {
		// The buffer is reused for every read, so each message gets its own copy of exactly count
		// bytes.
		byte[] buffer = new byte[1024];
		try {
			int count;
			// Only -1 ends the loop; reads of zero bytes are skipped.
			while ((count = link.read(buffer)) >= 0) {
				if (count > 0) {
					mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_READ, count, -1, Arrays.copyOf(buffer, count)).sendToTarget();
				}
			}
		} catch (IOException ignore) {
		}
		// Reached both at end of stream and after an IOException.
		connectionLost(generation);
	}

	private synchronized void connectionLost(int generation) {
		// Calls from a replaced link, or a second call after the link is gone, return at once.
		if (generation != mGeneration || mLink == null) return;
		// Raising the generation here makes the other side's report, write failure or read end, a
		// no-op.
		mGeneration++;
		closeLink();
		setState(STATE_NONE);
		toast("Device connection was lost");
	}

	/**
	 * Called only with this object's lock held.
	 */
	private void closeLink() {
		if (mLink != null) {
			mLink.close();
			mLink = null;
		}
	}

	private void setState(int state) {
		mState = state;
		mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	private void toast(String text) {
		Message msg = mHandler.obtainMessage(BixolonLabelPrinter.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString("toast", text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	/**
	 * A device is added once, even with several printer-class interfaces, thanks to the break.
	 */
	private Set<UsbDevice> usbPrinters() {
		Set<UsbDevice> printers = new HashSet<>();
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		if (usbManager == null) return printers;
		for (UsbDevice device : usbManager.getDeviceList().values()) {
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
					printers.add(device);
					break;
				}
			}
		}
		return printers;
	}

	private Link openUsb(UsbDevice device) throws IOException {
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		UsbInterface found = null;
		UsbEndpoint out = null, in = null;
		// The printer-class interface wins; any interface with a bulk OUT endpoint will do.
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface intf = device.getInterface(i);
			UsbEndpoint bulkOut = null, bulkIn = null;
			for (int e = 0; e < intf.getEndpointCount(); e++) {
				UsbEndpoint endpoint = intf.getEndpoint(e);
				if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
				if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
					if (bulkOut == null) bulkOut = endpoint;
				} else if (bulkIn == null) {
					bulkIn = endpoint;
				}
			}
			// For example, with interface 0 of a vendor class and interface 1 of the printer
			// class, both with bulk OUT, interface 0 is taken first, then replaced by 1, and the
			// loop stops.
			if (bulkOut != null && (found == null || intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER)) {
				found = intf;
				out = bulkOut;
				in = bulkIn;
				if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) break;
			}
		}
		if (found == null) throw new IOException("no bulk OUT endpoint on " + device.getDeviceName());
		// openDevice gives null when the device cannot be opened.
		UsbDeviceConnection connection = usbManager.openDevice(device);
		if (connection == null) throw new IOException("cannot open " + device.getDeviceName());
		// Passing true detaches a kernel driver that holds the interface.
		if (!connection.claimInterface(found, true)) {
			connection.close();
			throw new IOException("cannot claim the interface of " + device.getDeviceName());
		}
		return new UsbLink(device.getDeviceName(), connection, found, out, in);
	}

	private List<String> subnetHosts() {
		List<String> hosts = new ArrayList<>();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) return hosts;

		// A /24 mask is the default; Ethernet always uses it and leaves the gateway at 0.
		int own = 0, gateway = 0, mask = 0xFFFFFF00;
		if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
			WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcp = wifi.getDhcpInfo();
			// DhcpInfo holds addresses with the first octet in the low byte.
			own = Integer.reverseBytes(dhcp.ipAddress);
			gateway = Integer.reverseBytes(dhcp.gateway);
			int netmask = Integer.reverseBytes(dhcp.netmask);
			if (Integer.bitCount(netmask) > 24) mask = netmask;
		} else if (info.getType() == android.net.ConnectivityManager.TYPE_ETHERNET) {
			own = ownIPv4();
		}
		if (own == 0) return hosts;

		int network = own & mask;
		for (int i = 2; i < ~mask; i++) {
			int ip = network | i;
			if (ip != own && ip != gateway) {
				// The unsigned shift keeps the first octet positive for addresses above 127.x.
				hosts.add((ip >>> 24) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF));
			}
		}
		return hosts;
	}

	/**
	 * Gives the first non-loopback IPv4 address in interface enumeration order as a big-endian
	 * int, or 0 when there is none or the lookup throws.
	 */
	private static int ownIPv4() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return ByteBuffer.wrap(addr.getAddress()).getInt();
					}
				}
			}
		} catch (Exception ignore) {
		}
		return 0;
	}

	/**
	 * open runs on the link thread and throws to report failure.
	 */
	private interface Opener {
		Link open() throws IOException;
	}

	private abstract static class Link {
		/**
		 * Posted as the device name once the link is connected.
		 */
		final String name;

		Link(String name) {
			this.name = name;
		}

		abstract void write(byte[] data) throws IOException;

		/** Bytes read into buffer, or -1 once the link has ended. */
		abstract int read(byte[] buffer) throws IOException;

		abstract void close();
	}

	/**
	 * Serves Bluetooth and TCP; closing the socket ends its streams, which unblocks a pending
	 * read.
	 */
	private static class StreamLink extends Link {
		private final InputStream mIn;
		private final OutputStream mOut;
		private final Closeable mSocket;

		StreamLink(String name, InputStream in, OutputStream out, Closeable socket) {
			super(name);
			mIn = in;
			mOut = out;
			mSocket = socket;
		}

		@Override
		void write(byte[] data) throws IOException {
			mOut.write(data);
			// Flushed after every command so it leaves at once.
			mOut.flush();
		}

		@Override
		int read(byte[] buffer) throws IOException {
			return mIn.read(buffer);
		}

		@Override
		void close() {
			try {
				mSocket.close();
			} catch (IOException ignore) {
			}
		}
	}

	private static class UsbLink extends Link {
		private final UsbDeviceConnection mConnection;
		private final UsbInterface mInterface;
		private final UsbEndpoint mOut;
		private final UsbEndpoint mIn;
		private final UsbRequest mRequest;
		/**
		 * Released by close; it ends the wait of a read without a request and makes an in-flight
		 * read return -1.
		 */
		private final CountDownLatch mClosed = new CountDownLatch(1);

		UsbLink(String name, UsbDeviceConnection connection, UsbInterface intf, UsbEndpoint out, UsbEndpoint in) {
			super(name);
			mConnection = connection;
			mInterface = intf;
			mOut = out;
			mIn = in;
			UsbRequest request = null;
			if (in != null) {
				request = new UsbRequest();
				// With no IN endpoint or a request that fails to initialize, read only waits for
				// close.
				if (!request.initialize(connection, in)) request = null;
			}
			mRequest = request;
		}

		@Override
		void write(byte[] data) throws IOException {
			for (int offset = 0; offset < data.length; ) {
				int length = Math.min(USB_MAX_TRANSFER, data.length - offset);
				// sent may be below length; the loop goes on from offset plus sent.
				int sent = mConnection.bulkTransfer(mOut, data, offset, length, USB_TIMEOUT);
				if (sent < 0) throw new IOException("bulk transfer failed");
				offset += sent;
			}
		}

		/** Reads the bulk IN endpoint through a queued request; with none, waits for close. */
		@Override
		int read(byte[] buffer) throws IOException {
			if (mRequest == null) {
				try {
					mClosed.await();
				} catch (InterruptedException ignore) {
				}
				return -1;
			}
			// At most one packet per read, at least 64 bytes, capped by the buffer; with a
			// 512-byte packet size and the 1024-byte buffer, 512 bytes are requested.
			ByteBuffer chunk = ByteBuffer.wrap(buffer, 0, Math.min(buffer.length, Math.max(mIn.getMaxPacketSize(), 64)));
			try {
				// requestWait returns whichever request on the connection completes; a failed
				// queue, another request or a runtime error ends the link.
				if (!mRequest.queue(chunk) || mConnection.requestWait() != mRequest) return -1;
			} catch (RuntimeException e) {
				return -1;
			}
			// Data arriving after close is dropped; otherwise position is the number of bytes
			// received.
			return mClosed.getCount() == 0 ? -1 : chunk.position();
		}

		@Override
		void close() {
			// Counted down first, so a read woken by the closing request returns -1.
			mClosed.countDown();
			if (mRequest != null) mRequest.close();
			mConnection.releaseInterface(mInterface);
			mConnection.close();
		}
	}
}
