/*
 * Finds a USB printer on demand and moves bytes with bulk transfers. isOpen, which send also
 * calls, gets the UsbManager through the running application and walks each attached device's
 * interfaces for one with a bulk OUT endpoint and granted permission. It then opens the device and
 * claims the interface. The connection and endpoints it keeps serve send and receive until close
 * drops the connection.
 */
package com.printer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

/**
 * A remote printer on USB: the first attached device with a bulk interface, written through its
 * bulk OUT endpoint and read through its bulk IN endpoint.
 */
public class UsbTransport implements Transport {
	private UsbDeviceConnection connection;
	private UsbEndpoint outPoint;
	private UsbEndpoint inPoint;

	private static Context context() {
		try {
			// Reflection on ActivityThread reaches the running application without a Context being
			// passed in; any failure yields null, and isOpen then reports false.
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public boolean isOpen() {
		if (connection != null) {
			return true;
		}
		Context context = context();
		UsbManager manager = context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (manager == null) {
			return false;
		}
		for (UsbDevice device : manager.getDeviceList().values()) {
			for (int i = 0; i < device.getInterfaceCount(); i++) {
				UsbInterface usbInterface = device.getInterface(i);
				// When an interface has several bulk endpoints in one direction, the last one seen
				// wins; in may stay null, and receive then returns 0.
				UsbEndpoint out = null, in = null;
				for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
					UsbEndpoint point = usbInterface.getEndpoint(e);
					if (point.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
						if (point.getDirection() == UsbConstants.USB_DIR_OUT) {
							out = point;
						} else {
							in = point;
						}
					}
				}
				if (out != null && manager.hasPermission(device)) {
					connection = manager.openDevice(device);
					if (connection != null && connection.claimInterface(usbInterface, true)) {
						outPoint = out;
						inPoint = in;
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean isConnected() {
		return connection != null;
	}

	@Override
	public boolean isReady() {
		return isConnected();
	}

	@Override
	public int send(byte[] data) {
		// Opens lazily; waits up to 3000 ms, and bulkTransfer returns the byte count or a negative
		// value on failure.
		return isOpen() ? connection.bulkTransfer(outPoint, data, data.length, 3000) : -1;
	}

	@Override
	public int receive(byte[] buffer) {
		if (connection == null || inPoint == null) {
			return 0;
		}
		// Waits up to 500 ms; a failed or timed-out transfer is reported as 0 bytes.
		return Math.max(connection.bulkTransfer(inPoint, buffer, buffer.length, 500), 0);
	}

	@Override
	public void close() {
		if (connection != null) {
			connection.close();
		}
		connection = null;
	}
}
