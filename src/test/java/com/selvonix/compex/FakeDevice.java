/*
 * Plays the remote BLE peripheral through Robolectric's Bluetooth shadows. It offers a primary
 * GATT service with a write characteristic, rx, which logs each value the app sets as hex text
 * into frames, and a notify characteristic, tx, whose reports reach the app through its GATT
 * callback. advertise needs the app's LE scan running, and acceptConnection needs the GATT client
 * the app created. report and dropConnection need a client already taken by acceptConnection, or
 * shadowOf(null) fails.
 */
package com.selvonix.compex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;

import com.selvonix.compex.bluetooth.BluetoothService;
import com.selvonix.compex.util.ByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device stand-in: found by the app's scan, it takes the app's connection and keeps each frame
 * the app writes; it sends the reports the app parses when a test or the start tells it to.
 */
public class FakeDevice {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    /** The frames the app wrote, as hex text such as "01000A0B". */
    public final List<String> frames = new ArrayList<>();
    private final BluetoothGattService service = new BluetoothGattService(
            UUID.fromString(BluetoothService.SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(
            UUID.fromString(BluetoothService.TX_CHARACTERISTIC_UUID), BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ);
    private BluetoothGatt gatt;
    private boolean refusing;

    public FakeDevice() {
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(
                UUID.fromString(BluetoothService.RX_CHARACTERISTIC_UUID), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                // Logging in setValue keeps a frame before the write's result is known, so refused
                // writes still appear in frames.
                frames.add(ByteUtil.byteToString(value));
                return super.setValue(value);
            }
        };
        // Gives tx the standard client characteristic configuration descriptor, the one that
        // turning on notifications writes to.
        tx.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
    }

    private static BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
    }

    /** Answers the scan under way. */
    public void advertise() {
        // Uses the one LE scan callback registered; the RSSI and scan-record arguments are fixed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device(), -40, new byte[]{2, 1, 6});
    }

    /** Takes the connection the app opened: its service, then the connected state. */
    public void acceptConnection() {
        List<BluetoothGatt> gatts = shadowOf(device()).getBluetoothGatts();
        // Takes the newest client, so after a reconnect the earlier client is no longer the one
        // driven.
        gatt = gatts.get(gatts.size() - 1);
        // The write result is set on each client, so the stored refusal is applied again to the
        // new one.
        refuseWrites(refusing);
        // The service is made discoverable before the connection is reported, so discovery after
        // the connect callback finds rx and tx.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
    }

    /** The app scans, finds this device and connects; the device takes the connection. */
    public void connect(AppHost host) {
        host.app.getBluetoothServiceBinder().scanDevice();
        advertise();
        acceptConnection();
    }

    /** Refuses (or takes again) the app's writes, as a link that cannot send does, on this and later connections. */
    public void refuseWrites(boolean refuse) {
        refusing = refuse;
        if (gatt != null) {
            // ERROR_UNKNOWN makes writes on this client fail; SUCCESS lets them through.
            shadowOf(gatt).setWriteCharacteristicResult(refuse ? BluetoothStatusCodes.ERROR_UNKNOWN : BluetoothStatusCodes.SUCCESS);
        }
    }

    public void dropConnection() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    /** Sends a report frame: its code, two data bytes and the checksum. */
    public void report(int code, int data1, int data2) {
        // The checksum is the sum's low byte: 0x0F + 0x00 + 0x01 gives 0x10, and the cast drops
        // anything above 0xFF.
        tx.setValue(new byte[]{(byte) code, (byte) data1, (byte) data2, (byte) (code + data1 + data2)});
        // Calls the app's GATT callback directly, the way a notification on tx arrives.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
    }

    public String lastFrame() {
        // Throws when nothing has been written yet.
        return frames.get(frames.size() - 1);
    }
}
