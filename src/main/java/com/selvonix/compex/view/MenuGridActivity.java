/*
 * Shows a grid of menu entries, and every click reaches onGridClick through the binding. Eight
 * entries map to a page index of MenuDetailActivity. That index is stored in its static
 * currentIndex before the activity starts, so it must be set first, and the grid then closes. The
 * mode-select entry opens ModeSelectActivity instead and leaves the grid open.
 */
package com.selvonix.compex.view;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.IntentUtil;
import com.selvonix.compex.R;

/**
 * 宫格菜单：打开详情页的八个页面之一，或者选择模式
 */
public class MenuGridActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_grid);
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

    @OnClick({R.id.menu_grid_about, R.id.menu_grid_profile, R.id.menu_grid_program, R.id.menu_grid_pad,
            R.id.menu_grid_training_log, R.id.menu_grid_warning, R.id.menu_grid_bluetooth, R.id.menu_grid_logout,
            R.id.menu_grid_mode_select})
    public void onGridClick(View view) {
        // 页面顺序与MenuDetailActivity中的相同
        int[] pages = {R.id.menu_grid_about, R.id.menu_grid_profile, R.id.menu_grid_program, R.id.menu_grid_pad,
                R.id.menu_grid_training_log, R.id.menu_grid_warning, R.id.menu_grid_bluetooth, R.id.menu_grid_logout};
        // The position in pages is the index that gets passed on; for example, menu_grid_program
        // at position 2 sets currentIndex to 2. Only menu_grid_mode_select gets through the loop
        // without a match.
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == view.getId()) {
                MenuDetailActivity.currentIndex = i;
                IntentUtil.startActivity(baseContext, MenuDetailActivity.class);
                overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                finish();
                return;
            }
        }
        IntentUtil.startActivity(baseContext, ModeSelectActivity.class);
        overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
    }
}
