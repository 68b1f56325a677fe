/*
 * Shows eight menu pages in a pager, with eight dot views marking the current one, and offers
 * buttons back to the home and grid screens. onCreate binds the views, onData builds the fragments
 * and adapter, and onView attaches them, in that order, because onView needs both the bound pager
 * and the adapter. The page index lives in the static currentIndex, which onPageSelected writes
 * and onResume reads to reopen the same page. Image-crop results that come back to the activity
 * are passed to the personal page.
 */
package com.selvonix.compex.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.utils.base.BaseActivity;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.crop.CropUtil;
import com.selvonix.compex.CompexApp;
import com.selvonix.compex.R;
import com.selvonix.compex.view.fm.FragmentAbout;
import com.selvonix.compex.view.fm.FragmentBluetooth;
import com.selvonix.compex.view.fm.FragmentLogout;
import com.selvonix.compex.view.fm.FragmentPad;
import com.selvonix.compex.view.fm.FragmentPersonal;
import com.selvonix.compex.view.fm.FragmentProgram;
import com.selvonix.compex.view.fm.FragmentTrainingLog;
import com.selvonix.compex.view.fm.FragmentWarning;
import com.selvonix.compex.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuDetailActivity extends BaseActivity {

    @BindView(R.id.menu_detail_view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.menu_detail_index_1)
    View mIndexView1;
    @BindView(R.id.menu_detail_index_2)
    View mIndexView2;
    @BindView(R.id.menu_detail_index_3)
    View mIndexView3;
    @BindView(R.id.menu_detail_index_4)
    View mIndexView4;
    @BindView(R.id.menu_detail_index_5)
    View mIndexView5;
    @BindView(R.id.menu_detail_index_6)
    View mIndexView6;
    @BindView(R.id.menu_detail_index_7)
    View mIndexView7;
    @BindView(R.id.menu_detail_index_8)
    View mIndexView8;

    private MenuSlideAdapter adapter;
    private List<Fragment> mMenuList;

    private FragmentAbout aboutFragment;
    private FragmentPersonal personalFragment;
    private FragmentProgram programFragment;
    private FragmentPad padFragment;
    private FragmentTrainingLog trainingLogFragment;
    private FragmentWarning warningFragment;
    private FragmentBluetooth bluetoothFragment;
    private FragmentLogout logoutFragment;

    /**
     * Static, so it is shared by every instance and keeps its value after this activity finishes;
     * whatever it holds when onResume runs picks the page.
     */
    public static int currentIndex = 0;

    /**
     * Resets all eight dots before highlighting one; the reset must come first or the chosen dot
     * would be overwritten. Page 3, for example, lights mIndexView4.
     */
    private void setIndexSelected(View view) {
        mIndexView1.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView2.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView3.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView4.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView5.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView6.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView7.setBackgroundResource(R.drawable.shape_circle_primary_dark);
        mIndexView8.setBackgroundResource(R.drawable.shape_circle_primary_dark);

        view.setBackgroundResource(R.drawable.shape_circle_primary);
    }

    @OnClick({R.id.menu_detail_go_main, R.id.menu_detail_go_grid})
    public void onSlideClick(View view) {
        switch (view.getId()) {
            case R.id.menu_detail_go_main:
                // Navigation happens only when judgeTips() returns true; otherwise the click does
                // nothing.
                if (CompexApp.getCompexApp().getBluetoothServiceBinder().judgeTips()) {
                    CompexApp.goHome(this);
                }
                break;
            case R.id.menu_detail_go_grid:
                if (CompexApp.getCompexApp().getBluetoothServiceBinder().judgeTips()) {
                    ModeSelectActivity.isGoHome = false;
                    IntentUtil.startActivity(baseContext, MenuGridActivity.class);
                    // Android applies this animation pair only when it is called right after
                    // starting an activity or finishing.
                    overridePendingTransition(R.anim.utils_left_to_right, R.anim.utils_right_to_left);
                    // Finishing removes this screen from the back stack, so Back on the grid
                    // screen does not return here.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);
        ButterKnife.bind(this);
        onData();
        onView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ViewPager reports onPageSelected only when the item changes, so reopening on page 0
        // would leave the dots unset, and that case is highlighted by hand. Page 2 also gets its
        // fragment's setSelectedIndex on every resume.
        mViewPager.setCurrentItem(currentIndex);
        if (currentIndex == 0) {
            setIndexSelected(mIndexView1);
        } else if (currentIndex == 2) {
            programFragment.setSelectedIndex();
        }
    }

    @Override
    public void onData() {
        // List order is page order: 0 about, 1 personal, 2 program, 3 pad, 4 training log, 5
        // warning, 6 bluetooth, 7 logout. The dot switch in onView and the index 2 check in
        // onResume rely on this order.
        mMenuList = new ArrayList<>();
        aboutFragment = new FragmentAbout();
        // Only pages 1 and 2 are looked up as restored, because their fields are later called into
        // through setProfileHead and setSelectedIndex; the other pages are only handed to the
        // adapter.
        personalFragment = (FragmentPersonal) restoredOr(1, new FragmentPersonal());
        programFragment = (FragmentProgram) restoredOr(2, new FragmentProgram());
        padFragment = new FragmentPad();
        trainingLogFragment = new FragmentTrainingLog();
        warningFragment = new FragmentWarning();
        bluetoothFragment = new FragmentBluetooth();
        logoutFragment = new FragmentLogout();
        mMenuList.add(aboutFragment);
        mMenuList.add(personalFragment);
        mMenuList.add(programFragment);
        mMenuList.add(padFragment);
        mMenuList.add(trainingLogFragment);
        mMenuList.add(warningFragment);
        mMenuList.add(bluetoothFragment);
        mMenuList.add(logoutFragment);
        adapter = new MenuSlideAdapter(getSupportFragmentManager(), mMenuList);
    }

    /**
     * 页面重建后ViewPager显示的是FragmentManager恢复的页面，字段要指向它，而不是新建的
     */
    private Fragment restoredOr(int position, Fragment fragment) {
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager id>:<item
        // id>, and the item id defaults to the position, so position 1 looks up
        // android:switcher:<id>:1. On a fresh start nothing matches and the new instance is used;
        // after recreation the adapter reattaches the tagged fragment without calling getItem.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.menu_detail_view_pager + ":" + position);
        return restored != null ? restored : fragment;
    }

    @Override
    public void onView() {
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentIndex) {
                // The parameter shadows the static field, hence the class-qualified name.
                MenuDetailActivity.currentIndex = currentIndex;
                // Page n lights dot n+1; an index outside 0 to 7 leaves the dots as they were.
                switch (MenuDetailActivity.currentIndex) {
                    case 0:
                        setIndexSelected(mIndexView1);
                        break;
                    case 1:
                        setIndexSelected(mIndexView2);
                        break;
                    case 2:
                        setIndexSelected(mIndexView3);
                        break;
                    case 3:
                        setIndexSelected(mIndexView4);
                        break;
                    case 4:
                        setIndexSelected(mIndexView5);
                        break;
                    case 5:
                        setIndexSelected(mIndexView6);
                        break;
                    case 6:
                        setIndexSelected(mIndexView7);
                        break;
                    case 7:
                        setIndexSelected(mIndexView8);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; when CropUtil produces a file, the callback hands it to the
        // personal page.
        CropUtil.handleCrop(this, requestCode, resultCode, data, new CropUtil.OnHandleCallback() {
            @Override
            public void onProgressStart() {
                LogUtil.e(MenuDetailActivity.class, "onActivityResult:onProgressStart");
            }

            @Override
            public void onProgressEnd() {
                LogUtil.e(MenuDetailActivity.class, "onActivityResult:onProgressEnd");
            }

            @Override
            public void callback(File file) {
                LogUtil.e(MenuDetailActivity.class, "onActivityResult:callback：" + file);
                // Because of restoredOr, this is the fragment actually on screen, even after the
                // activity was recreated.
                personalFragment.setProfileHead(file);
            }
        });
    }

    /**
     * Serves pages from the list built in onData; the FragmentManager keeps the fragments it has
     * added, so getItem runs only for a position not yet added.
     */
    private class MenuSlideAdapter extends FragmentPagerAdapter {

        private List<Fragment> menuList;

        public MenuSlideAdapter(FragmentManager fm, List<Fragment> menuList) {
            super(fm);
            this.menuList = menuList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list would give zero pages and a null item; onData always passes a built
            // list.
            if (menuList == null) {
                return null;
            } else {
                return menuList.get(position);
            }
        }

        @Override
        public int getCount() {
            if (menuList == null) {
                return 0;
            } else {
                return menuList.size();
            }
        }
    }
}
