/*
 * Shows the Bluetooth connection state and a single button whose label decides what a tap does:
 * connect, disconnect or switch Bluetooth on. The first state comes from CompexApp.bluetoothState
 * in onView. After that, BluetoothState events from EventBus feed setState, which rewrites the
 * label and text and may start a scan or enable Bluetooth by itself. An EventModeSelect event
 * moves to ModeSelectActivity, but only when the service reports a connected device. EventBus
 * registration and ButterKnife binding last from onCreateView to onDestroyView.
 */
package com.selvonix.compex.view.fm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.base.BaseFragment;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.bluetooth.BluetoothService;
import com.selvonix.compex.model.EventModeSelect;
import com.selvonix.compex.view.HomeActivity;
import com.selvonix.compex.view.MenuDetailActivity;
import com.selvonix.compex.view.ModeSelectActivity;
import com.selvonix.compex.widget.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBluetooth extends BaseFragment {
    @BindView(R.id.bluetooth_state)
    TextView bluetoothState;
    @BindView(R.id.bluetooth_connect)
    StateButton bluetoothConnect;
    Unbinder unbinder;


    /**
     * Static, so every instance shares it. onResume resets it to zero, and each
     * DISCONNECTED_DEVICE event adds one, so an automatic rescan happens on every third
     * disconnect.
     */
    private static int disconnectedCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events only reach this fragment
        // while its views are bound.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_bluetooth, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onData();
        onView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting the count means the first two disconnects after a resume never trigger an
        // automatic scan.
        disconnectedCount = 0;
        // A scan starts on resume only when HomeActivity.isDie is set,
        // MenuDetailActivity.currentIndex is 6 and this fragment is visible.
        if (HomeActivity.isDie && MenuDetailActivity.currentIndex == 6
                && isVisible()) {
            CompexApp.getCompexApp().getBluetoothServiceBinder().scanDevice();
        }
    }

    @Override
    public void onData() {


    }

    @Override
    public void onView() {
        // Sets the starting label from the stored state; later changes arrive through
        // onEventBluetoothState.
        setState(CompexApp.bluetoothState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick(R.id.bluetooth_connect)
    public void onBluetoothClicked(View view) {
        switch (view.getId()) {
            case R.id.bluetooth_connect:
                // The button's current text is the only record of which action applies, so it must
                // always match the strings written by setState.
                String buttonStr = bluetoothConnect.getText().toString();
                if (buttonStr.equals(getString(R.string.label_connect))) {
                    CompexApp.getCompexApp().getBluetoothServiceBinder().scanDevice();
                } else if (buttonStr.equals(getString(R.string.label_disconnect))) {
                    SweetDialogUtil.getWarningDialog(baseContext)
                            .setTitleText(getString(R.string.dialog_title_disconnect))
                            .setContentText(getString(R.string.dialog_content_disconnect))
                            .setConfirmText("Yes")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // Shuts the device down before resetting the label, so the
                                    // screen shows "not connected" right away instead of waiting
                                    // for an event.
                                    CompexApp.shutdownDevice(false, getActivity());
                                    setBluetoothStateText(getString(R.string.value_not_connected));
                                    setBluetoothButtonText(getString(R.string.label_connect));
                                    // Reopens MenuDetailActivity with index 6, the same index the
                                    // scan checks in this class test for.
                                    MenuDetailActivity.currentIndex = 6;
                                    IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                                    if (getActivity() != null) {
                                        getActivity().overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                                    }
                                }
                            })
                            .setCancelText("No")
                            .show();
                } else if (buttonStr.equals(getString(R.string.label_open))) {
                    CompexApp.getCompexApp().getBluetoothServiceBinder().enableBluetooth();
                }
                break;
            default:
                break;
        }
    }

    private void setState(CompexApp.BluetoothState bluetoothState) {
        // setState returns early while the fragment is detached or hidden, so events that arrive
        // then change neither the labels nor the counter.
        if (isDetached()) {
            return;
        }
        if (isHidden()) {
            return;
        }
        switch (bluetoothState) {
            case CONNECTED_DEVICE:
                setBluetoothStateText(getString(R.string.value_connected));
                setBluetoothButtonText(getString(R.string.label_disconnect));
                break;
            case DISCONNECTED_DEVICE:
                setBluetoothStateText(getString(R.string.value_not_connected));
                setBluetoothButtonText(getString(R.string.label_connect));
                // Example: the third and sixth disconnects give counts of 3 and 6, both divisible
                // by 3, so only those two can rescan. That happens only if the app is in the
                // foreground and the same screen checks as onResume pass.
                disconnectedCount++;
                if (disconnectedCount % 3 == 0) {
                    if (HomeActivity.isDie && MenuDetailActivity.currentIndex == 6
                            && isVisible() && !ActivityUtil.appIsBackground(baseContext)) {
                        CompexApp.getCompexApp().getBluetoothServiceBinder().scanDevice();
                    }
                }
                break;
            case NO_ENABLED:
                setBluetoothStateText(getString(R.string.value_not_connected));
                setBluetoothButtonText(getString(R.string.label_open));
                // isNeedOpenBluetooth is a one-shot flag. Clearing it before enableBluetooth means
                // a later NO_ENABLED event only relabels the button as "open".
                if (CompexApp.isNeedOpenBluetooth) {
                    CompexApp.isNeedOpenBluetooth = false;
                    CompexApp.getCompexApp().getBluetoothServiceBinder().enableBluetooth();
                }
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so setState changes views from that
     * thread even when the service posts from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBluetoothState(CompexApp.BluetoothState bluetoothState) {
        setState(bluetoothState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGoModeSelect(EventModeSelect modeSelect) {
        // Both the static connection flag and a non-null current device are needed before leaving
        // for mode selection.
        if (BluetoothService.DEVICE_CONNECT_STATE == BluetoothService.STATE_CONNECTED
                && CompexApp.getCompexApp().getBluetoothServiceBinder().getCurrentDevice() != null) {
            if (HomeActivity.isDie && MenuDetailActivity.currentIndex == 6
                    && isVisible()) {
                // Sets ModeSelectActivity.isGoHome before starting it, then finishes the host
                // activity so it is not left on the back stack.
                ModeSelectActivity.isGoHome = true;
                IntentUtil.startActivity(baseContext, ModeSelectActivity.class);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * The null check skips the update once unbind has cleared the field after onDestroyView. A
     * late dialog callback would otherwise write to a dead view.
     */
    private void setBluetoothStateText(String txt) {
        if (bluetoothState != null) {
            bluetoothState.setText(txt);
        }
    }

    private void setBluetoothButtonText(String txt) {
        if (bluetoothConnect != null) {
            bluetoothConnect.setText(txt);
        }
    }

    /**
     * Returns null when the views are not bound, so callers must handle null before comparing
     * labels.
     */
    public String getBluetoothButtonText() {
        if (bluetoothConnect != null) {
            return bluetoothConnect.getText().toString();
        }
        return null;
    }
}
