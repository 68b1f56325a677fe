/*
 * Two-step contract for setting up a screen; implementations call onData before onView.
 */
package com.base.utils.interf;

/**
 * 界面初始化接口：先准备数据，再设置界面
 */
public interface OnInit {
    void onData();

    void onView();
}
