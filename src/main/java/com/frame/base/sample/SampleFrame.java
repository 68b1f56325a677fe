/*
 * Builds a sample menu screen on top of FrameBaseActivity, so the network, clock and version
 * checks run on each resume. One click handler dispatches on the view id: some buttons open demo
 * activities, some run the same server queries and only report their results, some toggle the
 * keep-awake flag in MyFrameManager, and one deliberately throws.
 */
package com.frame.base.sample;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.base.animset.SampleAnimSet;
import com.base.baas.helper.FrameBaasHelperGlobal;
import com.base.baas.helper.FrameBaasHelperVersion;
import com.base.baas.model.FrameApkFile;
import com.base.baas.model.FrameGlobal;
import com.base.resource.sample.WidgetStyleActivity;
import com.base.sweetdialog.SampleSweetDialogActivity;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.ui.datetime.picker.simple.SampleDateTimeActivity;
import com.base.utils.ui.refresh.anim.simple.activity.SampleAnimRefreshActivity;
import com.base.utils.ui.refresh.circle.simple.SampleCircleRefreshActivity;
import com.base.utils.ui.refresh.water.simple.SampleWaterDropRefreshActivity;
import com.base.utils.ui.refresh.zoom.simple.SamplePullScrollViewActivity;
import com.base.utils.ui.snack.simple.SamplePromptActivity;
import com.base.utils.ui.wave.simple.SampleWaveViewActivity;
import com.frame.base.dialog.DialogLanguage;
import com.frame.base.manager.MyFrameManager;
import com.selvonix.framebase.R;
import com.selvonix.mimc.MIMCSampleActivity;

import java.util.List;

public class SampleFrame extends FrameBaseActivity {

    /**
     * Never assigned in this class, so it stays null.
     */
    List<String> testList;

    /**
     * Dispatches on the clicked view's id. A button whose id matches no branch does nothing.
     */
    public void onSampleFrameClick(View view) {
        // R.id 在库模块中不是常量，不能用 switch
        int id = view.getId();
        if (id == R.id.frame_switch_language) {
            DialogLanguage.switchLanguage(SampleFrame.this, SampleFrame.class, null);
        } else if (id == R.id.frame_version_update) {
            // Unlike checkNewVersion in the base class, this only reports how many version records
            // exist. There is no sorting or version comparison, and nothing is downloaded.
            FrameBaasHelperVersion.baasQueryApk(new FindListener<FrameApkFile>() {
                @Override
                public void done(List<FrameApkFile> apks, BmobException e) {
                    if (null == e) {
                        showSweetSuccessDialog("版本数量：" + apks.size());
                    } else {
                        showSweetErrorDialog("查询版本：" + e.getMessage());
                    }
                }
            });
        } else if (id == R.id.frame_app_exception) {
            // testList is null here, so get(0) throws a NullPointerException and the log line
            // below never runs. This branch exists to trigger an uncaught exception, as its log
            // text says.
            String value = testList.get(0);
            LogUtil.e(SampleFrame.class, "测试异常捕获：" + value);
        } else if (id == R.id.frame_mimc) {
            IntentUtil.startActivity(baseContext, MIMCSampleActivity.class);
        } else if (id == R.id.frame_server_dict_config) {
            // The same global query that checkNetwork runs on resume, reported in a sweet dialog
            // instead of a toast. An empty list shows nothing.
            FrameBaasHelperGlobal.query(new FindListener<FrameGlobal>() {
                @Override
                public void done(List<FrameGlobal> list, BmobException e) {
                    if (null == e) {
                        if (null != list && !list.isEmpty()) {
                            showSweetSuccessDialog("哪些功能要更新：" + list.size());
                        }
                    } else {
                        showSweetErrorDialog("检测全局Flag：" + e.getMessage());
                    }
                }
            });
        } else if (id == R.id.frame_device_keep_wake) {
            // Sets the flag and then reads it back, so the dialog shows the stored value, "true"
            // here and "false" in the release branch.
            MyFrameManager.getInstance().setKeepWake(true);
            showSweetSuccessDialogAndDelayClose(String.valueOf(MyFrameManager.getInstance().isKeepWake()));
        } else if (id == R.id.frame_device_release_wake) {
            MyFrameManager.getInstance().setKeepWake(false);
            showSweetSuccessDialogAndDelayClose(String.valueOf(MyFrameManager.getInstance().isKeepWake()));
        } else if (id == R.id.sample_water_drop) {
            IntentUtil.startActivity(baseContext, SampleWaterDropRefreshActivity.class);
        } else if (id == R.id.animset) {
            IntentUtil.startActivity(baseContext, SampleAnimSet.class);
        } else if (id == R.id.widget_style) {
            IntentUtil.startActivity(baseContext, WidgetStyleActivity.class);
        } else if (id == R.id.zoom) {
            IntentUtil.startActivity(baseContext, SamplePullScrollViewActivity.class);
        } else if (id == R.id.anim_refresh) {
            IntentUtil.startActivity(baseContext, SampleAnimRefreshActivity.class);
        } else if (id == R.id.circle_refresh) {
            IntentUtil.startActivity(baseContext, SampleCircleRefreshActivity.class);
        } else if (id == R.id.date_time_picker) {
            IntentUtil.startActivity(baseContext, SampleDateTimeActivity.class);
        } else if (id == R.id.wave) {
            IntentUtil.startActivity(baseContext, SampleWaveViewActivity.class);
        } else if (id == R.id.snack) {
            IntentUtil.startActivity(baseContext, SamplePromptActivity.class);
        } else if (id == R.id.sweet) {
            IntentUtil.startActivity(baseContext, SampleSweetDialogActivity.class);
        }
    }

    /**
     * The layout is set before onData and onView so that both hooks can find its views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_frame);
        onData();
        onView();
    }

    /**
     * Both hooks are empty here. They are the places where this screen's data loading and view
     * setup would go.
     */
    @Override
    public void onData() {

    }

    @Override
    public void onView() {

    }
}
