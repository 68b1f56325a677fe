/*
 * Builds the 4-byte command frames sent to the massage device over Bluetooth and keeps a static
 * record of the device's connection, status and settings. Each frame is a command code, two data
 * bytes and a last byte. Most builders set that last byte to the 8-bit wrapped sum of the first
 * three, which checkSumCheck recomputes for a received frame; the load and get frames end in a
 * fixed byte instead. Setting builders clamp their argument to a range before encoding it, and the
 * time builder packs a duration code into the top 4 bits through getTimeBytes. The status and
 * setting fields are static and shared by every caller, and setConnected(false) puts them back to
 * the DEFAULT_ values.
 */
package com.selvonix.compex.bluetooth;

import com.base.utils.tools.android.LogUtil;
import com.selvonix.compex.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙按摩指令
 */

public class BluetoothMassageCommand {
    /**
     * Two-digit hex strings whose values match command codes below: "01", "02", "03", "05", "06"
     * and "0F" equal kControlBootCode, kFirstConnectCode, kIntensityBootCode, kTimeBootCode,
     * kModeBootCode and kLoadBootCode.
     */
    public static final String DATA_STATE = "01";         // 设备状态
    public static final String DATA_BLUETOOTH = "02";     // 设备蓝牙指令
    public static final String DATA_INTENSITY = "03";     // 设备强度指令
    public static final String DATA_TIME = "05";          // 设备时间指令
    public static final String DATA_MODE = "06";           // 设备模式指令
    public static final String DATA_LOAD = "0F";          // 设备负载指令
    //开机指令
    public static final byte kStartDataCode1 = 0x00;
    /**
     * Start, shutdown and pause frames all use command code 0x01 and first data byte 0x00. Only
     * the second data byte (0x09, 0x03 or 0x06) tells them apart.
     */
    public static final byte kStartDataCode2 = 0x09;
    public static final byte kStartBootCode = 0x01;
    //关机指令
    public static final byte kShutdownDataCode1 = 0x00;
    public static final byte kShutdownDataCode2 = 0x03;
    public static final byte kShutdownBootCode = 0x01;
    //暂停指令
    public static final byte kPauseDataCode1 = 0x00;
    public static final byte kPauseDataCode2 = 0x06;
    public static final byte kPauseBootCode = 0x01;
    //设置指令
    public static final byte kControlBootCode = 0x01;
    /**
     * Codes written as the first byte of a frame. kIntensityBootCode has the same value 0x03 as
     * kGetDeviceButtonCode, and kLoadBootCode equals kReadLoadCode, so the code byte alone cannot
     * tell the two members of either pair apart.
     */
    public static final byte kIntensityBootCode = 0x03;
    public static final byte kTimeBootCode = 0x05;
    public static final byte kModeBootCode = 0x06;
    /**
     * The four mode 9 parameter codes are not consecutive: interval is 0x0e, while pulse width,
     * frequency and continuous use 0x08 to 0x0a.
     */
    public static final byte kMode9IntervalBootCode = 0x0e;
    public static final byte kMode9PlusWidthBootCode = 0x08;
    public static final byte kMode9FrequencyBootCode = 0x09;
    public static final byte kMode9ContinuousBootCode = 0x0a;
    public static final byte kLoadBootCode = 0x0F;
    //第一次连接
    public static final byte kFirstConnectCode = 0x02;
    //获取设备设置
    public static final byte kGetDeviceButtonCode = 0x03;
    //读取负载
    public static final byte kReadLoadCode = 0x0f;
    // 运行
    public static final int STATUS_RUNNING = 1;
    // 待机
    public static final int STATUS_IDLE = 0;
    // 暂停
    public static final int STATUS_PAUSE = 2;
    /**
     * Written only by isRunning(), so it holds the result of the last call rather than a live
     * value.
     */
    private static boolean isRunning;
    public static final int MODE1 = 1;
    public static final int MODE2 = 2;
    public static final int MODE3 = 3;
    public static final int MODE4 = 4;
    public static final int MODE5 = 5;
    public static final int MODE6 = 6;
    public static final int MODE7 = 7;
    public static final int MODE8 = 8;
    public static final int MODE9 = 9;
    /**
     * The DEFAULT_ values are public and mutable. The m fields below copy them once when the class
     * loads, and setConnected(false) copies whatever values they hold at the moment of the drop.
     * The timer default of 30 is one of the durations getTimeBytes maps (code 3).
     */
    public static int DEFAULT_TIMER = 30;
    /**
     * 默认模式是1
     */
    public static int DEFAULT_MODE = MODE1;
    /**
     * The default of 10 lies inside the 0..99 range that createIntensityCommandOld allows.
     */
    public static int DEFAULT_INTENSITY = 10;
    /**
     * These four have no initializer, so they start at 0, and so do mPlusWidth, mFrequency,
     * mContinuous and mInterval, which copy them.
     */
    public static int DEFAULT_PLUS_WIDTH;
    public static int DEFAULT_FREQUENCY;
    public static int DEFAULT_CONTINUOUS;
    public static int DEFAULT_INTERVAL;
    // 当前状态
    private static int mStatus;
    // 当前剩余时间
    private static int mTime = DEFAULT_TIMER;
    // 最后一次设置的剩余时间
    private static int mLastSettingTime = DEFAULT_TIMER;
    // 当前模式
    private static int mMode = DEFAULT_MODE;
    // 当前强度
    private static int mIntensity = DEFAULT_INTENSITY;
    private static int mPlusWidth = DEFAULT_PLUS_WIDTH;
    private static int mFrequency = DEFAULT_FREQUENCY;
    private static int mContinuous = DEFAULT_CONTINUOUS;
    private static int mInterval = DEFAULT_INTERVAL;
    // 当前负载
    private static boolean bLoad = false;
    // 连接超时
    private static boolean bTimeout = false;
    /**
     * Starts false, and only setConnected changes it.
     */
    private static boolean bConnected;
    private static boolean bAllowIncreaseIntensity = false;

    /**
     * Derives the answer from mStatus on every call, so both STATUS_PAUSE and STATUS_IDLE give
     * false. It also rewrites the isRunning field as a side effect.
     */
    public static boolean isRunning() {
        isRunning = mStatus == STATUS_RUNNING;
        return isRunning;
    }

    public static boolean isAllowIncreaseIntensity() {
        return bAllowIncreaseIntensity;
    }

    public static void setAllowIncreaseIntensity(boolean isAllowIncreaseIntensity) {
        bAllowIncreaseIntensity = isAllowIncreaseIntensity;
    }

    public static boolean isTimeout() {
        return bTimeout;
    }

    public static void setTimeout(boolean timeout) {
        bTimeout = timeout;
    }

    public static boolean isConnected() {
        return bConnected;
    }

    /**
     * 设置连接状态
     */
    public static void setConnected(boolean b) {
        // 当前掉线时
        if (!b) {
            // A drop resets the status to STATUS_IDLE and every setting to the DEFAULT_ values
            // as they stand at this moment. mLastSettingTime, the load flag, the timeout flag and
            // the intensity-increase flag keep their values.
            mStatus = STATUS_IDLE;
            mTime = DEFAULT_TIMER;
            mMode = DEFAULT_MODE;
            mIntensity = DEFAULT_INTENSITY;
            mPlusWidth = DEFAULT_PLUS_WIDTH;
            mFrequency = DEFAULT_FREQUENCY;
            mContinuous = DEFAULT_CONTINUOUS;
            mInterval = DEFAULT_INTERVAL;
        }
        // Stored after the reset block, so a true argument only marks the link as up and leaves
        // every setting as it was.
        bConnected = b;
    }

    public static int getLastSettingTime() {
        return mLastSettingTime;
    }

    /**
     * Kept apart from mTime, and setConnected never touches it, so it survives a drop.
     */
    public static void setLastSettingTime(int mLastSettingTime) {
        BluetoothMassageCommand.mLastSettingTime = mLastSettingTime;
    }

    /**
     * 设备状态
     */
    public static int getStatus() {
        return mStatus;
    }

    /**
     * 设置状态
     */
    public static void setStatus(int status) {
        // Stores any int, not only STATUS_IDLE, STATUS_RUNNING or STATUS_PAUSE. isRunning compares
        // the stored value with STATUS_RUNNING.
        mStatus = status;
    }

    /**
     * 获取设备的剩余时间
     */
    public static int getTime() {
        return mTime;
    }

    /**
     * This setter and the ones below store the value as given with no range check. Clamping
     * happens only in the create builders, so values held here can lie outside what a frame
     * carries.
     */
    public static void setTime(int mTime) {
        BluetoothMassageCommand.mTime = mTime;
    }

    public static int getMode() {
        return mMode;
    }

    public static void setMode(int mMode) {
        BluetoothMassageCommand.mMode = mMode;
    }

    public static int getIntensity() {
        return mIntensity;
    }

    public static void setIntensity(int intensity) {
        mIntensity = intensity;
    }

    public static int getPlusWidth() {
        return mPlusWidth;
    }

    public static void setPlusWidth(int plusWidth) {
        mPlusWidth = plusWidth;
    }

    public static int getFrequency() {
        return mFrequency;
    }

    public static void setFrequency(int frequency) {
        mFrequency = frequency;
    }

    public static int getContinuous() {
        return mContinuous;
    }

    public static void setContinuous(int continuous) {
        mContinuous = continuous;
    }

    public static int getInterval() {
        return mInterval;
    }

    public static void setInterval(int interval) {
        mInterval = interval;
    }

    /**
     * 是否有负载
     */
    public static boolean isLoad() {
        return bLoad;
    }

    /**
     * 设置负载状态
     */
    public static void setLoad(boolean isLoad) {
        bLoad = isLoad;
    }

    /**
     * 将时间转换成4位hex的数据
     */
    public static byte[] getTimeBytes(int timer) {
        // The starting value 0x0001 is what any timer outside the nine listed cases keeps. For
        // example, 15 gives code 1 and the bytes 0x10 0x0F.
        int hex = 0x0001;
        // Maps each listed duration to a 4-bit code from 1 to 9. The durations 90, 120 and 540
        // take codes 7, 8 and 9, so the code does not grow in proportion to the duration.
        switch (timer) {
            case 10:
                hex = 0x0001;
                break;
            case 20:
                hex = 0x0002;
                break;
            case 30:
                hex = 0x0003;
                break;
            case 40:
                hex = 0x0004;
                break;
            case 50:
                hex = 0x0005;
                break;
            case 60:
                hex = 0x0006;
                break;
            case 90:
                hex = 0x0007;
                break;
            case 120:
                hex = 0x0008;
                break;
            case 540:
                hex = 0x0009;
                break;
        }
        // The code goes into bits 12 to 15 and the timer itself into bits 0 to 11, so the timer is
        // kept only modulo 4096. For example, 30 gives (3 << 12) | 0x01E = 0x301E, and 540 gives
        // 0x9000 | 0x21C = 0x921C.
        hex = (hex << 12) | (timer & 0x0fff);
        byte[] timerBytes = new byte[2];
        // High byte first, so 0x301E becomes {0x30, 0x1E}. The mask keeps only bits 8 to 15 before
        // the shift.
        timerBytes[0] = (byte) ((hex & 0xff00) >> 8);
        timerBytes[1] = (byte) (hex & 0x00ff);
        return timerBytes;
    }

    /**
     * 检查校检和
     */
    public static boolean checkSumCheck(byte[] data) {
        // Only 4-byte frames can pass; any other length returns false. A null array throws
        // NullPointerException when its length is read.
        if (data.length != 4) {
            return false;
        }
        // The bytes are added as signed ints, so the sum and the remainder can be negative.
        // Casting to byte keeps the low 8 bits, which match those of the unsigned sum. For
        // example, 05 92 1C gives 5 - 110 + 28 = -77, which is the byte 0xB3.
        byte result = (byte) ((data[0] + data[1] + data[2]) % 256);
        // Both sides are bytes, so a check byte above 0x7F is compared as the same negative value
        // on each side.
        return result == data[3];
    }

    /**
     * 生成停止指令
     */
    public static byte[] createShutdownCommand() {
        // A raw list of boxed Byte values; each (byte) cast below unboxes one element. The same
        // build pattern repeats in every builder that follows.
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kShutdownBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = kShutdownDataCode1;
        data[1] = kShutdownDataCode2;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // total is a byte, so each += wraps and the loop ends at the low 8 bits of the sum. The %
        // 256 on the next step leaves a byte unchanged. The frame here is 01 00 03 04.
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        // Copies the list back into a primitive array, which for this fixed frame is always 4
        // bytes long.
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        // Logs the finished frame before returning it, as the start, pause and setting builders
        // also do.
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    /**
     * 生成暂停指令
     */
    public static byte[] createPauseCommand() {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kPauseBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = kPauseDataCode1;
        data[1] = kPauseDataCode2;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // The sum 0x01 + 0x00 + 0x06 gives the frame 01 00 06 07.
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    /**
     * 生成开机指令
     */
    public static byte[] createStartCommand() {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kStartBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = kStartDataCode1;
        data[1] = kStartDataCode2;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // The sum 0x01 + 0x00 + 0x09 gives the frame 01 00 09 0A.
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    // 强度指令，区间为0到0x63
    public static byte[] createIntensityCommandOld(int intensity) {
        // Clamps to 0..99 so the value fits in the low data byte, with the high byte fixed at 0.
        // For example, 120 becomes 99, giving the frame 03 00 63 66.
        if (intensity < 0x00) {
            intensity = 0x00;
        }
        if (intensity > 0x63) {
            intensity = 0x63;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kIntensityBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) intensity;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    /**
     * 设置强度
     */
    public static byte[] createIntensityCommand(int intensity) {
        // Clamps only from below, with no upper bound, unlike createIntensityCommandOld.
        if (intensity < 0x0000) {
            intensity = 0x0000;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kIntensityBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        // Splits the value high byte first: 300 gives b1 = 1 and b2 = 44, which produces the frame
        // 03 01 2C 30. Above 65535, the cast keeps only the low 8 bits of intensity / 256.
        byte b1 = (byte) (intensity / 256);
        byte b2 = (byte) (intensity % 256);
        byte[] data = new byte[2];
        data[0] = b1;
        data[1] = b2;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // Logged as signed Java bytes, so a low byte of 200 prints as -56.
        LogUtil.e(BluetoothMassageCommand.class, "b1:" + b1);
        LogUtil.e(BluetoothMassageCommand.class, "b2:" + b2);
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    public static byte[] createTimeCommand(int timer) {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kTimeBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        // No range check here; both data bytes come from getTimeBytes. For example, 30 gives the
        // frame 05 30 1E 53.
        byte[] data = getTimeBytes(timer);
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    /**
     * 生成模式指令
     */
    public static byte[] createModeCommand(int mode) {
        // Clamps to the nine modes MODE1 to MODE9, so 0 becomes 1 and 12 becomes 9. Mode 9 gives
        // 06 00 09 0F.
        if (mode < 0x01) {
            mode = 0x01;
        }
        if (mode > 0x09) {
            mode = 0x09;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kModeBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) mode;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    // 脉宽指令，区间为0到0x0A
    public static byte[] createMode9PlusWidthCommand(int data2) {
        // Clamps to 0..10 and then sends data2 + 1, so the wire value runs from 1 to 11. For
        // example, 10 gives 08 00 0B 13.
        if (data2 < 0x00) {
            data2 = 0x00;
        }
        if (data2 > 0x0A) {
            data2 = 0x0A;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kMode9PlusWidthBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) (data2 + 1);
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    // 频率指令，区间为0到0x64
    public static byte[] createMode9FrequencyCommand(int data2) {
        // Clamps to 0..100 and sends data2 + 1, giving wire values from 1 to 101. For example, 100
        // gives 09 00 65 6E.
        if (data2 < 0x00) {
            data2 = 0x00;
        }
        if (data2 > 0x64) {
            data2 = 0x64;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kMode9FrequencyBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) (data2 + 1);
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    // 持续指令，区间为0到0x3C
    public static byte[] createMode9ContinuousCommand(int data2) {
        // Clamps to 0..60 and sends data2 + 1, giving wire values from 1 to 61. For example, 0
        // gives 0A 00 01 0B.
        if (data2 < 0x00) {
            data2 = 0x00;
        }
        if (data2 > 0x3C) {
            data2 = 0x3C;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kMode9ContinuousBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) (data2 + 1);
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    // 间休指令，区间为0到0x3C
    public static byte[] createMode9IntervalCommand(int data2) {
        // Clamps to 0..60 like the continuous builder, but sends data2 as is, without the + 1 the
        // other three mode 9 builders add. For example, 60 gives 0E 00 3C 4A.
        if (data2 < 0x00) {
            data2 = 0x00;
        }
        if (data2 > 0x3C) {
            data2 = 0x3C;
        }
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kMode9IntervalBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = (byte) data2;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        LogUtil.e(BluetoothMassageCommand.class, ByteUtil.byteToString(sendData));
        return sendData;
    }

    /**
     * Builds the fixed frame 02 00 01 03 with a computed last byte. Unlike the setting builders,
     * it writes no log.
     */
    public static byte[] createFirstCommand() {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kFirstConnectCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = 0x01;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        byte total = 0;
        for (int i = 0; i < byteList.size(); i++) {
            total += (byte) byteList.get(i);
        }
        byte[] check = new byte[1];
        check[0] = (byte) (total % 256);
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        return sendData;
    }

    /**
     * Builds the fixed frame 0F 00 01 followed by a constant last byte, with nothing computed and
     * no log.
     */
    public static byte[] createLoadCommand() {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kLoadBootCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x00;
        data[1] = 0x01;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // 固定校验字节
        byte[] check = new byte[1];
        // Set directly rather than summed, so editing the data bytes above leaves this byte at
        // 0x11.
        check[0] = 0x11;
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        return sendData;
    }

    /**
     * Builds the fixed frame 03 01 01 followed by the same constant last byte as
     * createLoadCommand. Its command code has the same value as kIntensityBootCode.
     */
    public static byte[] createGetCommand() {
        List byteList = new ArrayList<Byte>();
        byte[] boot = new byte[1];
        boot[0] = kGetDeviceButtonCode;
        for (int i = 0; i < boot.length; i++) {
            byteList.add(boot[i]);
        }
        byte[] data = new byte[2];
        data[0] = 0x01;
        data[1] = 0x01;
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        // 固定校验字节
        byte[] check = new byte[1];
        check[0] = 0x11;
        for (int i = 0; i < check.length; i++) {
            byteList.add(check[i]);
        }
        byte[] sendData = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            sendData[i] = (byte) byteList.get(i);
        }
        return sendData;
    }
}
