/*
 * Tests several drivers through their public calls, against module objects reached over a driver
 * path or against Robolectric shadows. It covers the JPTC printer's power, text and format
 * commands and its state callbacks, and RemotePrinter over a socket, Bluetooth and USB together
 * with its image and text conversion. It also covers the ID-card reader's search, select and read
 * exchange, NFC switching, and a bank card read from queued IsoDep replies. waitUntil and contains
 * let tests poll for bytes that arrive on other threads, and PrinterState.initialized is reset
 * before an open so that open can be seen to set it.
 */
package com.cydaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.tech.IsoDep;

import com.cydaza.jptc.JptcPrinter;
import com.cydaza.misc.MiscDevice;
import com.cydaza.misc.MiscUtil;
import com.cydaza.pn544.nfc.PbocCard;
import com.cydaza.samrfid.PortraitUtil;
import com.cydaza.samrfid.SamRfidDevice;
import com.cydaza.samrfid.SamRfidUtil;
import com.cydaza.stub.IdCardReader;
import com.cydaza.stub.JptcModule;
import com.printer.PrinterState;
import com.printer.RemotePrinter;
import com.printer.VAR;
import com.printer.stub.RemotePrinterHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/** The JPTC printer, the remote printer, the ID-card reader and the NFC bank card, from their public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterCardTest {

	/**
	 * Tries up to 600 times, 20 ms apart, which is about 12 seconds. Each try first idles the main
	 * looper so posted callbacks run, and the final assert fails the test if the condition never
	 * held.
	 */
	private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 600 && !condition.call(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/**
	 * Plain search for part as a contiguous run inside all; an empty part is found at position 0.
	 */
	private static boolean contains(byte[] all, byte[] part) {
		outer:
		for (int i = 0; i + part.length <= all.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (all[i + j] != part[j]) {
					continue outer;
				}
			}
			return true;
		}
		return false;
	}

	@Test
	public void jptcPrinterPowersUpPrintsTextFormatsAndReportsItsState() throws Exception {
		JptcModule module = new JptcModule(new File("target/devices/jptc-lib"));
		// The printer's tty and state directory are taken from these properties, which must be set
		// before JptcPrinter is built.
		System.setProperty("cydaza.tty.printer", module.pty.driverPath);
		System.setProperty("jptc.state.dir", module.stateDir.getPath());
		final List<String> states = new ArrayList<String>();
		JptcPrinter printer = new JptcPrinter("printer", new JptcPrinter.OnStateChangeListener() {
			// The listener inverts nopaper, so running out of paper is recorded as "paper:false".
			public void onNoPaperChange(boolean nopaper) {
				states.add("paper:" + !nopaper);
			}

			public void onBusyChange(boolean busy) {
				states.add("busy:" + busy);
			}

			public void onPrintingChange(boolean printing) {
				states.add("printing:" + printing);
			}
		});
		assertEquals(0, printer.deviceEnable());
		assertEquals(1, MiscDevice.level(MiscUtil.JPTC_MISC_DEV, 0));
		Thread.sleep(500); // the state watchers start on their own thread
		assertTrue(printer.deviceOpen() > 0);
		assertEquals(0, printer.doInitPrinter());
		assertEquals(0, printer.doPrintText("Total 12.50"));
		assertEquals(0, printer.doPrintText("合计"));
		printer.doPrintText("合计 12.50");
		printer.setBold(true);
		printer.setBold(false);
		printer.setStartPos(0x0102);
		printer.setLeftSpacing(300);
		printer.setTablePos(8, 2);
		printer.deleteTablePos();
		printer.doPaperGoLines(2);
		// Waits until 1B 44 00 has reached the module before taking the snapshot checked below.
		waitUntil(() -> contains(module.received(), new byte[] {0x1B, 0x44, 0}));
		byte[] sent = module.received();
		// Plain text goes out followed by a zero byte.
		assertTrue(contains(sent, "Total 12.50\0".getBytes("US-ASCII")));
		assertTrue(contains(sent, new byte[] {0x1C, 0x55, 2, 0, (byte) 0x08, (byte) 0x54, (byte) 0xA1, (byte) 0x8B, 0}));
		// Bold on then off appear back to back, with 1 and then 0 after 1B 45.
		assertTrue(contains(sent, new byte[] {0x1B, 0x45, 1, 0x1B, 0x45, 0}));
		// setStartPos(0x0102) is sent low byte first, as 0x02 then 0x01.
		assertTrue(contains(sent, new byte[] {0x1B, 0x24, 0x02, 0x01}));
		// setLeftSpacing(300) is sent low byte first, since 300 = 0x012C.
		assertTrue(contains(sent, new byte[] {0x1D, 0x4C, 0x2C, 0x01}));
		assertTrue(contains(sent, new byte[] {0x1B, 0x44, 8, 16, 0}));
		waitUntil(() -> states.contains("printing:true"));
		// With the paper taken away, a line feed must make the listener record "paper:false".
		module.setPaper(false);
		printer.doLineFeed();
		waitUntil(() -> states.contains("paper:false"));
		assertEquals(0, printer.deviceDisable());
		// deviceDisable brings the line's level back to 0.
		assertEquals(0, MiscDevice.level(MiscUtil.JPTC_MISC_DEV, 0));
	}

	@Test
	public void remotePrinterConnectsOverASocketSendsReceivesAndCloses() throws Exception {
		// Per VAR.PrinterType's order, 0 is the code of PT_THERMAL.
		RemotePrinterHost host = new RemotePrinterHost(0);
		// Clearing the shared flag first shows that open is what marks the printer type as known.
		PrinterState.initialized = false;
		RemotePrinter printer = new RemotePrinter(VAR.TransType.TRANS_WIFI, host.address());
		assertTrue(printer.open());
		assertTrue(PrinterState.initialized);
		// The converted text must arrive at the host unchanged, and sendData returns its full
		// length.
		byte[] text = printer.convertImage("票据");
		assertEquals(text.length, printer.sendData(text));
		assertTrue(printer.isConnected());
		// The frame sent must end with the count 6 followed by the six address bytes as given.
		printer.setBtAddrToPrinter(new byte[] {1, 2, 3, 4, 5, 6});
		waitUntil(() -> contains(host.received(), text));
		waitUntil(() -> contains(host.received(), new byte[] {0x1B, 0x1D, 0x1E, 0x04, 0x18, 0x00, 6, 1, 2, 3, 4, 5, 6}));
		// The host sends nothing back, so after the transport's wait recvData gives 0.
		assertEquals(0, printer.recvData(new byte[16]));
		printer.close();
		assertTrue(!printer.isConnected());
		host.stop();
	}

	@Test
	public void aDotNinePrinterIsKeptAndOpensAgain() throws Exception {
		// 1 is the position of PT_DOT9 in VAR.PrinterType, which the test's name refers to.
		RemotePrinterHost host = new RemotePrinterHost(1);
		PrinterState.initialized = false;
		assertTrue(new RemotePrinter(VAR.TransType.TRANS_WIFI, host.address()).open());
		assertTrue(PrinterState.initialized);
		// A second RemotePrinter to the same host, with the flag cleared again, must still open
		// and set it.
		PrinterState.initialized = false;
		RemotePrinter again = new RemotePrinter(VAR.TransType.TRANS_WIFI, host.address());
		assertTrue(again.open());
		assertTrue(PrinterState.initialized);
		host.stop();
	}

	@Test
	public void remotePrinterConnectsOverBluetooth() {
		// No host is started; the asserts expect TRANS_BT to open and take all three bytes in this
		// environment.
		RemotePrinter printer = new RemotePrinter(VAR.TransType.TRANS_BT, "00:11:22:33:44:55");
		assertTrue(printer.open());
		assertTrue(printer.isConnected());
		assertEquals(3, printer.sendData(new byte[] {0x1B, 0x40, 0x0A}));
		printer.close();
	}

	@Test
	public void imagesAndTextAreConvertedForEachPrinterType() {
		Bitmap image = Bitmap.createBitmap(16, 24, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.WHITE);
		image.setPixel(0, 0, Color.BLACK);
		byte[] thermal = RemotePrinter.ConvertImage(VAR.PrinterType.PT_THERMAL, image);
		// The image is 16 by 24 with only pixel (0, 0) black. The thermal form is widthBytes (16 +
		// 7) / 8 = 2, an 8-byte header, then 0x80 and 0 for row 0, so 8 + 2 * 24 bytes in all.
		assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0, 2, 0, 24, 0, (byte) 0x80, 0}, java.util.Arrays.copyOf(thermal, 10));
		assertEquals(8 + 2 * 24, thermal.length);
		byte[] dot9 = RemotePrinter.ConvertImage(VAR.PrinterType.PT_DOT9, image);
		// Dot-9 uses 8-dot bands, so 24 rows give 3 bands of 5 header bytes, 16 column bytes and
		// CR LF: 69 bytes. Byte 5 is column 0 of band 0, whose top bit is the black pixel.
		assertEquals(3 * (5 + 16 + 2), dot9.length);
		assertEquals((byte) 0x80, dot9[5]);
		byte[] dot24 = RemotePrinter.ConvertImage(VAR.PrinterType.PT_DOT24, image);
		// The asserts expect one 24-dot band, 3 bytes per column, with mode 33 in byte 2.
		assertEquals(5 + 16 * 3 + 2, dot24.length);
		assertEquals(33, dot24[2]);
		// Text ends with LF for the thermal printer and with CR LF for dot-24.
		assertArrayEquals("AB\n".getBytes(), RemotePrinter.ConvertImage(VAR.PrinterType.PT_THERMAL, "AB"));
		assertArrayEquals("AB\r\n".getBytes(), RemotePrinter.ConvertImage(VAR.PrinterType.PT_DOT24, "AB"));
	}

	/** Reads until a whole frame of the reader has arrived. */
	private static byte[] reply(SamRfidDevice reader) throws Exception {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		for (int i = 0; i < 200; i++) {
			int n = reader.deviceRead(buf);
			if (n > 0) {
				got.write(buf, 0, n);
			}
			byte[] all = got.toByteArray();
			// Bytes 5 and 6 give the body length, high byte first, after a 7-byte head. For
			// example, 1295 = 7 + 1288 means bytes 5 and 6 are 0x05 and 0x08. After 200 tries, 10
			// ms apart, whatever has arrived is returned.
			if (all.length >= 7 && all.length >= 7 + (((all[5] & 0xff) << 8) | (all[6] & 0xff))) {
				return all;
			}
			Thread.sleep(10);
		}
		return got.toByteArray();
	}

	@Test
	public void anIdCardIsReadWithItsFieldsAndPhoto() throws Exception {
		IdCardReader module = new IdCardReader(new File("target/devices/idcard"));
		SamRfidDevice reader = new SamRfidDevice(module.pty.driverPath);
		assertEquals(0, reader.deviceEnable());
		assertTrue(reader.deviceOpen() > 0);
		reader.deviceWrite(SamRfidUtil.CMD_SEARCH_IDCARD);
		// Before putCard, a search reports that no card is present.
		assertEquals(SamRfidUtil.RSP_CODE_SEARCH_NOCARD, SamRfidUtil.getRspCode(reply(reader)));
		module.putCard("张三", "1", "01", "19900307", "浙江省杭州市西湖区", "330106199003071234", "杭州市公安局", "2010010120300101");
		// Search, select and read must come in this order, each answered before the next.
		reader.deviceWrite(SamRfidUtil.CMD_SEARCH_IDCARD);
		assertEquals(SamRfidUtil.RSP_CODE_SEARCH_OK, SamRfidUtil.getRspCode(reply(reader)));
		reader.deviceWrite(SamRfidUtil.CMD_SELECT_IDCARD);
		assertEquals(SamRfidUtil.RSP_CODE_SELECT_OK, SamRfidUtil.getRspCode(reply(reader)));
		reader.deviceWrite(SamRfidUtil.CMD_READ_IDCARD);
		byte[] read = reply(reader);
		assertEquals(1295, read.length);
		assertEquals(SamRfidUtil.RSP_CODE_READ_OK, SamRfidUtil.getRspCode(read));
		SamRfidUtil.IDCardInfo info = SamRfidUtil.IDCardInfo.parseFromPacket(read);
		assertEquals("张三", info.mName.trim());
		assertEquals("330106199003071234", info.mNumber.trim());
		// The raw portrait from the read decodes to a 102 by 126 bitmap.
		Bitmap photo = PortraitUtil.getPortraitBitmap(info.mRawPortrait);
		assertNotNull(photo);
		assertEquals(102, photo.getWidth());
		assertEquals(126, photo.getHeight());
		reader.deviceClose();
		reader.deviceDisable();
	}

	@Test
	public void remotePrinterConnectsOverUsb() throws Exception {
		android.hardware.usb.UsbInterface printerInterface = new android.hardware.usb.UsbInterface(0, 0, "printer", 7, 1, 2);
		// Endpoint address 0x01 has bit 7 clear, so it is OUT, and 0x81 has it set, so it is IN:
		// the bulk pair UsbTransport.isOpen looks for.
		printerInterface.setEndpoints(new android.os.Parcelable[] {
				new android.hardware.usb.UsbEndpoint(0x01, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
				new android.hardware.usb.UsbEndpoint(0x81, android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
		android.hardware.usb.UsbConfiguration config = new android.hardware.usb.UsbConfiguration(1, "printer", 0, 50);
		config.setInterfaces(new android.os.Parcelable[] {printerInterface});
		android.hardware.usb.UsbDevice device = new android.hardware.usb.UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416,
				0x5011, 0, 0, 0, "maker", "printer", "1.0", new android.hardware.usb.UsbConfiguration[] {config}, "SN1",
				false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Stub() {
					public String getSerial(String packageName) {
						return "SN1";
					}
				});
		android.hardware.usb.UsbManager usb = (android.hardware.usb.UsbManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.USB_SERVICE);
		// true grants permission for the device, which isOpen checks before opening it.
		shadowOf(usb).addOrUpdateUsbDevice(device, true);
		// The address is empty; the device only comes from the manager's list.
		RemotePrinter printer = new RemotePrinter(VAR.TransType.TRANS_USB, "");
		assertTrue(printer.open());
		assertTrue(printer.isConnected());
		assertEquals(3, printer.sendData(new byte[] {0x1B, 0x40, 0x0A}));
		printer.close();
		assertTrue(!printer.isConnected());
	}

	@Test
	public void nfcIsSwitchedOnAndOff() {
		// The platform must report NFC as present before the adapter is fetched.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		com.cydaza.pn544.nfc.NfcCardManager nfc = new com.cydaza.pn544.nfc.NfcCardManager(
				android.nfc.NfcAdapter.getDefaultAdapter(org.robolectric.RuntimeEnvironment.getApplication()));
		nfc.enable(false);
		assertTrue(!nfc.isEnabled());
		nfc.enable(true);
		assertTrue(nfc.isEnabled());
	}

	private static byte[] hex(String s) {
		// Spaces only group the hex for reading and are removed before conversion.
		return com.cydaza.OdmUtil.hexStringToBytes(s.replace(" ", ""));
	}

	@Test
	public void aBankCardIsReadWithItsBalanceAndLog() {
		IsoDep card = ShadowIsoDep.newInstance();
		// Replies are consumed in order, one per transceive. The test expects result[3] to be null
		// among the answers these give.
		java.util.Queue<byte[]> replies = new java.util.LinkedList<byte[]>();
		for (String reply : new String[] {"9000", "9000",
				"000000000000000000 03 000000000000 12345678 20150101 20251231 9000", "00002710 9000", "6A83",
				"0001 000000 000004B0 02 112233445566 20160305 1230 00 9000", "6A83"}) {
			replies.add(hex(reply));
		}
		shadowOf(card).setTransceiveResponseQueue(replies);
		String[] result = new PbocCard(card).load();
		assertNotNull(result);
		assertEquals(String.valueOf(0x12345678), result[0]);
		assertEquals("3", result[1]);
		assertEquals("2015.01.01 - 2025.12.31", result[2]);
		assertNull(result[3]);
		assertEquals("100.00", result[4]);
		// result[5] is passed as the assert message so the actual text shows on failure.
		assertTrue(result[5], result[5].contains("2016.03.05 12:30") && result[5].contains("12.00"));
	}
}
