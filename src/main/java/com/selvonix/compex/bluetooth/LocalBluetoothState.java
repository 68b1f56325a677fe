/*
 * Carries a Bluetooth adapter state code with a text message. Each is set on its own and starts as
 * 0 and null.
 */
package com.selvonix.compex.bluetooth;

/**
 * 手机蓝牙开关状态(BluetoothAdapter的STATE_值)及其说明，由BluetoothReceive通过EventBus发出
 */
public class LocalBluetoothState {
    private int state;
    private String message;

    public void setState(int state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
