/*
 * Tests the UE966, SE955, EM3900 and M3CCD scanners through their public calls, against module
 * objects reached over a driver path. Each scanner test powers up, sets barcodes on the module,
 * decodes once by software and once by hardware trigger, and checks that settings are kept. The
 * read helpers poll deviceRead in 10 ms steps and give up after a fixed count. The last test pins
 * the frame checks of SE955Util and EM3900Util.
 */
package com.cydaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydaza.misc.MiscDevice;
import com.cydaza.se955.SE955Util;
import com.cydaza.stub.DecoderModule;
import com.cydaza.ue966.UE966Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The UE966 barcode scanner from its public calls, against its stand-in; and the frame checks. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	/** Reads one decode packet from the scanner, or null. */
	private static String read(UE966Device scanner) throws Exception {
		byte[] buf = new byte[258];
		// Up to 100 tries, 10 ms apart; the first bytes read are parsed as one decode packet.
		for (int i = 0; i < 100; i++) {
			int n = scanner.deviceRead(buf);
			if (n > 0) {
				return SE955Util.parseDecodeData(buf, n);
			}
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void ue966PowersUpScansBySoftwareAndTriggerKeepsSettingsAndTellsItsIdentity() throws Exception {
		DecoderModule module = new DecoderModule(new File("target/devices/ue966"), "ue966", "/dev/SE955_MISC");
		UE966Device scanner = new UE966Device(module.pty.driverPath);
		assertTrue(scanner.deviceEnable());
		// After deviceEnable, MiscDevice.level reads back 1 for the scanner's control device.
		assertEquals(1, MiscDevice.level("/dev/SE955_MISC", 1));
		assertEquals(38400, scanner.getCurrentBaudRate());
		assertEquals(0, scanner.deviceInit());
		assertEquals(0, scanner.scanEnable());

		module.setBarcode("6901234567892");
		assertEquals(0, scanner.startDecode());
		assertEquals("6901234567892", read(scanner));
		// Each decode is answered with sendACK before the next barcode is set.
		assertEquals(0, scanner.sendACK());
		module.setBarcode("4006381333931");
		scanner.doHwTrigger();
		assertEquals("4006381333931", read(scanner));

		// Settings written must read back unchanged.
		assertEquals(0, scanner.setLaserOnTime(25500));
		assertEquals(25500, scanner.getLaserOnTime());
		assertEquals(0, scanner.setTriggerMode(0x08));
		assertEquals(0x08, scanner.getTriggerMode());

		assertEquals("NBRSMAAC", scanner.getSwRevision());
		assertEquals("1203", scanner.getBoardType());
		assertEquals("120a", scanner.getScannerId());
		assertTrue(scanner.deviceDisable());
		assertEquals(0, MiscDevice.level("/dev/SE955_MISC", 1));
	}

	/** Reads the raw barcode text the EM3900 sends, or "". */
	private static String readText(com.cydaza.em3900.EM3900Device scanner) throws Exception {
		byte[] buf = new byte[258];
		// Up to 300 tries, 10 ms apart. After the first bytes, it waits 20 ms and reads again at
		// offset n, so a barcode split over two reads comes back whole; a negative second count
		// adds nothing.
		for (int i = 0; i < 300; i++) {
			int n = scanner.deviceRead(buf);
			if (n > 0) {
				Thread.sleep(20);
				int more = scanner.deviceRead(buf, n, buf.length - n);
				return new String(buf, 0, n + Math.max(more, 0), "US-ASCII");
			}
			Thread.sleep(10);
		}
		return "";
	}

	@Test
	public void se955PowersUpScansBySoftwareAndTriggerAndReadsLargeParametersBack() throws Exception {
		DecoderModule module = new DecoderModule(new File("target/devices/se955"), "se955", "/dev/SE955_MISC");
		// SE955Device takes no path, so its tty comes from this property, which must be set before
		// construction.
		System.setProperty("se955.tty", module.pty.driverPath);
		com.cydaza.se955.SE955Device scanner = new com.cydaza.se955.SE955Device();
		assertTrue(scanner.deviceEnable());
		assertEquals(1, MiscDevice.level("/dev/SE955_MISC", 1));
		assertEquals(38400, scanner.getCurrentBaudRate());
		assertEquals(0, scanner.deviceInit());
		assertEquals(0, scanner.scanEnable());
		module.setBarcode("6920152400012");
		assertEquals(0, scanner.startDecode());
		assertEquals("6920152400012", readSe955(scanner));
		assertEquals(0, scanner.sendACK());
		module.setBarcode("5012345678900");
		scanner.doHwTrigger();
		assertEquals("5012345678900", readSe955(scanner));
		assertEquals(0, scanner.setLaserOnTime(25500));
		assertEquals(25500, scanner.getLaserOnTime());
		assertEquals("120a", scanner.getScannerId());
		scanner.deviceClose();
		scanner.deviceDisable();
	}

	private static String readSe955(com.cydaza.se955.SE955Device scanner) throws Exception {
		// Same polling as read, for SE955Device.
		byte[] buf = new byte[258];
		for (int i = 0; i < 100; i++) {
			int n = scanner.deviceRead(buf);
			if (n > 0) {
				return SE955Util.parseDecodeData(buf, n);
			}
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void em3900ScansBySoftwareAndTriggerAndKeepsItsSettings() throws Exception {
		com.cydaza.stub.Em3900Module module = new com.cydaza.stub.Em3900Module(new File("target/devices/em3900"), "/dev/SE955_MISC");
		com.cydaza.em3900.EM3900Device scanner = new com.cydaza.em3900.EM3900Device(module.pty.driverPath);
		assertTrue(scanner.deviceEnable());
		// The EM3900 starts at 9600, unlike the 38400 of the other two decoders.
		assertEquals(9600, scanner.getCurrentBaudRate());
		assertEquals(0, scanner.setTriggerMode(2));
		assertEquals(2, scanner.getTriggerMode());
		assertEquals(0, scanner.setSingleParam(0x10, 0x0C, 0x08));
		assertEquals(0x08, scanner.getSingleParam(0x10, 0x0C));
		// The value given to setBaudRate must land in the module's parameter 0xD9.
		assertEquals(0, scanner.setBaudRate(0xD4));
		assertEquals(0xD4, module.param(0xD9));

		module.setBarcode("9787111213826");
		assertEquals(0, scanner.startDecode());
		assertEquals("9787111213826", readText(scanner));
		assertEquals(0, scanner.stopDecode());
		// After stopDecode, the lowest bit of the module's parameter 2 is clear.
		assertEquals(0, module.param(2) & 1);
		module.setBarcode("012345678905");
		scanner.doHwTrigger();
		assertEquals("012345678905", readText(scanner));
		assertTrue(scanner.deviceDisable());
	}

	@Test
	public void m3ccdIsSetUpAndScansBySoftwareAndTrigger() throws Exception {
		com.cydaza.stub.M3ccdModule module = new com.cydaza.stub.M3ccdModule(new File("target/devices/m3ccd"), "/dev/SE955_MISC");
		// The property key holds the device path, mapping /dev/ttyMSM2 to the module's tty for
		// M3CCDDevice.
		System.setProperty("cydaza.tty./dev/ttyMSM2", module.pty.driverPath);
		com.cydaza.m3ccd.M3CCDDevice scanner = new com.cydaza.m3ccd.M3CCDDevice();
		assertTrue(scanner.deviceEnable());
		assertTrue(scanner.deviceOpen(9600, false) > 0);
		assertTrue(scanner.isCtsReady());
		scanner.deviceInit();
		scanner.setScanContnuousMode();
		scanner.getCurrentSettings();
		// Polls for up to 3000 ms until the module has been asked for its settings exactly once.
		long deadline = System.currentTimeMillis() + 3000;
		while (module.settingsAsked() == 0 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(1, module.settingsAsked());
		// Continuous mode with trigger off must have reached the module, along with more than 20
		// parameters.
		assertEquals(Integer.valueOf(com.cydaza.m3ccd.M3CCDUtil.ScanMode_Continuous_TrigOff), module.param(com.cydaza.m3ccd.M3CCDUtil.ScanMode));
		assertTrue(module.paramCount() > 20);

		module.setBarcode("692123456789");
		scanner.doSwTrigger();
		assertEquals("692123456789", readText(scanner));
		module.setBarcode("750103131130");
		scanner.doHwTrigger();
		assertEquals("750103131130", readText(scanner));
		scanner.deviceClose();
		assertTrue(scanner.deviceDisable());
	}

	private static String readText(com.cydaza.m3ccd.M3CCDDevice scanner) throws Exception {
		// Same two-step read as the EM3900 helper.
		byte[] buf = new byte[258];
		for (int i = 0; i < 300; i++) {
			int n = scanner.deviceRead(buf);
			if (n > 0) {
				Thread.sleep(20);
				int more = scanner.deviceRead(buf, n, buf.length - n);
				return new String(buf, 0, n + Math.max(more, 0), "US-ASCII");
			}
			Thread.sleep(10);
		}
		return "";
	}

	@Test
	public void decoderFramesAreCheckedByLengthAndChecksum() {
		// An ACK with no data is a 6-byte frame. Changing its last byte breaks the check, cutting
		// it to 5 bytes fails the length check, and parsing the broken frame gives null.
		byte[] ack = SE955Util.getCmdPacket(SE955Util.CMD_ACK, SE955Util.TYPE_DECODER, 0, null);
		assertEquals(6, ack.length);
		assertTrue(SE955Util.isValidPacket(ack));
		byte[] broken = ack.clone();
		broken[5]++;
		assertTrue(!SE955Util.isValidPacket(broken));
		assertTrue(!SE955Util.isValidPacket(java.util.Arrays.copyOf(ack, 5)));
		assertEquals(null, SE955Util.parseDecodeData(broken));

		// The exact command frame is pinned byte for byte as hex.
		byte[] read = com.cydaza.em3900.EM3900Util.getCmdPacket(new byte[] {0x00, 0x2A}, 7, new byte[] {2});
		assertEquals("7e000701002a02d80f", OdmUtil.bytesToHexString(read));
		// A 7-byte reply passes; changing its last byte or giving only 3 bytes fails.
		byte[] ok = {0x02, 0x00, 0x00, 0x01, 0x00, 0x33, 0x31};
		assertTrue(com.cydaza.em3900.EM3900Util.isValidPacket(ok));
		ok[6]++;
		assertTrue(!com.cydaza.em3900.EM3900Util.isValidPacket(ok));
		assertTrue(!com.cydaza.em3900.EM3900Util.isValidPacket(new byte[] {0x02, 0x00, 0x00}));
	}
}
