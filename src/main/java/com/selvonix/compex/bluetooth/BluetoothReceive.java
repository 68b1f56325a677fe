/*
 * Handles system Bluetooth broadcasts by branching on the intent action. Found devices, bond
 * changes and the start and end of a scan are only logged through LogUtil. A found device is also
 * sorted into headset or other device by its Bluetooth class. Changes to the local adapter's
 * on/off state are logged and also posted to the default EventBus as a LocalBluetoothState, so
 * subscribers can react without a receiver of their own. No state is kept between broadcasts.
 */
package com.selvonix.compex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.utils.tools.android.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> function 监听蓝牙相关广播 </p>
 */
public class BluetoothReceive extends BroadcastReceiver {

    /**
     * Each branch reads the device or the state from the intent's extras. Actions other than the
     * six compared here fail every test, and nothing happens.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // 获取蓝牙设备
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A found device's name and address are only logged; no event is posted for it.
            String name = device.getName();
            LogUtil.e(BluetoothReceive.class,"getName......" + name);
            String address = device.getAddress();
            LogUtil.e(BluetoothReceive.class,"getAddress......" + address);
            // 判断是否是蓝牙耳机
            if (device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                    || device.getBluetoothClass().getDeviceClass() == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET) {
                // Only the hands-free and wearable-headset device classes count as headsets. Any
                // other class takes the else branch.
                LogUtil.e(BluetoothReceive.class,"这是蓝牙耳机");
            } else {
                LogUtil.e(BluetoothReceive.class,"这是蓝牙设备");
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // 配对：创建配对或者取消配对后发送广播
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BONDING and BONDED return after their log. BOND_NONE and any other state break out
            // of the switch and reach the log below, so a removed pairing writes two lines.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    LogUtil.e(BluetoothReceive.class,"取消配对");
                    break;
                case BluetoothDevice.BOND_BONDING:
                    LogUtil.e(BluetoothReceive.class,"正在配对......");
                    return;
                case BluetoothDevice.BOND_BONDED:
                    LogUtil.e(BluetoothReceive.class,"完成配对");
                    return;
                default:
                    break;
            }
            LogUtil.e(BluetoothReceive.class,"配对其他状态");
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // 本地蓝牙开关状态改变
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            // Each known state builds a new event whose numeric state matches the platform
            // constant for that case: off is 10, turning on 11, on 12 and turning off 13. A
            // missing extra yields BluetoothAdapter.ERROR, which matches no case, so nothing is
            // logged or posted.
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    LogUtil.e(BluetoothReceive.class,"STATE_OFF 手机蓝牙关闭");

                    LocalBluetoothState stateOff = new LocalBluetoothState();
                    stateOff.setState(10);
                    stateOff.setMessage("Bluetooth off");
                    EventBus.getDefault().post(stateOff);

                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtil.e(BluetoothReceive.class,"STATE_TURNING_OFF 手机蓝牙正在关闭");

                    LocalBluetoothState stateTurningOff = new LocalBluetoothState();
                    stateTurningOff.setState(13);
                    stateTurningOff.setMessage("Bluetooth turning off");
                    EventBus.getDefault().post(stateTurningOff);

                    break;
                case BluetoothAdapter.STATE_ON:
                    LogUtil.e(BluetoothReceive.class,"STATE_ON 手机蓝牙开启");

                    LocalBluetoothState stateOn = new LocalBluetoothState();
                    stateOn.setState(12);
                    stateOn.setMessage("Bluetooth on");
                    EventBus.getDefault().post(stateOn);

                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtil.e(BluetoothReceive.class,"STATE_TURNING_ON 手机蓝牙正在开启");

                    LocalBluetoothState stateTurningOn = new LocalBluetoothState();
                    stateTurningOn.setState(11);
                    stateTurningOn.setMessage("Bluetooth turning on");
                    EventBus.getDefault().post(stateTurningOn);

                    break;
            }
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            // The start and end of a scan are only logged; no event is posted for them.
            LogUtil.e(BluetoothReceive.class,"ACTION_DISCOVERY_STARTED 蓝牙搜索开始");
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            LogUtil.e(BluetoothReceive.class,"ACTION_DISCOVERY_FINISHED 蓝牙搜索结束");
        }
    }
}
