/*
 * Wraps the default Bluetooth adapter for talking to one LE peripheral that exposes the service
 * BluetoothService.SERVICE_UUID. The constructor registers a broadcast receiver for discovery,
 * bond and adapter-state intents. startScan delivers matching advertisements to the supplied
 * LeScanCallback, and connect opens a GATT client that is held in mBluetoothGatt.
 * writeRXCharacteristic, readRXCharacteristic and enableTXNotification each look up the service
 * and characteristic on that client, so they only succeed after connect and once the client knows
 * the service. Results of the GATT operations themselves arrive through the supplied
 * BluetoothGattCallback, and onDestroy must end each instance's life.
 */
package com.selvonix.compex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import com.base.utils.tools.android.LogUtil;
import com.selvonix.compex.util.ByteUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class BluetoothUtil {

    private BluetoothAdapter mAdapter;
    private Context mContext;
    private BluetoothReceive bluetoothReceive;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    /**
     * Receives every GATT event for the connection, including completed reads and writes, because
     * the command methods only report whether a request was started.
     */
    private BluetoothGattCallback mGattCallback;
    /**
     * Current GATT client: set by connect, closed and replaced by the next connect, closed and
     * cleared by onDestroy.
     */
    private BluetoothGatt mBluetoothGatt;

    /**
     * Both callbacks may be null, and the receiver is registered here at once, so each instance
     * must be paired with one onDestroy call.
     */
    public BluetoothUtil(Context context, @Nullable BluetoothAdapter.LeScanCallback mLeScanCallback, @Nullable BluetoothGattCallback mGattCallback) {
        LogUtil.e(BluetoothUtil.class, "new BluetoothUtil(Context context)");
        this.mLeScanCallback = mLeScanCallback;
        this.mGattCallback = mGattCallback;
        bluetoothReceive = new BluetoothReceive();
        this.mContext = context;
        // getDefaultAdapter returns null on a device without Bluetooth, and only onDestroy and
        // disconnect test mAdapter for null.
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        onRegisterReceiver();
    }

    public boolean isEnabled() {
        return mAdapter.isEnabled();
    }

    public void enable() {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // FLAG_ACTIVITY_NEW_TASK lets the system enable dialog start from a context that need not
        // be an Activity; the outcome arrives as ACTION_STATE_CHANGED, not as a return value.
        enabler.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(enabler);
    }

    public void disable() {
        mAdapter.disable();
    }

    public void startDiscovery() {
        // A running discovery is cancelled first so each call restarts it; found devices are
        // reported as ACTION_FOUND broadcasts to bluetoothReceive.
        if (mAdapter.isDiscovering())
            mAdapter.cancelDiscovery();
        mAdapter.startDiscovery();
    }

    private void onRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Intents are delivered to bluetoothReceive until onDestroy unregisters it.
        mContext.registerReceiver(bluetoothReceive, intentFilter);
    }

    public void onDestroy() {
        // The receiver is unregistered before its field is cleared, since unregisterReceiver needs
        // the same instance that was registered.
        mContext.unregisterReceiver(bluetoothReceive);
        bluetoothReceive = null;
        // The scan and the GATT client are released too, so no callback arrives after this.
        if (mAdapter != null) {
            mAdapter.stopLeScan(mLeScanCallback);
        }
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public boolean createBond(BluetoothDevice device) {
        boolean bonded = false;
        try {
            // createBond is reached through reflection; any exception, such as a missing method or
            // a refused call, yields false, as does a false result from the call itself.
            Method method = device.getClass().getDeclaredMethod("createBond");
            method.setAccessible(true);
            bonded = (Boolean) method.invoke(device);
            return bonded;
        } catch (Exception e) {
            return bonded;
        }
    }

    public void startScan() {
        // Stopping first keeps one scan per callback running, and the UUID filter passes only
        // advertisements that list the service.
        stopScan();
        UUID[] serviceUuids = new UUID[1];
        serviceUuids[0] = UUID.fromString(BluetoothService.SERVICE_UUID);
        mAdapter.startLeScan(serviceUuids, mLeScanCallback);
    }

    public void stopScan() {
        mAdapter.stopLeScan(mLeScanCallback);
    }

    public void connect(BluetoothDevice device) {
        if (device != null) {
            // getRemoteDevice rebuilds the device from its address on this adapter before
            // connecting.
            BluetoothDevice remoteDevice = mAdapter.getRemoteDevice(device.getAddress());
            if (remoteDevice != null) {
                // autoConnect is false, so this is a direct connection attempt. Each call replaces
                // mBluetoothGatt, after closing the previous client so its slot is freed, and
                // connection state arrives only through mGattCallback.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                }
                mBluetoothGatt = remoteDevice.connectGatt(mContext, false, mGattCallback);
            } else
                LogUtil.e(BluetoothUtil.class, "connect remoteDevice == null");
        } else
            LogUtil.e(BluetoothUtil.class, "connect device == null");
    }

    //通过串口向设备写入数据

    public void writeRXCharacteristic(byte[] value, OnCommandListener listener) {
        // The listener is optional; failed lookups report an exception with false, while a started
        // write reports a null exception with the value of writeCharacteristic.
        if (mBluetoothGatt == null) {
            if (listener != null) {
                listener.onCommandCallback(new Exception("未连接到蓝牙设备"), false);
            }
            return;
        }

        BluetoothGattService service = this.mBluetoothGatt.getService(UUID.fromString(BluetoothService.SERVICE_UUID));
        if (service == null) {
            LogUtil.e(BluetoothUtil.class, "该蓝牙设备为发现此服务");
            if (listener != null) {
                listener.onCommandCallback(new Exception("该蓝牙设备为发现此服务"), false);
            }
        } else {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(BluetoothService.RX_CHARACTERISTIC_UUID));
            if (characteristic == null) {
                LogUtil.e(BluetoothUtil.class, "接收特征未发现");
                if (listener != null) {
                    listener.onCommandCallback(new Exception("接收特征未发现"), false);
                }
            } else {
                characteristic.setValue(value);
                // True means only that the write was queued; its completion comes through
                // mGattCallback.
                boolean result = this.mBluetoothGatt.writeCharacteristic(characteristic);
                String string = ByteUtil.byteToString(value);
                LogUtil.e(BluetoothUtil.class, "写入数据到设备中：" + string + "--result:" + result);
                if (listener != null) {
                    listener.onCommandCallback(null, result);
                }
            }
        }
    }

    //通过串口从设备读取数据

    public void readRXCharacteristic(byte[] value, OnCommandListener listener) {
        // Same lookups and listener contract as writeRXCharacteristic; the value read is delivered
        // through mGattCallback, not through the listener.
        if (mBluetoothGatt == null) {
            if (listener != null) {
                listener.onCommandCallback(new Exception("未连接到蓝牙设备"), false);
            }
            return;
        }

        BluetoothGattService service = this.mBluetoothGatt.getService(UUID.fromString(BluetoothService.SERVICE_UUID));
        if (service == null) {
            LogUtil.e(BluetoothUtil.class, "该蓝牙设备为发现此服务");
            if (listener != null) {
                listener.onCommandCallback(new Exception("该蓝牙设备为发现此服务"), false);
            }
        } else {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(BluetoothService.RX_CHARACTERISTIC_UUID));
            if (characteristic == null) {
                LogUtil.e(BluetoothUtil.class, "接收特征未发现");
                if (listener != null) {
                    listener.onCommandCallback(new Exception("接收特征未发现"), false);
                }
            } else {
                characteristic.setValue(value);
                boolean result = this.mBluetoothGatt.readCharacteristic(characteristic);
                String string = ByteUtil.byteToString(value);
                LogUtil.e(BluetoothUtil.class, "写入数据到设备中：" + string + "--result:" + result);
                if (listener != null) {
                    listener.onCommandCallback(null, result);
                }
            }
        }
    }

    /**
     * Enabling takes two steps: setCharacteristicNotification routes TX changes to mGattCallback
     * locally, and ENABLE_NOTIFICATION_VALUE is written to every descriptor of the characteristic
     * so the peripheral starts sending them. Nothing happens when there is no client.
     */
    public void enableTXNotification() {
        if (mBluetoothGatt != null) {
            BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(BluetoothService.SERVICE_UUID));
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(BluetoothService.TX_CHARACTERISTIC_UUID));
                if (characteristic == null) {
                    LogUtil.e(BluetoothUtil.class, "发送特征未发现");
                } else {
                    boolean setCharacteristicNotification = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                    LogUtil.e(BluetoothUtil.class, "setCharacteristicNotification:" + setCharacteristicNotification);
                    List<BluetoothGattDescriptor> descriptorList = characteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor : descriptorList) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        boolean writeDescriptor = mBluetoothGatt.writeDescriptor(descriptor);
                        LogUtil.e(BluetoothUtil.class, "writeDescriptor:" + writeDescriptor);
                    }
                }
            } else {
                LogUtil.e(BluetoothUtil.class, "该蓝牙设备未发现此服务：" + BluetoothService.SERVICE_UUID);
            }
        }
    }

    /**
     * Stops scanning and asks the client to disconnect but keeps mBluetoothGatt, so the
     * disconnection is reported through mGattCallback, and the client is closed by the next
     * connect or by onDestroy.
     */
    public void disconnect() {
        if (mAdapter != null) {
            mAdapter.stopLeScan(mLeScanCallback);
            if (mBluetoothGatt != null)
                mBluetoothGatt.disconnect();
        }
    }

    public interface OnCommandListener {

        /**
         * A non-null e means the service or characteristic was missing and result is false; a null
         * e means result is whether the GATT request started.
         */
        void onCommandCallback(Exception e,boolean result);
    }

}
