/*
 * Pins the four-byte frames that BluetoothMassageCommand builds, compared as hex strings, and the
 * checksum test applied to a frame. A frame is a command code, a big-endian 16-bit value and a
 * check byte. For most frames here the check byte is the low byte of the sum of the other three:
 * start is 01 + 00 + 09 = 0A.
 */
package com.selvonix.compex.bluetooth;

import com.selvonix.compex.util.ByteUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BluetoothMassageCommandTest {

    /**
     * ByteUtil.byteToString gives uppercase hex with no separators, the form every expected value
     * below is written in.
     */
    private static String hex(byte[] frame) {
        return ByteUtil.byteToString(frame);
    }

    @Test
    public void framesCarryTheirCodeDataAndChecksum() {
        assertEquals("0100090A", hex(BluetoothMassageCommand.createStartCommand()));
        assertEquals("01000607", hex(BluetoothMassageCommand.createPauseCommand()));
        assertEquals("01000304", hex(BluetoothMassageCommand.createShutdownCommand()));
        assertEquals("02000103", hex(BluetoothMassageCommand.createFirstCommand()));
        assertEquals("0F000111", hex(BluetoothMassageCommand.createLoadCommand()));
        assertEquals("03010111", hex(BluetoothMassageCommand.createGetCommand()));
        // intensity: big-endian, only the lower bound clamped; the old command clamps to 0x63
        assertEquals("03012C30", hex(BluetoothMassageCommand.createIntensityCommand(300)));
        // -5 is raised to 0, so both data bytes are 00 and the check byte equals the code, 03.
        assertEquals("03000003", hex(BluetoothMassageCommand.createIntensityCommand(-5)));
        // 200 is cut to 0x63, and 03 + 00 + 63 gives the check byte 66.
        assertEquals("03006366", hex(BluetoothMassageCommand.createIntensityCommandOld(200)));
        // time: duration code in the top four bits, the minutes in the low twelve
        assertEquals("05301E53", hex(BluetoothMassageCommand.createTimeCommand(30)));
        // 540 is 0x21C in the low twelve bits, while the top four bits hold 9, against 3 for the
        // 30 minutes above.
        assertEquals("921C", hex(BluetoothMassageCommand.getTimeBytes(540)));
        // modes clamp to 1..9
        assertEquals("06000309", hex(BluetoothMassageCommand.createModeCommand(3)));
        // 12 is cut to 9, so the check byte is 06 + 09 = 0F.
        assertEquals("0600090F", hex(BluetoothMassageCommand.createModeCommand(12)));
        // 0 is raised to 1.
        assertEquals("06000107", hex(BluetoothMassageCommand.createModeCommand(0)));
        // mode 9 settings: clamped, all but the interval sent plus one
        assertEquals("08000B13", hex(BluetoothMassageCommand.createMode9PlusWidthCommand(20)));
        // 100 goes out as 101, 0x65.
        assertEquals("0900656E", hex(BluetoothMassageCommand.createMode9FrequencyCommand(0x64)));
        // 99 is cut to 60 and sent as 61, 0x3D.
        assertEquals("0A003D47", hex(BluetoothMassageCommand.createMode9ContinuousCommand(99)));
        // The interval is cut to 60 as well but sent unchanged, 0x3C.
        assertEquals("0E003C4A", hex(BluetoothMassageCommand.createMode9IntervalCommand(99)));
    }

    @Test
    public void checksumIsTheLowByteOfTheSum() {
        assertTrue(BluetoothMassageCommand.checkSumCheck(BluetoothMassageCommand.createTimeCommand(120)));
        // The sum 03 + 00 + FF is 0x102, whose low byte 02 matches, so the sum wraps at a byte.
        assertTrue(BluetoothMassageCommand.checkSumCheck(new byte[]{0x03, 0x00, (byte) 0xFF, 0x02}));
        assertFalse(BluetoothMassageCommand.checkSumCheck(new byte[]{0x03, 0x00, 0x01, 0x05}));
        // Three bytes fail even though 03 + 00 would match 03, so a short frame is rejected rather
        // than read as code and check byte.
        assertFalse(BluetoothMassageCommand.checkSumCheck(new byte[]{0x03, 0x00, 0x03}));
    }
}
