/*
 * Runs the home screen that drives a connected Bluetooth device: run or pause, intensity from 0 to
 * 300 and mode, with a countdown for the session. onCreate forces the running status, binds the
 * views, wires the listeners and calls switchMode, which sends the mode command. Only that
 * command's success callback starts the countdown through refreshModeUIAndStartCountTime. onResume
 * then calls runDevice or pauseDevice according to the status stored in BluetoothMassageCommand.
 * Taps, long presses and EventBus events from the device all go through runDevice, pauseDevice and
 * sendIntensity, and share isRun, the static lastMode and the static values that
 * BluetoothMassageCommand holds.
 */
package com.selvonix.compex.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.frame.base.FrameApp;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.bluetooth.BluetoothUtil;
import com.selvonix.compex.chart.TimeRecord;
import com.selvonix.compex.constant.Constant;
import com.selvonix.compex.model.EventMain;
import com.selvonix.compex.widget.StateButton;

import io.feeeei.circleseekbar.CircleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */

public class HomeActivity extends BaseActivity {
    //倒计时总时长(毫秒)
    private int countdownTime = 0;
    //页面是否已销毁,onResume时置为false,onDestroy时置为true
    public static boolean isDie = true;
    /**
     * Holds the state the screen is heading to, not the state the device has confirmed: runDevice
     * and pauseDevice flip it before their command is written. It gates the disconnect, menu and
     * mode buttons and the run/pause toggle. It is also set by startCountTime, the countdown end
     * listener and onDestroy.
     */
    private boolean isRun = true;//默认按下运行，则一进入该页面就发送开始指令
    /**
     * Static, so the value outlives this activity instance. switchMode compares it with
     * BluetoothMassageCommand.getMode(). Disconnect, countdown end, onCreate and onDestroy set it
     * back to -1, so the next switchMode sends the mode again.
     */
    public static int lastMode = -1;//上次的模式,用于处理模式发生改变时的逻辑,-1是个默认值,标记首次进入
    /**
     * Only setNeedDelayed sets it, and it clears itself after 1500 ms.
     */
    private boolean isNeedDelayed = false;//长按加减后短暂屏蔽单击加减

    @BindView(R.id.main_mode_switch_text)
    TextView mModeSwitchText;
    @BindView(R.id.main_disconnect)
    StateButton mDisconnect;
    @BindView(R.id.main_minus_text)
    TextView mMinus;
    @BindView(R.id.main_intensity_text)
    TextView mIntensityText;
    @BindView(R.id.intensity)
    TextView mIntensityTip;
    @BindView(R.id.main_plus_text)
    TextView mPlus;//加 减

    @BindView(R.id.main_record_time)
    CountdownView mRecordTime; //右上记录剩余时间以及刷新

    @BindView(R.id.main_menu_grid)
    ImageView mMenu;//宫格菜单
    @BindView(R.id.main_run_or_pause)
    ImageView mRunOrPause;//运行/暂停
    @BindView(R.id.main_mode_switch)
    ImageView mModeSwitch;//切换模式

    @BindView(R.id.main_intensity_bar)
    CircleSeekBar mIntensityBar; //强度控制条

    @BindView(R.id.main_intensity_bar_view)
    View mIntensityBarView; //强度控制条

    @BindView(R.id.main_minute_bar)
    CircleSeekBar mMinuteBar; //活动剩余时间控制条

    @BindView(R.id.main_minute_bar_view)
    View mMinuteBarView; //活动剩余时间控制条

    /**
     * Tick period in milliseconds for the countdown's interval listener, which redraws the minute
     * bar.
     */
    private final static int interval = 1000;// 时间间隔

    /**
     * Every button first passes the connection check, and nothing happens when judgeTips returns
     * false. Disconnect, menu and mode switch then act only while isRun is true, while run/pause
     * toggles the state.
     */
    @OnClick({R.id.main_plus_text, R.id.main_mode_switch, R.id.main_disconnect, R.id.main_minus_text, R.id.main_run_or_pause, R.id.main_menu_grid})
    public void onMainClick(final View view) {
        //每次点击都先检测连接
        if (!CompexApp.getCompexApp().getBluetoothServiceBinder().judgeTips()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_minus_text://减
                // The long-press listeners return false, so Android also delivers a click when the
                // finger lifts. This flag keeps that click from adding one more step after a long
                // press.
                if (isNeedDelayed) return;
                // With no load, the tap does not change intensity: it shows the no-load tip,
                // pauses the device and asks for it to run again 700 ms later.
                if (!BluetoothMassageCommand.isLoad()) {
                    CompexApp.getCompexApp().getBluetoothServiceBinder().showNoLoad();
                    pauseDevice();
                    //延迟700毫秒后重新运行
                    FrameApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runDevice();
                        }
                    },700);
                } else if (mIntensityBar.getCurProcess() > 0) {
                    sendIntensity(mIntensityBar.getCurProcess() - 1);
                }
                break;
            case R.id.main_plus_text://加
                if (isNeedDelayed) return;
                if (!BluetoothMassageCommand.isLoad()) {
                    CompexApp.getCompexApp().getBluetoothServiceBinder().showNoLoad();
                    pauseDevice();
                    FrameApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runDevice();
                        }
                    },700);
                } else if (mIntensityBar.getCurProcess() < 300) {
                    sendIntensity(mIntensityBar.getCurProcess() + 1);
                }
                break;
            case R.id.main_disconnect://断开连接
                if (!isRun) return;
                // Clearing lastMode makes the next HomeActivity send the mode command again.
                lastMode = -1;
                CompexApp.shutdownDevice(false,HomeActivity.this);
                // A static field read by MenuDetailActivity, so it must be set before that
                // activity starts.
                MenuDetailActivity.currentIndex = 6;//跳去详情页并选中第六项
                //点击断开,去医疗指南页
                IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                // Finishing removes the home screen from the back stack once the device is shut
                // down.
                finish();
                break;
            case R.id.main_menu_grid://宫格菜单
                if (!isRun) return;
                IntentUtil.startActivity(baseContext, MenuGridActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.main_mode_switch://选择模式
                if (!isRun) return;
                // A static flag read by ModeSelectActivity and set before it starts.
                ModeSelectActivity.isGoHome = true;
                IntentUtil.startActivity(baseContext, ModeSelectActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                break;
            case R.id.main_run_or_pause://运行/暂停
                // isRun already reflects a command still in flight, so a second tap during that
                // time goes the other way. pauseDevice and runDevice turn the button off
                // meanwhile.
                if (isRun) {
                    pauseDevice();
                } else {
                    runDevice();
                }
                break;
        }
    }

    //暂停
    public void pauseDevice() {
        // Returns at once when the screen is already paused or a pause is still pending.
        if(!isRun){
            return;
        }
        // isRun flips before the command is written, so a second call returns early while the
        // first is in flight. The run/pause button stays disabled until the command is sent; if
        // it is not, isRun flips back.
        isRun = false;
        mRunOrPause.setEnabled(false);
        // All UI changes wait for the write's callback, so the screen shows the paused look only
        // once the command has been sent.
        CompexApp.getCompexApp().getBluetoothServiceBinder().writeRXCharacteristic(BluetoothMassageCommand.createPauseCommand(), new BluetoothUtil.OnCommandListener() {
            @Override
            public void onCommandCallback(Exception e, boolean isSuccess) {
                // On success the controls turn grey, placeholder views replace the two seek bars,
                // plus and minus are disabled, and the countdown stops at its current remaining
                // time.
                if (e == null) {
                    if (isSuccess) {
                        mDisconnect.setStateStrokeColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color), ContextCompat.getColor(baseContext, R.color.edit_hint_color), ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mDisconnect.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mPlus.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mMinus.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mIntensityTip.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mIntensityText.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mModeSwitchText.setTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mIntensityBarView.setVisibility(View.VISIBLE);
                        mMinuteBarView.setVisibility(View.VISIBLE);
                        mIntensityBar.setVisibility(View.INVISIBLE);
                        mMinuteBar.setVisibility(View.INVISIBLE);
                        mRunOrPause.setEnabled(true);
                        mPlus.setEnabled(false);
                        mMinus.setEnabled(false);
                        mRecordTime.getBaseCountdown().setSuffixTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        mRecordTime.getBaseCountdown().setTimeTextColor(ContextCompat.getColor(baseContext, R.color.edit_hint_color));
                        //暂停倒计时
                        pauseCountTime(mRecordTime.getRemainTime());
                        mRunOrPause.setImageResource(R.mipmap.icon_home_run);
                        isRun = false;
                        // Shows the paused icon for the current mode. A mode outside MODE1 to
                        // MODE6 leaves the icon as it was.
                        switch (BluetoothMassageCommand.getMode()) {
                            case BluetoothMassageCommand.MODE1:
                                mModeSwitch.setImageResource(R.mipmap.mode1_pause);
                                break;
                            case BluetoothMassageCommand.MODE2:
                                mModeSwitch.setImageResource(R.mipmap.mode2_pause);
                                break;
                            case BluetoothMassageCommand.MODE3:
                                mModeSwitch.setImageResource(R.mipmap.mode3_pause);
                                break;
                            case BluetoothMassageCommand.MODE4:
                                mModeSwitch.setImageResource(R.mipmap.mode4_pause);
                                break;
                            case BluetoothMassageCommand.MODE5:
                                mModeSwitch.setImageResource(R.mipmap.mode5_pause);
                                break;
                            case BluetoothMassageCommand.MODE6:
                                mModeSwitch.setImageResource(R.mipmap.mode6_pause);
                                break;
                        }
                    }
                }
                // Covers both an exception and a write that reports no success.
                if (e != null || !isSuccess) {
                    // 指令未发出：设备仍在运行，恢复状态和按钮
                    isRun = true;
                    mRunOrPause.setEnabled(true);
                }
            }
        });
    }

    //运行
    public void runDevice() {
        // Returns at once when the screen is already running or a start is still pending.
        if(isRun){
            return;
        }
        // Same guard as pauseDevice: the state flips first, and the button comes back once the
        // start command is sent or has failed.
        isRun = true;
        mRunOrPause.setEnabled(false);
        CompexApp.getCompexApp().getBluetoothServiceBinder().writeRXCharacteristic(BluetoothMassageCommand.createStartCommand(), new BluetoothUtil.OnCommandListener() {
            @Override
            public void onCommandCallback(Exception e, boolean isSuccess) {
                if (e == null) {
                    // On success the active colours, the seek bars and plus and minus come back.
                    if (isSuccess) {
                        mDisconnect.setStateStrokeColor(ContextCompat.getColor(baseContext, R.color.bluetooth), ContextCompat.getColor(baseContext, R.color.bluetooth), ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mDisconnect.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mPlus.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mMinus.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mIntensityTip.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                        mIntensityText.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mModeSwitchText.setTextColor(ContextCompat.getColor(baseContext, R.color.bluetooth));
                        mRecordTime.getBaseCountdown().setSuffixTextColor(ContextCompat.getColor(baseContext, R.color.white));
                        mRecordTime.getBaseCountdown().setTimeTextColor(ContextCompat.getColor(baseContext, R.color.white));
                        mIntensityBarView.setVisibility(View.INVISIBLE);
                        mMinuteBarView.setVisibility(View.INVISIBLE);
                        mIntensityBar.setVisibility(View.VISIBLE);
                        mMinuteBar.setVisibility(View.VISIBLE);
                        mRunOrPause.setEnabled(true);
                        mPlus.setEnabled(true);
                        mMinus.setEnabled(true);
                        // The countdown resumes only when the shown intensity is above 0. Every
                        // path in this screen writes that text from an int or "0", so the parse
                        // gets a number.
                        if (Integer.valueOf(mIntensityText.getText().toString()) == 0) {
                            //以当前剩余时间暂停
                            pauseCountTime(mRecordTime.getRemainTime());
                        } else {
                            //以当前剩余时间继续
                            runCountTime(mRecordTime.getRemainTime());
                        }
                        mRunOrPause.setImageResource(R.mipmap.icon_home_pause);
                        isRun = true;
                        // Shows the running icon for the current mode. Unknown modes leave the
                        // icon unchanged.
                        switch (BluetoothMassageCommand.getMode()) {
                            case BluetoothMassageCommand.MODE1:
                                mModeSwitch.setImageResource(R.mipmap.mode1);
                                break;
                            case BluetoothMassageCommand.MODE2:
                                mModeSwitch.setImageResource(R.mipmap.mode2);
                                break;
                            case BluetoothMassageCommand.MODE3:
                                mModeSwitch.setImageResource(R.mipmap.mode3);
                                break;
                            case BluetoothMassageCommand.MODE4:
                                mModeSwitch.setImageResource(R.mipmap.mode4);
                                break;
                            case BluetoothMassageCommand.MODE5:
                                mModeSwitch.setImageResource(R.mipmap.mode5);
                                break;
                            case BluetoothMassageCommand.MODE6:
                                mModeSwitch.setImageResource(R.mipmap.mode6);
                                break;
                        }
                    }
                }
                if (e != null || !isSuccess) {
                    // 指令未发出：设备仍在暂停，恢复状态和按钮
                    isRun = false;
                    mRunOrPause.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STATUS_RUNNING makes onResume send the start command on first entry.
        BluetoothMassageCommand.setStatus(BluetoothMassageCommand.STATUS_RUNNING);//首次进入为强制运行
        lastMode = -1;//重置,确保进入时会发送模式
        // Binding must come before onData and onView, which use the bound views.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered before switchMode sends the first command, so device events that follow it
        // reach onEventMain. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // onData attaches the listeners, onView sets up the bars and the long-press steps, and
        // switchMode sends the mode. The countdown itself starts later, in the mode command's
        // callback.
        onData();
        onView();
        switchMode();
        // startCountTime set isRun for the countdown's view; the device has not been started
        // yet, so onResume's runDevice must still send the start command.
        isRun = false;
    }

    /**
     * 按模式时长(分钟)开始倒计时
     */
    private void startCountTime(int minutes) {
        // Called only after a mode command succeeds. It turns the mode's time from minutes into
        // milliseconds and adds a small margin that depends on the mode.
        mPlus.setEnabled(true);
        mMinus.setEnabled(true);
        isRun = true;
        mRunOrPause.setImageResource(R.mipmap.icon_home_pause);
        // When minutes matches none of the MODE_n_TIME cases, this raw value stays and is used as
        // milliseconds.
        countdownTime = minutes;
        switch (minutes) {
            case Constant.MODE_1_TIME:
                // For example, if this mode's value were 10 minutes, the total would be 10*60*1000
                // + 4000 = 604000 ms.
                countdownTime = minutes * 60 * 1000 + 4000;
                break;
            case Constant.MODE_2_TIME:
                countdownTime = minutes * 60 * 1000 + 1000;
                break;
            case Constant.MODE_3_TIME:
                countdownTime = minutes * 60 * 1000 + 1000;
                break;
            case Constant.MODE_4_TIME:
                countdownTime = minutes * 60 * 1000 + 1000;
                break;
            case Constant.MODE_5_TIME:
                countdownTime = minutes * 60 * 1000 + 4000;
                break;
            case Constant.MODE_6_TIME:
                countdownTime = minutes * 60 * 1000 + 1000;
                break;
        }
        LogUtil.e(HomeActivity.class, "倒计时时间countdownTime:" + countdownTime);
        // Max and current are both set to the full duration, so the arc starts full and each tick
        // shrinks it to the remaining milliseconds.
        mMinuteBar.setMaxProcess(countdownTime);
        mMinuteBar.setCurProcess(countdownTime);
        mRecordTime.setEnabled(true);
        mRecordTime.start(countdownTime);
        // Stores the total time and restarts TimeRecord, so every new mode begins a fresh record.
        BluetoothMassageCommand.setTime(countdownTime);
        TimeRecord.getCurrentTimeRecord(FrameApp.getInstance()).restartTime();
        //默认强度为0
        sendIntensity(0);
        mIntensityText.setText("0");
        // The text was just set to "0", so the pause branch runs: the countdown for a new mode
        // waits until intensity rises above 0.
        if (Integer.valueOf(mIntensityText.getText().toString()) == 0) {
            pauseCountTime(countdownTime);
        } else {
            runCountTime(countdownTime);
        }
    }

    /**
     * Each call posts its own 1500 ms reset. The first pending reset clears the flag, so two long
     * presses 1000 ms apart leave the flag set only until 1500 ms after the first.
     */
    private void setNeedDelayed() {
        isNeedDelayed = true;
        FrameApp.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isNeedDelayed = false;
            }
        }, 1500);
    }

    @Override
    public void onView() {
        // Both bars only display values; the user changes them through plus and minus.
        mIntensityBar.setEnabled(false);//不可以拖拽
        mMinuteBar.setEnabled(false);//不可以拖拽
        mIntensityBar.setPointerRadius(0);//不绘制当前进度位置的圆形
        mMinuteBar.setPointerRadius(0);//不绘制当前进度位置的圆形
        // Until a mode starts, the minute bar's maximum is the mode 1 duration, and its progress
        // stays at 0.
        countdownTime = Constant.MODE_1_TIME * 60 * 1000 + 4000;
        mMinuteBar.setMaxProcess(countdownTime);
        mMinuteBar.setCurProcess(0);
        // The intensity range is 0 to 300, the same bounds that the plus and minus taps check.
        mIntensityBar.setMaxProcess(300);
        mIntensityBar.setCurProcess(0);
        mIntensityBar.setRotation(180);
        mPlus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按后短暂屏蔽单击,每次加10,最大299
                setNeedDelayed();
                // For example, from 295 the step gives 305 and is capped at 299. At 299 or above,
                // nothing is sent.
                if (mIntensityBar.getCurProcess() < 300 - 1) {
                    int curProcess = mIntensityBar.getCurProcess() + 10;
                    curProcess = curProcess > 300 - 1 ? 300 - 1 : curProcess;
                    sendIntensity(curProcess);
                }
                // Returning false lets the click fire too, which isNeedDelayed then ignores.
                return false;
            }
        });
        mMinus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setNeedDelayed();
                // Above 10 the step is 10, so 15 becomes 5. At 10 or below it goes straight to 0,
                // so 8 becomes 0.
                if (mIntensityBar.getCurProcess() > 10) {
                    int curProcess = mIntensityBar.getCurProcess() - 10;
                    curProcess = curProcess < 0 ? 0 : curProcess;
                    sendIntensity(curProcess);
                } else {
                    sendIntensity(0);
                }
                return false;
            }
        });
        // Sets both the intensity text and the bar to 0 before any device event arrives.
        resetIntensityBarValue();
    }

    @Override
    public void onData() {
        // The minute bar's listener does nothing; the bar is driven by the countdown ticks.
        mMinuteBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar circleSeekBar, int curValue) {
            }
        });
        // This is where intensity and timing are linked: when the bar reports 0 the countdown
        // stops, and any other value resumes it from the remaining time.
        mIntensityBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar circleSeekBar, int curValue) {
                //强度为0时暂停计时,否则继续计时
                if (curValue == 0) {
                    pauseCountTime(mRecordTime.getRemainTime());
                } else {
                    runCountTime(mRecordTime.getRemainTime());
                }
            }
        });
        // Remaining time is in milliseconds, the same unit as the minute bar's maximum, so the
        // cast maps it straight onto the arc.
        mRecordTime.setOnCountdownIntervalListener(interval, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                //每隔1秒钟都会执行这里
                mMinuteBar.setCurProcess((int) remainTime);
            }
        });
        mRecordTime.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mPlus.setEnabled(false);
                mMinus.setEnabled(false);
                mMinuteBar.setCurProcess(0);
                isRun = false;
                mRunOrPause.setImageResource(R.mipmap.icon_home_pause);
                lastMode = -1;
                CompexApp.shutdownDevice(false,HomeActivity.this);
                MenuDetailActivity.currentIndex = 6;//跳去详情页并选中第六项
                //倒计时结束,去医疗指南页
                IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                finish();
            }
        });
    }

    public void resetIntensityBarValue() {
        changeIntensityBarValue(0);
    }

    /**
     * The null checks make a call before ButterKnife has bound the views do nothing instead of
     * throwing.
     */
    public void changeIntensityBarValue(int intensity) {
        if (mIntensityText != null) {
            mIntensityText.setText(String.valueOf(intensity));
        }
        if (mIntensityBar != null) {
            mIntensityBar.setCurProcess(intensity);
        }
    }

    //发送模式
    //真正的改变模式UI处理在onCommandCallback接收到回调的时候处理
    public void sendMode(final int mode) {
        // lastMode is already updated when this runs. A failed write is only logged, so switchMode
        // will not send the same mode again until lastMode is reset.
        CompexApp.getCompexApp().getBluetoothServiceBinder().writeRXCharacteristic(BluetoothMassageCommand.createModeCommand(mode), new BluetoothUtil.OnCommandListener() {
            @Override
            public void onCommandCallback(Exception e, boolean isSuccess) {
                if (e == null) {
                    if (isSuccess) {
                        LogUtil.e(HomeActivity.class, mode + "---onCommandCallback 改变模式:" + "成功");
                        refreshModeUIAndStartCountTime(mode);
                    } else {
                        LogUtil.e(HomeActivity.class, mode + "---onCommandCallback 改变模式:" + "失败");
                    }
                } else {
                    LogUtil.e(HomeActivity.class, mode + "---onCommandCallback 改变模式:" + e.getMessage());
                }
            }
        });
    }

    // 设置强度并发送给设备
    public void sendIntensity(final int intensity) {
        // Stores the value in BluetoothMassageCommand before the write, whether or not it
        // succeeds. The bar and text are updated only by the CHANGE_INTENSITY event.
        BluetoothMassageCommand.setIntensity(intensity);
        CompexApp.getCompexApp().getBluetoothServiceBinder().writeRXCharacteristic(BluetoothMassageCommand.createIntensityCommand(intensity), new BluetoothUtil.OnCommandListener() {
            @Override
            public void onCommandCallback(Exception e, boolean isSuccess) {
                if (e == null) {
                    if (isSuccess) {
                        // The callback only logs, and the value logged is the bar's current
                        // progress, not the intensity that was sent.
                        int curProcess = mIntensityBar.getCurProcess();
                        LogUtil.e(HomeActivity.class, "onCommandCallback 改变强度成功:" + curProcess);
                    } else {
                        LogUtil.e(HomeActivity.class, "onCommandCallback 改变强度失败:");
                    }
                } else {
                    LogUtil.e(HomeActivity.class, "onCommandCallback 改变强度:" + e.getMessage());
                }
            }
        });
    }

    private void refreshModeUIAndStartCountTime(int mode) {
        LogUtil.e(HomeActivity.class, "onModeStart:" + mode);
        // Each known mode gets its icon and its countdown length. A mode outside MODE1 to MODE6
        // changes nothing.
        switch (mode) {
            case BluetoothMassageCommand.MODE1:
                mModeSwitch.setImageResource(R.mipmap.mode1);
                startCountTime(Constant.MODE_1_TIME);
                break;
            case BluetoothMassageCommand.MODE2:
                mModeSwitch.setImageResource(R.mipmap.mode2);
                startCountTime(Constant.MODE_2_TIME);
                break;
            case BluetoothMassageCommand.MODE3:
                mModeSwitch.setImageResource(R.mipmap.mode3);
                startCountTime(Constant.MODE_3_TIME);
                break;
            case BluetoothMassageCommand.MODE4:
                mModeSwitch.setImageResource(R.mipmap.mode4);
                startCountTime(Constant.MODE_4_TIME);
                break;
            case BluetoothMassageCommand.MODE5:
                mModeSwitch.setImageResource(R.mipmap.mode5);
                startCountTime(Constant.MODE_5_TIME);
                break;
            case BluetoothMassageCommand.MODE6:
                mModeSwitch.setImageResource(R.mipmap.mode6);
                startCountTime(Constant.MODE_6_TIME);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Resets the static flags so a later HomeActivity starts as on first entry.
        isDie = true;
        isRun = false;
        lastMode = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDie = false;
        //状态1:运行,状态2:暂停
        if (BluetoothMassageCommand.getStatus() == BluetoothMassageCommand.STATUS_RUNNING) {
            runDevice();
        } else if (BluetoothMassageCommand.getStatus() == BluetoothMassageCommand.STATUS_PAUSE) {
            pauseDevice();
        }
    }

    /**
     * 当模式发生改变时处理
     * 1.执行切换模式开始倒计时操作
     * 2.发送模式,在onCommandCallback接收到回调的时候再执行更新UI及处理
     */
    private void switchMode() {
        //模式判断(解决改变了模式但是未改变UI)
        if (lastMode != BluetoothMassageCommand.getMode()) {
            lastMode = BluetoothMassageCommand.getMode();
            //真正的执行改变ui及相关处理
            sendMode(lastMode);
            LogUtil.e(HomeActivity.class, "收到模式改变,发送模式命令:执行切换模式");
        } else {
            LogUtil.e(HomeActivity.class, "收到模式:就是当前模式");
        }
        LogUtil.e(HomeActivity.class, "收到模式:lastMode:" + lastMode);
    }

    /**
     * 收到事件
     * 0.模式切换
     * 1.强度
     * 2.设备关机
     * 3.设备运行
     * 4.设备暂停
     * 5.有无负载
     * 6.设备时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventMain eventMain) {
        // Runs on the main thread because of ThreadMode.MAIN, so the views can be changed
        // directly.
        switch (eventMain.getEventId()) {
            case EventMain.CHANGE_MODE:
                LogUtil.e(HomeActivity.class, "收到设备模式切换");
                switchMode();
                break;
            case EventMain.CHANGE_INTENSITY:
                LogUtil.e(HomeActivity.class, "收到强度，在UI显示强度");
                // With no load the bar keeps its old value; only the tip is shown and the
                // countdown is paused.
                if(BluetoothMassageCommand.isLoad()){
                    changeIntensityBarValue(BluetoothMassageCommand.getIntensity());
                }else{
                    CompexApp.getCompexApp().getBluetoothServiceBinder().showNoLoad();
                    pauseCountTime(mRecordTime.getRemainTime());
                }
                break;
            case EventMain.SHUTDOWN:
                LogUtil.e(HomeActivity.class, "收到设备关机");
                // Pauses the device, then shows the disconnect dialog only if the app is in the
                // foreground and this screen is on top.
                pauseDevice();
                //仅在前台且位于栈顶时弹出断开提示
                if (!ActivityUtil.appIsBackground(FrameApp.getInstance())
                        && ActivityUtil.getTopActivity() instanceof HomeActivity) {
                    CompexApp.getCompexApp().getBluetoothServiceBinder().showDisconnectDialog();
                }
                break;
            case EventMain.RUNNING:
                LogUtil.e(HomeActivity.class, "收到设备运行");
                // With no load, intensity is first set to 0 and the start is sent 300 ms later.
                // With load, the start is sent at once.
                if (!BluetoothMassageCommand.isLoad()) {
                    sendIntensity(0);
                    FrameApp.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runDevice();
                        }
                    }, 300);
                } else {
                    runDevice();
                }
                break;
            case EventMain.PAUSE:
                LogUtil.e(HomeActivity.class, "收到设备暂停");
                pauseDevice();
                break;
            case EventMain.LOAD:
                LogUtil.e(HomeActivity.class, "收到设备有无负载");
                // LOAD and TIME events are only logged here.
                break;
            case EventMain.TIME:
                LogUtil.e(HomeActivity.class, "收到设备时间");
                break;
        }
    }

    private void runCountTime(long remainTime) {
        // With no load, the countdown is paused instead and the tip is shown.
        if(!BluetoothMassageCommand.isLoad()){
            pauseCountTime(remainTime);
            CompexApp.getCompexApp().getBluetoothServiceBinder().showNoLoad();
        }else{
            // The enabled flag marks whether the countdown is counting: pauseCountTime clears it,
            // and only then does this method restart the view from the remaining time. The time is
            // stored and recorded even when the countdown is already running.
            if (!mRecordTime.isEnabled()) {
                mRecordTime.setEnabled(true);
                mRecordTime.start(remainTime);
            }
            // TimeRecord and BluetoothMassageCommand.getTime() count the remaining time in ms;
            // the time run is how much it went down.
            int duration = (int) remainTime;//剩余时长(毫秒)
            BluetoothMassageCommand.setTime(duration);
            TimeRecord.getCurrentTimeRecord(FrameApp.getInstance()).increaseTime(duration);
        }
    }

    private void pauseCountTime(long remainTime) {
        // A disabled countdown is already paused, so repeated pauses do not record the same time
        // twice.
        if (mRecordTime.isEnabled()) {
            // The time run until now belongs to the segment that this pause records.
            BluetoothMassageCommand.setTime((int) remainTime);
            TimeRecord.getCurrentTimeRecord(FrameApp.getInstance()).increaseTime((int) remainTime);
            // After the elapsed time is added, the record restarts so the next running stretch is
            // counted on its own.
            TimeRecord.getCurrentTimeRecord(FrameApp.getInstance()).restartTime();
            mRecordTime.setEnabled(false);
            //先以剩余时间启动,延迟300毫秒后暂停
            mRecordTime.start(remainTime);
            mIntensityBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordTime.pause();
                }
            }, 300);
        }
    }
}
