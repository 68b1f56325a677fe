/*
 * Shows a swipeable full-screen gallery of drawable resource images passed in the launching
 * Intent, one FragmentImageBrowse per page. onCreate finds the views and then runs onData, which
 * builds the fragment list, applies an optional background color, attaches the ViewPager and, for
 * two or more images, a horizontal row of dots. The page listener and the dot adapter share the
 * index field: each page change stores the new position and rebinds every dot, so only the dot at
 * that position is drawn as selected.
 */
package com.base.utils.ui.image.pinch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.utils.R;
import com.base.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于查看大图,手势放大、还小，支持小图全屏查看，大图区域预览
 * 一组图片多图模式，可滑动，标签式显示
 * 图片资源为资源文件夹图片
 */
public class ActivityImageBrowseInt extends BaseActivity {

    /**
     * Intent extra key for the ArrayList<Integer> of drawable resource ids, one page per entry in
     * list order.
     */
    public static final String KEY_IMAGE = "image";
    /**
     * Intent extra key for a color resource id, not a color value; it is resolved with
     * ContextCompat.getColor, and 0 or an absent extra leaves the layout's background.
     */
    public static final String KEY_BACKGROUND = "background";

    FrameLayout root;
    ViewPager viewPager;
    RecyclerView recyclerView;

    /**
     * Filled once in onData and read by both adapters, so the page count and the dot count are the
     * same number.
     */
    private List<FragmentImageBrowse> fragmentImageBrowseList;
    /**
     * Each open browser keeps its own, so another browser opened meanwhile starts on its first dot.
     * onDestroy resets it to 0.
     */
    private int index; // 当前位置标签
    /**
     * Created only when there are at least two images; otherwise it stays null.
     */
    private AdapterRecyclerViewIndicator adapterRecyclerViewIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        root = (FrameLayout) findViewById(R.id.activity_image_browse_root);
        viewPager = (ViewPager) findViewById(R.id.activity_image_browse_view_pager);
        recyclerView = (RecyclerView) findViewById(R.id.activity_image_browse_recycler_view);

        // Runs after the three views are found, because onData uses root, viewPager and
        // recyclerView.
        onData();
        onView();
    }

    @Override
    public void onData() {
        fragmentImageBrowseList = new ArrayList<>();
        // 设置背景色
        if (getIntent().getIntExtra(KEY_BACKGROUND, 0) != 0) {
            // The extra is read a second time here to turn the resource id into the color painted
            // on root.
            int background = ContextCompat.getColor(baseContext, getIntent().getIntExtra(KEY_BACKGROUND, 0));
            root.setBackgroundColor(background);
        }

        // 创建所有区域Fragment
        if (getIntent().getIntegerArrayListExtra(KEY_IMAGE) != null) {
            // Each id becomes one page; when the extra is absent the list stays empty and the
            // pager has no pages.
            List<Integer> intList = getIntent().getIntegerArrayListExtra(KEY_IMAGE);
            for (int image : intList) {
                fragmentImageBrowseList.add(FragmentImageBrowse.getInstance(image));
            }
        }

        // Set after the list is filled, since the adapter takes its page count from the list size.
        viewPager.setAdapter(new AdapterViewPager(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with three images, swiping to the second page sets index to 1, and the
                // rebind draws dot 1 with the select drawable and dots 0 and 2 with the normal
                // one.
                index = position;
                adapterRecyclerViewIndicator.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first page, which matches index's initial 0, so the first dot is the
        // selected one.
        viewPager.setCurrentItem(0);

        // 仅多图显示RecyclerView作为指示器
        if (fragmentImageBrowseList.size() >= 2) {
            // With one image or none, the indicator keeps the visibility given in the layout.
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapterRecyclerViewIndicator = new AdapterRecyclerViewIndicator();
            recyclerView.setAdapter(adapterRecyclerViewIndicator);
        }

    }

    @Override
    public void onView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        index = 0;
    }

    /*** 以下为RecyclerView指示器 ***/

    class AdapterRecyclerViewIndicator extends RecyclerView.Adapter<AdapterRecyclerViewIndicator.ViewHolderIndicator> {

        @Override
        public ViewHolderIndicator onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(baseContext).inflate(R.layout.item_image_browse_indicator_point, parent, false);
            return new ViewHolderIndicator(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderIndicator holder, int position) {
            // The dot is chosen only by comparing its position with the shared index, so a full
            // rebind is enough to move the highlight.
            if (index == position) {
                holder.imageView.setImageResource(R.drawable.ic_indicator_point_select);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_indicator_point_normal);
            }
        }

        @Override
        public int getItemCount() {
            return fragmentImageBrowseList.size();
        }

        class ViewHolderIndicator extends RecyclerView.ViewHolder {

            ImageView imageView;

            public ViewHolderIndicator(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_image_browse_indicator_point_image_view);
            }
        }

    }

    /*** 以下为ViewPager展示类 ***/

    class AdapterViewPager extends FragmentPagerAdapter {

        public AdapterViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt fragment; FragmentPagerAdapter keeps fragments it has added
            // in the FragmentManager and calls getItem only for positions it does not hold yet.
            return fragmentImageBrowseList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentImageBrowseList.size();
        }

    }

}
