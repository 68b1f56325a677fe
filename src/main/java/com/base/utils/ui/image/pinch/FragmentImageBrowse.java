/*
 * Shows one image in a PinchImageView, created through one of two getInstance factories that store
 * either a drawable resource id or a URL string in the arguments Bundle. onCreateView inflates the
 * layout and finds the view, and onViewCreated then calls onView, which picks the source: a
 * non-zero id is set directly, anything else goes to ImageLoaderUtil by URL. Tapping the image
 * finishes the host activity.
 */
package com.base.utils.ui.image.pinch;

import android.os.Bundle;
import android.support.annotation.IntegerRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.R;
import com.base.utils.base.BaseFragment;
import com.base.utils.ui.image.glide.ImageLoaderUtil;

/**
 * 放大缩小图片的Fragment(支持资源图片和网络图片)
 * */
public class FragmentImageBrowse extends BaseFragment {

    private static final String KEY_IMAGE_INT = "image_int";
    private static final String KEY_IMAGE_STRING = "image_string";

    PinchImageView pinchImageView;

    private int getImageInt() {
        // Bundle.getInt yields 0 when the key is missing, as it is for URL-built instances; onView
        // relies on that 0 to take the URL path.
        return getArguments().getInt(KEY_IMAGE_INT);
    }

    private String getImageString() {
        // Null for instances built from a resource id.
        return getArguments().getString(KEY_IMAGE_STRING);
    }

    /**
     * 默认图片
     * @param imageRes 图片资源ID
     * */
    public static FragmentImageBrowse getInstance(@IntegerRes int imageRes) {
        FragmentImageBrowse fragmentImageBrowse = new FragmentImageBrowse();
        // The value goes into the arguments rather than a field, so it is restored when the system
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_IMAGE_INT, imageRes);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }

    /**
     * 自定义图片
     * @param url 图片URL
     * */
    public static FragmentImageBrowse getInstance(String url) {
        FragmentImageBrowse fragmentImageBrowse = new FragmentImageBrowse();
        Bundle bundle = new Bundle();
        // Only the string key is set, leaving the int key absent so getImageInt reads 0.
        bundle.putString(KEY_IMAGE_STRING, url);
        fragmentImageBrowse.setArguments(bundle);
        return fragmentImageBrowse;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_browse, container, false);
        pinchImageView = (PinchImageView) view.findViewById(R.id.image_browse_pinch_image_view);
        onData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onView();
    }

    @Override
    public void onData() {

    }

    @Override
    public void onView() {
        // ImageView
        if (getImageInt() != 0) {
            // A resource id of 0 would fall through to the URL branch with a null string.
            pinchImageView.setImageResource(getImageInt());
        } else {
            ImageLoaderUtil.getInstance().loadImage(getImageString(), pinchImageView);
        }

        // ImageView Click
        pinchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap closes the whole browser activity, not just this page.
                getActivity().finish();
            }
        });

    }

}
