/*
 * Runs a bound Android service that owns one Bluetooth LE link to a device. Scan results pick the
 * device and connect, GATT callbacks feed connection changes and notifications back in, and
 * BluetoothBinder lets bound clients enable the adapter, scan, connect, write commands and show
 * warning dialogs. After a connection, createFirst sends an opening command, retrying every second
 * until it succeeds or the service is destroyed, and then turns on notifications. Each
 * notification on the TX characteristic is split into four two-character fields, and onRemoteData
 * updates the static state in BluetoothMassageCommand and posts an EventMain over EventBus.
 * Connection state lives in static fields that other screens read, and a disconnect can send the
 * UI back to MenuDetailActivity at index 6 while finishing HomeActivity.
 */
package com.selvonix.compex.bluetooth;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.frame.base.FrameApp;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.ForgetActivity;
import com.selvonix.compex.LoginActivity;
import com.selvonix.compex.R;
import com.selvonix.compex.RegisterActivity;
import com.selvonix.compex.SplashActivity;
import com.selvonix.compex.model.EventMain;
import com.selvonix.compex.model.EventModeSelect;
import com.selvonix.compex.model.RemoteBluetoothConnection;
import com.selvonix.compex.util.ByteUtil;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.MenuGridActivity;
import com.selvonix.compex.view.ModeSelectActivity;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothService extends Service
{
    /**
     * Static, so it is shared across service instances. It is true from a successful first command
     * until a main-thread task clears it 3000 ms later. While it is true, createFirst returns at
     * once, so a second STATE_CONNECTED inside that window sends nothing.
     */
    private static boolean isCreateFirstSuccess = false;

    /**
     * Holds the device from the last scan result and is used by connectDevice and showScanResult.
     * clearCurrentDevice sets it to null, after which connectDevice passes null to
     * bluetoothUtil.connect.
     */
    private BluetoothDevice currentDevice = null;
    private BluetoothBinder mBinder;
    /**
     * Created in onCreate and set to null in onDestroy. Every binder method dereferences it, so
     * binder calls are only valid between those two points.
     */
    public BluetoothUtil bluetoothUtil;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private BluetoothGattCallback mGattCallback;
    /**
     * Static connection state shared with other classes. It takes the raw newState from
     * onConnectionStateChange, whose values follow BluetoothProfile, so besides 0 and 2 it can
     * hold the connecting or disconnecting values. judgeTips treats only 0 as not connected.
     */
    public static int DEVICE_CONNECT_STATE = 0;
    public static boolean isAutoConnect = true;
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;
    /**
     * isOpenShowNoLoad switches the no-load warning in showNoLoad on or off. isShowingNoLoad is
     * true while that warning is on screen.
     */
    public static boolean isOpenShowNoLoad = false;
    public static boolean isShowingNoLoad = false;

    /**
     * Kept as strings and parsed with UUID.fromString when a match is needed. Only TX is compared
     * in this class, in onCharacteristicChanged.
     */
    public static final String SERVICE_UUID = "6E401570-B5A3-F393-E0A9-E50E24DCCA9E";//RX+TX
    public static final String RX_CHARACTERISTIC_UUID = "6E401572-B5A3-F393-E0A9-E50E24DCCA9E";//RX：发送命令
    public static final String TX_CHARACTERISTIC_UUID = "6E401571-B5A3-F393-E0A9-E50E24DCCA9E";//TX：设备状态通知

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registration lets onEventBluetoothState receive CompexApp.BluetoothState events. It is
        // undone in onUnbind rather than onDestroy, and it happens only here, so after an unbind
        // this instance gets no such events even if a client binds again.
        EventBus.getDefault().register(this);
        LogUtil.e(BluetoothService.class,"onCreate");
        mBinder = new BluetoothBinder();

        // Built before bluetoothUtil because both callbacks are handed to its constructor at the
        // end of onCreate.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback()
        {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, final byte[] scanRecord)
            {
                String deviceName = device.getName();
                String deviceAddress = device.getAddress();
                LogUtil.e(BluetoothService.class,"onLeScan name:" + deviceName + "--address:" + deviceAddress);
                // Logs the advertisement record as two uppercase hex digits per byte; for example,
                // the bytes 0x02, 0x01 become "0201".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < scanRecord.length; i++)
                {
                    sb.append(String.format("%02X", scanRecord[i]));
                }
                String hexRecord = String.valueOf(sb);
                LogUtil.e(BluetoothService.class,"onLeScan rssi:" + rssi + "--scanRecord:" + hexRecord);

                // The reported device becomes currentDevice, and connectDevice reads that field,
                // so the assignment must come first. The scan is stopped after the connect request
                // has been issued.
                currentDevice = device;
                isAutoConnect = true;
                mBinder.connectDevice();
                bluetoothUtil.stopScan();
            }
        };

        mGattCallback = new BluetoothGattCallback()
        {
            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState)
            {
                super.onConnectionStateChange(gatt, status, newState);
                LogUtil.e(BluetoothService.class,"onConnectionStateChange status:" + status + "--newState:" + newState);
                // Service discovery is requested on every state change, and its boolean result is
                // only logged. onServicesDiscovered below only logs as well.
                boolean services = gatt.discoverServices();
                LogUtil.e(BluetoothService.class,"onConnectionStateChange gatt.discoverServices:" + services);

                // newState is wrapped and handed straight to onRemoteConnection on this callback
                // thread rather than through EventBus. As a result, DEVICE_CONNECT_STATE is
                // already updated by the time this callback returns.
                RemoteBluetoothConnection remoteBluetoothConnection = new RemoteBluetoothConnection();
                remoteBluetoothConnection.setNewState(newState);
                onRemoteConnection(remoteBluetoothConnection);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status)
            {
                super.onServicesDiscovered(gatt, status);
                LogUtil.e(BluetoothService.class,"onServicesDiscovered");
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
            {
                super.onCharacteristicRead(gatt, characteristic, status);
                LogUtil.e(BluetoothService.class,"onCharacteristicRead：" + status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
            {
                super.onCharacteristicWrite(gatt, characteristic, status);
                LogUtil.e(BluetoothService.class,"onCharacteristicWrite：" + status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
            {
                super.onCharacteristicChanged(gatt, characteristic);
                LogUtil.e(BluetoothService.class,"onCharacteristicChanged：");
                UUID uuid = characteristic.getUuid();
                // Only notifications on the TX characteristic are parsed; changes on any other
                // characteristic are logged and dropped.
                if (UUID.fromString(TX_CHARACTERISTIC_UUID).equals(uuid))
                {
                    String value = ByteUtil.byteToString(characteristic.getValue());
                    LogUtil.e(BluetoothService.class,"characteristic value:" + value);
                    // Values shorter than eight characters are dropped. data0 to data3 are the
                    // first four two-character slices; for example, "0106030A" gives "01", "06",
                    // "03" and "0A". The raw bytes are passed along too, because the intensity
                    // branch reads them directly.
                    if ((value != null) && (value.length() >= 8))
                    {
                        String data0 = value.substring(0, 2);
                        String data1 = value.substring(2, 4);
                        String data2 = value.substring(4, 6);
                        String data3 = value.substring(6, 8);
                        onRemoteData(data0, data1, data2, data3, characteristic.getValue());
                    }
                }
            }

            @Override
            public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
            {
                super.onDescriptorRead(gatt, descriptor, status);
                LogUtil.e(BluetoothService.class,"onDescriptorRead");
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
            {
                super.onDescriptorWrite(gatt, descriptor, status);
                LogUtil.e(BluetoothService.class,"onDescriptorWrite");
            }

            @Override
            public void onReliableWriteCompleted(BluetoothGatt gatt, int status)
            {
                super.onReliableWriteCompleted(gatt, status);
                LogUtil.e(BluetoothService.class,"onReliableWriteCompleted");
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status)
            {
                super.onReadRemoteRssi(gatt, rssi, status);
                LogUtil.e(BluetoothService.class,"onReadRemoteRssi");
            }
        };

        // BluetoothUtil receives the application instance from FrameApp, not the service, as its
        // context.
        bluetoothUtil = new BluetoothUtil(FrameApp.getInstance(), mLeScanCallback, mGattCallback);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        LogUtil.e(BluetoothService.class,"onStartCommand");
        // Adds only logging; the start mode is whatever the Service superclass returns.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        String action = intent.getAction();
        LogUtil.e(BluetoothService.class,"onBind action:" + action);
        // Every bind receives the same BluetoothBinder created in onCreate.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        String action = intent.getAction();
        LogUtil.e(BluetoothService.class,"onUnbind action:" + action);
        EventBus.getDefault().unregister(this);
        // The superclass returns false here, so onRebind is not called for later binds.
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        bluetoothUtil.onDestroy();
        // Binder methods reach bluetoothUtil through this field, so they must not be called after
        // destruction. bluetoothUtil.onDestroy closed the GATT client, so no callback arrives, and
        // a queued createFirst retry stops.
        bluetoothUtil = null;
        LogUtil.e(BluetoothService.class,"onDestroy");
    }

    private void showScanResult()
    {
        // Posted to the main thread because the dialog is built there. currentDevice is read when
        // the task runs, not when it is posted, so it must still be set at that point. Any dialog
        // held in CompexApp.sweetAlertDialog is dismissed first and replaced. Pressing Connect
        // closes the dialog and connects to currentDevice.
        FrameApp.getMainHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                Activity activity = ActivityUtil.currentActivity();
                if (activity != null)
                {
                    CompexApp.dismissSweetAlertDialog();
                    CompexApp.sweetAlertDialog = SweetDialogUtil.getNormalDialog(activity)
                            .setTitleText("Tips")
                            .setContentText("\nDiscover device\n\n  " + currentDevice.getAddress() + "  \n")
                            .setCancelText("No")
                            .setConfirmText("Connect")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                            {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog)
                                {
                                    sweetAlertDialog.dismiss();
                                    mBinder.connectDevice();
                                }
                            });
                    CompexApp.sweetAlertDialog.show();
                }
            }
        });
    }

    /**
     * Returned to bound clients by onBind. Its methods work on the service's fields directly and
     * run on the caller's thread; the dialog methods post to the main handler themselves.
     */
    public class BluetoothBinder extends Binder
    {
        public boolean isEnabledBluetooth()
        {
            return bluetoothUtil.isEnabled();
        }

        public void enableBluetooth()
        {
            bluetoothUtil.enable();
        }

        public void disabledBluetooth()
        {
            bluetoothUtil.disable();
        }

        public void scanDevice()
        {
            bluetoothUtil.startScan();
        }

        /**
         * The state is set to disconnected before the link is closed, so judgeTips fails from this
         * point on, even before the GATT callback reports the disconnect. Clearing the device then
         * posts the UI reset.
         */
        public void disconnectDevice()
        {
            DEVICE_CONNECT_STATE = STATE_DISCONNECTED;
            bluetoothUtil.disconnect();
            clearCurrentDevice();
        }

        /**
         * Drops the device at once, then moves the user off HomeActivity on the main thread. The
         * first block runs only when HomeActivity is alive and not already marked isDie. It sets
         * currentIndex to 6 before opening MenuDetailActivity, and onEventBluetoothState checks
         * that value to avoid a second redirect. The mode reset below runs every time, and the
         * second lookup finishes a HomeActivity that the first block skipped.
         */
        public void clearCurrentDevice()
        {
            currentDevice = null;
            FrameApp.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    Activity activity = ActivityUtil.getActivityByClassName(HomeActivity.class);
                    if (activity != null && !activity.isFinishing() && !HomeActivity.isDie)
                    {
                        MenuDetailActivity.currentIndex = 6;
                        IntentUtil.startActivity(activity, MenuDetailActivity.class);
                        activity.overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                        activity.finish();
                    }
                    HomeActivity.isDie = true;
                    HomeActivity.lastMode = -1;
                    BluetoothMassageCommand.setMode(BluetoothMassageCommand.MODE1);

                    activity = ActivityUtil.getActivityByClassName(HomeActivity.class);
                    if (activity != null && !activity.isFinishing())
                    {
                        activity.finish();
                    }
                }
            });
        }

        /**
         * Connects to whatever currentDevice holds, which is null before any scan result and after
         * clearCurrentDevice.
         */
        public void connectDevice()
        {
            bluetoothUtil.connect(currentDevice);
        }

        public BluetoothDevice getCurrentDevice()
        {
            return currentDevice;
        }

        /**
         * Passes the command bytes and listener through unchanged. As createFirst shows, the
         * listener receives either an exception or a boolean result.
         */
        public void writeRXCharacteristic(byte[] value, BluetoothUtil.OnCommandListener onCommandListener)
        {
            bluetoothUtil.writeRXCharacteristic(value, onCommandListener);
        }

        public void showNoLoad()
        {
            // Shown only when enabled. isShowingNoLoad keeps a second dialog from stacking while
            // one is showing.
            if (isOpenShowNoLoad)
            {
                if (isShowingNoLoad)
                {
                    return;
                }
                // Exceptions while building or showing the dialog are dropped. In that case
                // isShowingNoLoad stays false, so a later call tries again.
                FrameApp.getMainHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Activity activity = ActivityUtil.getTopActivity();
                            if (activity != null)
                            {
                                CompexApp.dismissSweetAlertDialog();
                                CompexApp.sweetAlertDialog = SweetDialogUtil.getNormalDialog(activity)
                                        .setTitleText("Tips")
                                        .setContentText("Device no load !")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                        {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog)
                                            {
                                                sweetAlertDialog.dismiss();
                                                isShowingNoLoad = false;
                                            }
                                        });
                                // However the dialog goes (OK, back, or replaced by another
                                // dialog), the flag is cleared so the warning can come again.
                                CompexApp.sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                                {
                                    @Override
                                    public void onDismiss(DialogInterface dialog)
                                    {
                                        isShowingNoLoad = false;
                                    }
                                });
                                CompexApp.sweetAlertDialog.show();
                                isShowingNoLoad = true;
                            }
                        }
                        catch (Exception ignored)
                        {
                        }
                    }
                });
            }
        }

        public void showDisconnectDialog()
        {
            // Replaces any current dialog with a notice on the top activity, and OK only closes
            // it. Failures are swallowed, so a call with no usable activity shows nothing.
            FrameApp.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Activity activity = ActivityUtil.getTopActivity();
                        if (activity != null)
                        {
                            CompexApp.dismissSweetAlertDialog();
                            CompexApp.sweetAlertDialog = SweetDialogUtil.getNormalDialog(activity)
                                    .setTitleText("Tips")
                                    .setContentText("Device is not connected !")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                    {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog)
                                        {
                                            sweetAlertDialog.dismiss();
                                        }
                                    });
                            CompexApp.sweetAlertDialog.show();
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });
        }

        public void showEnableBluetooth()
        {
            // Yes calls the binder's enableBluetooth, so the adapter is switched on only after the
            // user agrees. The title and message come from string resources through the service's
            // getString.
            FrameApp.getMainHandler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        final Activity activity = ActivityUtil.getTopActivity();
                        if (activity != null)
                        {
                            CompexApp.dismissSweetAlertDialog();
                            CompexApp.sweetAlertDialog = SweetDialogUtil.getNormalDialog(activity)
                                    .setTitleText(getString(R.string.dialog_title_bluetooth_disable))
                                    .setContentText(getString(R.string.dialog_content_bluetooth_enable))
                                    .setConfirmText("Yes")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener()
                                    {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog)
                                        {
                                            sweetAlertDialog.dismiss();
                                            enableBluetooth();
                                        }
                                    }).setCancelText("No");
                            CompexApp.sweetAlertDialog.show();
                        }
                    }
                    catch (Exception ignored)
                    {
                    }
                }
            });
        }

        /**
         * Checks run in order. Bluetooth must be on first, then the device must not be STATE_DISCONNECTED.
         * Each failure shows its own dialog and returns false.
         */
        public boolean judgeTips()
        {
            if (!isEnabledBluetooth())
            {
                showEnableBluetooth();
                return false;
            }
            if (DEVICE_CONNECT_STATE == STATE_DISCONNECTED)
            {
                showDisconnectDialog();
                return false;
            }
            return true;
        }
    }

    public void onRemoteData(String data0, String data1, String data2, String data3, byte[] value)
    {
        // data0 selects the report type by string comparison with the BluetoothMassageCommand
        // constants, and an unknown code matches no case, so nothing happens. Each handled branch
        // updates the static state in BluetoothMassageCommand before posting its EventMain, so
        // subscribers read the new value. This runs on the GATT callback thread that delivered the
        // notification.
        switch (data0)
        {
            case BluetoothMassageCommand.DATA_STATE:
                switch (data2)
                {
                    case "03":
                        // A shutdown report ends the session. It sets STATUS_IDLE, runs the same
                        // disconnect path as a user disconnect (which clears the device and
                        // redirects the UI), then posts EventMain.SHUTDOWN. Codes other than 03, 06
                        // and 09 under command 01 are ignored.
                        LogUtil.e(BluetoothService.class,"Received Command 返回设备状态: Shutdown");
                        BluetoothMassageCommand.setStatus(BluetoothMassageCommand.STATUS_IDLE);
                        DEVICE_CONNECT_STATE = STATE_DISCONNECTED;
                        mBinder.disconnectDevice();
                        EventBus.getDefault().post(new EventMain(EventMain.SHUTDOWN));
                        break;
                    case "06":
                        LogUtil.e(BluetoothService.class,"Received Command 返回设备状态: Pause");
                        BluetoothMassageCommand.setStatus(BluetoothMassageCommand.STATUS_PAUSE);
                        // Pause and Running only update the status and post their event; the link
                        // stays up.
                        EventBus.getDefault().post(new EventMain(EventMain.PAUSE));
                        break;
                    case "09":
                        LogUtil.e(BluetoothService.class,"Received Command 返回设备状态: Running");
                        BluetoothMassageCommand.setStatus(BluetoothMassageCommand.STATUS_RUNNING);
                        EventBus.getDefault().post(new EventMain(EventMain.RUNNING));
                        break;
                }
                break;
            case BluetoothMassageCommand.DATA_BLUETOOTH:
                // Only 01 and 02 change the connected flag. Any other value leaves it as it was,
                // and this branch posts no event.
                if (data2.equals("01"))
                {
                    LogUtil.e(BluetoothService.class,"Received Command: Bluetooth 下位机连接成功 true");
                    BluetoothMassageCommand.setConnected(true);
                }
                else if (data2.equals("02"))
                {
                    LogUtil.e(BluetoothService.class,"Received Command: Bluetooth 下位机连接失败 false");
                    BluetoothMassageCommand.setConnected(false);
                }
                break;
            case BluetoothMassageCommand.DATA_INTENSITY:
            {
                LogUtil.e(BluetoothService.class,"Received Command: data2--" + data1 + "--data3--" + data2);
                // The raw value comes from value[1] and value[2], so the frame must hold at least
                // three bytes. Java bytes are signed, so a byte of 0x80 or more adds a negative
                // amount. The previous intensity picks the first formula. Example: the bytes 00 90
                // give -112, which is below zero, so flag = -112 + 129 = 17 and intensity = 144.
                int tmpIntensity = BluetoothMassageCommand.getIntensity();
                int flag = 0;
                int intensity = 0;
                if (tmpIntensity <= 127)
                {
                    intensity = (value[1]) * 256 + value[2];
                }
                else if (tmpIntensity <= 255)
                {
                    flag = (value[1]) * 256 + value[2] + 129;
                    intensity = flag + 127;
                }
                else
                {
                    intensity = (value[1]) * 256 + value[2];
                }
                // In this second pass, a result from 128 to 255 is kept and anything else is
                // recomputed from the raw bytes. Example: with a previous intensity of 200 and the
                // bytes 00 10, the first pass gives 16 + 129 + 127 = 272. That is over 255, so it
                // falls back to the raw 16.
                if (intensity < 0)
                {
                    flag = (value[1]) * 256 + value[2] + 129;
                    intensity = flag + 127;
                }
                else if (intensity <= 127)
                {
                    intensity = (value[1]) * 256 + value[2];
                }
                else if (intensity > 255)
                {
                    intensity = (value[1]) * 256 + value[2];
                }
                BluetoothMassageCommand.setIntensity(intensity);
                // Load only changes what is logged; CHANGE_INTENSITY is posted either way.
                if (BluetoothMassageCommand.isLoad())
                {
                    LogUtil.e(BluetoothService.class,"Received Command: value" + intensity);
                    LogUtil.e(BluetoothService.class,"Received Command: flag" + flag);
                    tmpIntensity = BluetoothMassageCommand.getIntensity();
                    LogUtil.e(BluetoothService.class,"Received Command: intensity 返回强度" + tmpIntensity);
                }
                else
                {
                    LogUtil.e(BluetoothService.class,"Received Command: value" + intensity + "--设备无负载");
                }
                EventBus.getDefault().post(new EventMain(EventMain.CHANGE_INTENSITY));
            }
            break;
            case BluetoothMassageCommand.DATA_LOAD:
                // Any value other than 01 counts as no load. EventMain.LOAD is posted whichever
                // value arrives.
                if (data2.equals("01"))
                {
                    LogUtil.e(BluetoothService.class,"Received Command: Load 返回是否有负载 true");
                    BluetoothMassageCommand.setLoad(true);
                }
                else if (data2.equals("02"))
                {
                    LogUtil.e(BluetoothService.class,"Received Command: Load 返回是否有负载 false");
                    BluetoothMassageCommand.setLoad(false);
                }
                else
                {
                    BluetoothMassageCommand.setLoad(false);
                }
                EventBus.getDefault().post(new EventMain(EventMain.LOAD));
                break;
            case BluetoothMassageCommand.DATA_TIME:
            {
                // As getTimeBytes writes it: the low four bits of data1 are the high part, data2 the low byte.
                int time = (Integer.parseInt(data1, 16) & 0xf) << 8;
                // Example: data1 "12" and data2 "34" give (0x12 & 0xf) << 8 = 512, plus 0x34 = 52,
                // for a total of 564. A field that is not hex makes parseInt throw.
                time += Integer.parseInt(data2, 16);
                String str = String.format("%d", time);
                LogUtil.e(BluetoothService.class,"Received Command: Time 返回设备运行的时间" + str);
                BluetoothMassageCommand.setTime(time);
                // A time of zero marks a timeout. A later nonzero time does not clear that flag
                // here.
                if (time == 0)
                {
                    BluetoothMassageCommand.setTimeout(true);
                }
                EventBus.getDefault().post(new EventMain(EventMain.TIME));
            }
            break;
            case BluetoothMassageCommand.DATA_MODE:
                LogUtil.e(BluetoothService.class,"Received Command: Mode 返回当前模式" + data2);
                // Integer.valueOf parses data2 as decimal, so a field with non-digit characters
                // throws here. EventMain.CHANGE_MODE is posted only when the mode actually changes,
                // so repeated reports of the same mode stay silent.
                int mode = Integer.valueOf(data2);
                if (mode != BluetoothMassageCommand.getMode())
                {
                    BluetoothMassageCommand.setMode(mode);
                    EventBus.getDefault().post(new EventMain(EventMain.CHANGE_MODE));
                }
                break;
        }
    }

    public void onRemoteConnection(RemoteBluetoothConnection remoteBluetoothConnection)
    {
        // The raw newState is stored before the switch, so judgeTips and other readers see it even
        // for states that have no case here, such as connecting.
        DEVICE_CONNECT_STATE = remoteBluetoothConnection.getNewState();
        switch (DEVICE_CONNECT_STATE)
        {
            case STATE_DISCONNECTED:
                // Clearing the device also posts the UI redirect in clearCurrentDevice.
                mBinder.clearCurrentDevice();
                break;
            case STATE_CONNECTED:
                // The first command is sent as soon as the link is up. createFirst itself ignores
                // repeats for 3000 ms after a success.
                createFirst();
                break;
        }
    }

    /**
     * Sends the first command after a connection. The static flag makes concurrent triggers no-ops
     * while a send has succeeded recently. A false result or an exception retries after 1000 ms,
     * with no limit on attempts until the service is destroyed.
     */
    private void createFirst()
    {
        // Checked on every attempt, including the retries posted to the main handler.
        if (isCreateFirstSuccess || bluetoothUtil == null)
        {
            return;
        }
        bluetoothUtil.writeRXCharacteristic(BluetoothMassageCommand.createFirstCommand(), new BluetoothUtil.OnCommandListener()
        {
            @Override
            public void onCommandCallback(Exception ex, boolean result)
            {
                if (ex == null)
                {
                    if (result)
                    {
                        isCreateFirstSuccess = true;
                        LogUtil.e(BluetoothService.class,"createFirst createFirstCommand connected：");
                        // Notifications on TX are turned on only after the first command is
                        // accepted, and EventModeSelect is then posted for subscribers.
                        bluetoothUtil.enableTXNotification();


                        EventBus.getDefault().post(new EventModeSelect());
                        // Clearing the flag after 3000 ms lets a later reconnect send the first
                        // command again.
                        FrameApp.getMainHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                isCreateFirstSuccess = false;
                            }
                        }, 3000);
                    }
                    else
                    {
                        LogUtil.e(BluetoothService.class,"createFirst createFirstCommand result：false");

                        // Retries run on the main handler, so later attempts execute on the main
                        // thread, while the first attempt ran on the GATT callback thread.
                        FrameApp.getMainHandler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                createFirst();
                            }
                        }, 1000);
                    }
                }
                else
                {
                    String errorMessage = ex.getMessage();
                    LogUtil.e(BluetoothService.class,"createFirst createFirstCommand Exception：" + errorMessage);

                    FrameApp.getMainHandler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            createFirst();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread. Only DISCONNECTED_DEVICE is handled; other states
     * match no case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBluetoothState(CompexApp.BluetoothState bluetoothState)
    {
        switch (bluetoothState)
        {
            case DISCONNECTED_DEVICE:
                // No redirect happens from the splash, login, register or forget screens, or when
                // MenuDetailActivity already shows index 6, the page this method would open.
                final Activity activity = ActivityUtil.getTopActivity();
                if (activity == null)
                {
                    return;
                }
                if (activity instanceof SplashActivity)
                {
                    return;
                }
                if (activity instanceof LoginActivity)
                {
                    return;
                }
                if (activity instanceof RegisterActivity)
                {
                    return;
                }
                if (activity instanceof ForgetActivity)
                {
                    return;
                }
                if (activity instanceof MenuDetailActivity)
                {
                    if (MenuDetailActivity.currentIndex == 6)
                    {
                        return;
                    }
                }
                // HomeActivity gets 1500 ms before it is replaced; other screens get 10 ms.
                int delayed = 10;
                if (activity instanceof HomeActivity)
                {
                    delayed = 1500;
                }
                FrameApp.getMainHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Applies the same reset as clearCurrentDevice, starting from whichever
                        // activity was on top when the event arrived, and also finishes the grid
                        // and mode-select screens. currentIndex is set before startActivity so the
                        // new screen sees 6.
                        MenuDetailActivity.currentIndex = 6;
                        IntentUtil.startActivity(activity, MenuDetailActivity.class);
                        activity.overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);

                        HomeActivity.isDie = true;
                        HomeActivity.lastMode = -1;
                        BluetoothMassageCommand.setMode(BluetoothMassageCommand.MODE1);

                        Activity mainActivity = ActivityUtil.getActivityByClassName(HomeActivity.class);
                        if (mainActivity != null && !mainActivity.isFinishing())
                        {
                            mainActivity.finish();
                        }

                        ActivityUtil.finishActivity(MenuGridActivity.class);
                        ActivityUtil.finishActivity(ModeSelectActivity.class);
                    }
                }, delayed);
                break;
        }
    }
}
