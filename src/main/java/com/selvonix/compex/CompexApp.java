/*
 * Application class that registers itself as the frame listener, sets frame options in onConfig,
 * and binds the Bluetooth service when created. Each heartbeat from the frame service recomputes
 * bluetoothState from the adapter, the service's connection state and the bound binder, then posts
 * it on the default EventBus. Static helpers share the binder and one global dialog, so screens
 * can shut the device down, return home or close that dialog.
 */
package com.selvonix.compex;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.utils.Config;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.frame.base.FrameApp;
import com.frame.base.bean.BeanHeartbeat;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.bluetooth.BluetoothService;
import com.selvonix.compex.view.HomeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Compex应用：绑定蓝牙服务，按心跳发布蓝牙状态
 */
public class CompexApp extends FrameApp implements FrameApp.OnFrameAppListener {

    public enum BluetoothState {
        CONNECTED_DEVICE, DISCONNECTED_DEVICE, NO_ENABLED
    }

    // 当前蓝牙状态，每次心跳更新
    public static BluetoothState bluetoothState = BluetoothState.DISCONNECTED_DEVICE;
    // 蓝牙页只提示一次打开蓝牙
    public static boolean isNeedOpenBluetooth = true;
    // 全局共用的一个对话框
    public static SweetAlertDialog sweetAlertDialog;

    /**
     * Null until onServiceConnected runs, and null again after the service disconnects.
     */
    private BluetoothService.BluetoothBinder bluetoothServiceBinder;

    private final ServiceConnection bluetoothConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothServiceBinder = (BluetoothService.BluetoothBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothServiceBinder = null;
        }
    };

    public static CompexApp getCompexApp() {
        return (CompexApp) getInstance();
    }

    public BluetoothService.BluetoothBinder getBluetoothServiceBinder() {
        return bluetoothServiceBinder;
    }

    public static void dismissSweetAlertDialog() {
        // Cleared after dismissing, so a second call does nothing.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismiss();
            sweetAlertDialog = null;
        }
    }

    /**
     * 发送关机指令并断开设备；isLogout时打开登录页(调用者自己结束当前页)
     */
    public static void shutdownDevice(boolean isLogout, Activity activity) {
        BluetoothService.BluetoothBinder binder = getCompexApp().getBluetoothServiceBinder();
        // The shutdown command is written before the link is dropped further down.
        binder.writeRXCharacteristic(BluetoothMassageCommand.createShutdownCommand(), null);
        // 先结束主页，断开后的跳转才不会盖住调用者自己的跳转
        ActivityUtil.finishActivity(HomeActivity.class);
        binder.disconnectDevice();
        if (isLogout) {
            IntentUtil.startActivity(activity, LoginActivity.class);
        }
    }

    /**
     * 结束已有的主页，打开新的主页(它会发送所选模式)，并结束调用者
     */
    public static void goHome(Activity activity) {
        ActivityUtil.finishActivity(HomeActivity.class);
        IntentUtil.startActivity(activity, HomeActivity.class);
        activity.finish();
    }

    @Override
    public void onConfig() {
        setOnFrameAppListener(this);
        // SampleFrame queries the BaaS on each start
        Config.isOpenBaas = true;
        Config.isOpenTryCatchException = true;
        Config.isOpenHeartbeat = true;
        // One heartbeat per second, which sets how often bluetoothState is refreshed.
        Config.heartbeatInterval = 1000L;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE creates the service if needed. The binder arrives later through the
        // connection callback.
        bindService(new Intent(this, BluetoothService.class), bluetoothConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onClear(EventNoActivity eventNoActivity) {
        ActivityUtil.finishAllActivity();
    }

    @Override
    public void onRestart(EventRestartApp eventRestartApp) {
        ActivityUtil.finishAllActivity();
        IntentUtil.startActivity(this, SplashActivity.class);
    }

    /**
     * 发布当前蓝牙状态：蓝牙未开启、已连接设备、未连接设备
     */
    @Override
    public void onHeartbeat(BeanHeartbeat beanHeartbeat) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, which is treated the same as Bluetooth
        // being off.
        if (adapter == null || !adapter.isEnabled()) {
            bluetoothState = BluetoothState.NO_ENABLED;
        } else if (BluetoothService.DEVICE_CONNECT_STATE == BluetoothService.STATE_CONNECTED
                && bluetoothServiceBinder != null && bluetoothServiceBinder.getCurrentDevice() != null) {
            bluetoothState = BluetoothState.CONNECTED_DEVICE;
        } else {
            bluetoothState = BluetoothState.DISCONNECTED_DEVICE;
        }
        // Subscribers receive the enum value itself.
        EventBus.getDefault().post(bluetoothState);
    }

    @Override
    public void onMimcRouse(EventMimcRouse eventMimcRouse) {
    }
}
