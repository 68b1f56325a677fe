/*
 * Mutable holder for one int state, which reads 0 until setNewState is called.
 */
package com.selvonix.compex.model;

/**
 * Wireless蓝牙连接状态
 */
public class RemoteBluetoothConnection {
    private int newState;

    public int getNewState() {
        return newState;
    }

    public void setNewState(int newState) {
        this.newState = newState;
    }
}
