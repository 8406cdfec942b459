/*
 * Drives AS60xDevice against an As60xModule reached over module.pty.driverPath. The first test
 * covers power-up, identity, image capture, char buffers, matching, searching, enrolment, template
 * transfer and the template store. The second covers settings, password, address, notepad and raw
 * commands, and the third covers frame checks and a line where nothing answers. Each test builds
 * its module in its own directory under target/devices.
 */
package com.cydaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cydaza.as60x.AS60xDevice;
import com.cydaza.as60x.AS60xUtil;
import com.cydaza.misc.MiscDevice;
import com.cydaza.stub.As60xModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The AS60x fingerprint module from its driver's public calls, against its stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FingerprintTest {

	@Test
	public void fingerprintModuleEnrolsVerifiesIdentifiesAndKeepsItsStore() throws Exception {
		As60xModule module = new As60xModule(new File("target/devices/as60x"));
		AS60xDevice device = new AS60xDevice(module.pty.driverPath);
		assertTrue(device.deviceEnable());
		// After deviceEnable, MiscDevice.level reads back 1 for /dev/as602ctl.
		assertEquals(1, MiscDevice.level("/dev/as602ctl", 1));
		assertEquals("AS608", device.getSensorName());
		assertEquals("SN000001", device.getProductSN());
		assertEquals(300, device.getDatabaseSize());
		assertEquals(256, device.getDataSize());
		assertTrue(device.isParaTableInited());

		// With no finger placed, capture reports RetCode_NoFinger. After putFinger(7), later
		// captures succeed until another finger is put.
		assertEquals(AS60xUtil.RetCode_NoFinger, device.doGetImage());
		module.putFinger(7);
		assertEquals(0, device.doGetImage());
		// The uploaded image decodes to a bitmap 256 pixels wide.
		Bitmap image = AS60xUtil.getImgBitmap(device.doUpImage(), false);
		assertNotNull(image);
		assertEquals(256, image.getWidth());
		// Two captures of finger 7 fill char buffers 1 and 2, and they match. doRegModel and
		// doStoreChar(1, 5) then leave one template, in page 5, and all three search calls find it
		// there.
		assertEquals(0, device.doGenChar(1));
		assertEquals(0, device.doGetImage());
		assertEquals(0, device.doGenChar(2));
		assertEquals(0, device.doMatch().mResultCode);
		assertEquals(0, device.doRegModel());
		assertEquals(0, device.doStoreChar(1, 5));
		assertEquals(1, device.doValidTempleteNum());
		assertEquals(5, device.doSearch(1, 0, 300).mPageId);
		assertEquals(5, device.doHighSpeedSearch(1, 0, 300).mPageId);
		assertEquals(5, device.doIdentify().mPageId);

		// Finger 8 in buffer 2 neither matches buffer 1 nor is found in the store; doEnroll adds
		// it as a second template.
		module.putFinger(8);
		assertEquals(0, device.doGetImage());
		assertEquals(0, device.doGenChar(2));
		assertEquals(AS60xUtil.RetCode_NotMatch, device.doMatch().mResultCode);
		assertEquals(AS60xUtil.RetCode_SearchFailed, device.doSearch(2, 0, 300).mResultCode);
		AS60xUtil.EnrolRet enrol = device.doEnroll();
		assertEquals(0, enrol.mResultCode);
		assertEquals(2, device.doValidTempleteNum());

		// A template is 512 bytes. Copying buffer 1 into buffer 2 makes them match, and loading
		// the enrolled page into buffer 2 makes them differ again. Page 200 is empty, so loading
		// it fails.
		byte[] template = device.doUpChar(1);
		assertEquals(512, template.length);
		assertEquals(0, device.doDownChar(2, template));
		assertEquals(0, device.doMatch().mResultCode);
		assertEquals(0, device.doLoadChar(2, enrol.mPageId));
		assertEquals(AS60xUtil.RetCode_NotMatch, device.doMatch().mResultCode);
		assertEquals(AS60xUtil.RetCode_ReadFailed, device.doLoadChar(2, 200));
		byte[] index = device.doReadIndexTable(0);
		assertEquals(32, index.length);
		// Shift binds tighter than |, so this is one bit per used page in byte 0: if doEnroll
		// chose page 0, the byte is 1 | 32 = 33.
		assertEquals(1 << enrol.mPageId | 1 << 5, index[0] & 0xff);

		// Deleting one template at page 5 leaves only the enrolled one; doEmpty then clears the
		// store.
		assertEquals(0, device.doDeletChar(5, 1));
		assertEquals(1, device.doValidTempleteNum());
		assertEquals(0, device.doEmpty());
		assertEquals(0, device.doValidTempleteNum());
	}

	@Test
	public void fingerprintSettingsPasswordAddressNotepadFirmwareAndRawCommands() throws Exception {
		As60xModule module = new As60xModule(new File("target/devices/as60x-2"));
		AS60xDevice device = new AS60xDevice(module.pty.driverPath);
		assertTrue(device.deviceEnable());
		// The comparison level set here comes back as mSecurityLevel in the system parameters.
		assertEquals(0, device.setCmpLevel(5));
		assertEquals(5, device.doReadSysPara().mSecurityLevel);
		// Writing 9 to register 5 is refused with RetCode_InvalidRegValue.
		assertEquals(AS60xUtil.RetCode_InvalidRegValue, device.doWriteReg(5, 9));
		// Once the password is set, it verifies, while 1 gives RetCode_PasswdInvalid.
		assertEquals(0, device.doSetPwd(0x12345678));
		assertEquals(0, device.doVfyPwd(0x12345678));
		assertEquals(AS60xUtil.RetCode_PasswdInvalid, device.doVfyPwd(1));
		// Bytes at both ends of the 32-byte page show that the whole page is written and read
		// back.
		byte[] note = new byte[32];
		note[0] = 'h';
		note[31] = 'i';
		assertEquals(0, device.doWriteNotepad(3, note));
		assertArrayEquals(note, device.doReadNotepad(3));
		assertEquals(0, device.doBurnCode(1, new byte[512]));
		assertEquals(0, device.eraseFlash());
		assertEquals(0, device.doPortControl(true));
		assertEquals(0, device.doGenBinImage(0));
		assertTrue(device.getSysInfo() != null);
		assertEquals(0, device.sendActionCmd(0x0D));
		// The new chip address comes back as mIcAddr.
		assertEquals(0, device.doSetChipAddr(0x01020304));
		assertEquals(0x01020304, device.doReadSysPara().mIcAddr);
	}

	@Test
	public void fingerprintFramesAreCheckedForSumLengthAndAnswer() throws Exception {
		// isExpectAckPacket accepts this 12-byte reply when asked for 0. It rejects the reply when
		// its last byte is changed, and when asked for 2 instead of 0.
		byte[] ok = OdmUtil.hexStringToBytes("ef01ffffffff07000300000a");
		assertTrue(AS60xUtil.isExpectAckPacket(ok, 0));
		byte[] badSum = ok.clone();
		badSum[11]++;
		assertTrue(!AS60xUtil.isExpectAckPacket(badSum, 0));
		assertTrue(!AS60xUtil.isExpectAckPacket(ok, 2));
		// Nothing answers on this PtyPair; the device still opens, and sendActionCmd(0x0D, 100)
		// returns 256. The device and the pair are both closed afterwards.
		com.cydaza.stub.PtyPair silent = new com.cydaza.stub.PtyPair(new File("target/devices/as60x-silent"), "as60x");
		AS60xDevice device = new AS60xDevice(silent.driverPath);
		assertTrue(device.deviceOpen(57600, false) > 0);
		assertEquals(256, device.sendActionCmd(0x0D, 100));
		device.deviceClose();
		silent.close();
	}
}
