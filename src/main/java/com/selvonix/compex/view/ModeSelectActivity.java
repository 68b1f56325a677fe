/*
 * Lets the user pick one of six modes. onModeClick turns the clicked view into a mode number from
 * 1 to 6, hands it to BluetoothMassageCommand.setMode and mirrors it as a zero-based selection in
 * FragmentProgram. It then either goes home or just closes, depending on the static isGoHome flag,
 * which a caller must set before starting this screen.
 */
package com.selvonix.compex.view;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.base.BaseActivity;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.bluetooth.BluetoothMassageCommand;
import com.selvonix.compex.view.fm.FragmentProgram;

/**
 * 选择模式：选中后设置模式，isGoHome时去主页，否则关闭
 */
public class ModeSelectActivity extends BaseActivity {
    /**
     * The flag is static, so it keeps its value between launches. A caller that sets it to false
     * must reset it, or later launches will also just close.
     */
    public static boolean isGoHome = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_select);
        ButterKnife.bind(this);
        onData();
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {

    }

    @OnClick({R.id.mode_select_1, R.id.mode_select_2, R.id.mode_select_3, R.id.mode_select_4, R.id.mode_select_5, R.id.mode_select_6})
    public void onModeClick(View view) {
        // Starting at 1 means mode_select_1, which has no case of its own, keeps mode 1.
        int mode = 1;
        switch (view.getId()) {
            case R.id.mode_select_2:
                mode = 2;
                break;
            case R.id.mode_select_3:
                mode = 3;
                break;
            case R.id.mode_select_4:
                mode = 4;
                break;
            case R.id.mode_select_5:
                mode = 5;
                break;
            case R.id.mode_select_6:
                mode = 6;
                break;
        }
        BluetoothMassageCommand.setMode(mode);
        // 程序页的选中项从0开始
        FragmentProgram.currentSelectMode = mode - 1;
        if (isGoHome) {
            CompexApp.goHome(this);
        } else {
            finish();
        }
        // The transition is applied after either goHome or finish, so both exits animate.
        overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
    }
}
