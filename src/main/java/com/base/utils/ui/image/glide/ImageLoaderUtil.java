/*
 * Process-wide facade for image loading: callers share one lazily created instance, which forwards
 * every call unchanged to its current strategy, the Glide strategy unless replaced. Replacing the
 * strategy changes every later call made through the shared instance.
 */
package com.base.utils.ui.image.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载工具类
 */
public class ImageLoaderUtil {
    /**
     * Every forwarding method reads this field at call time, so a swap affects only later calls.
     */
    private BaseImageLoaderStrategy mStrategy = new GlideImageLoaderStrategy();

    private static ImageLoaderUtil mInstance;

    public static ImageLoaderUtil getInstance() {
        // The second check inside the lock stops a thread that waited on the lock from creating
        // another instance.
        if (mInstance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 当使用第三方的图片加载框架时，使用setLoadImgStrategy设置所使用的图片加载策略
     */
    public void setLoadImgStrategy(BaseImageLoaderStrategy strategy) {
        // Affects all callers at once, since every caller goes through the one shared instance.
        this.mStrategy = strategy;
    }

    public void loadImage(String url, ImageView ivAvatar) {
        mStrategy.loadImage(url, ivAvatar);
    }

    public void loadImage(String url, int placeholder, int error, ImageView ivAvatar) {
        mStrategy.loadImage(url, placeholder, error, ivAvatar);
    }

    public void loadGifImage(String url, int placeholder, int error, ImageView ivAvatar) {
        mStrategy.loadGifImage(url, placeholder, error, ivAvatar);
    }

    public void loadCircleImage(String url, int placeholder, int error, ImageView ivAvatar) {
        mStrategy.loadCircleImage(url, placeholder, error, ivAvatar);
    }

    public void loadCircleBorderImage(String url, int placeholderId, int errorId, ImageView imageView, float borderSize, int borderColor) {
        mStrategy.loadCircleBorderImage(url, placeholderId, errorId, imageView, borderSize, borderColor);
    }

    public void loadCircleBorderImage(String url, int placeholderId, int errorId, ImageView imageView, float borderSize, int borderColor, int shadowSize, int shadowColor) {
        mStrategy.loadCircleBorderImage(url, placeholderId, errorId, imageView, borderSize, borderColor, shadowSize, shadowColor);
    }

    public void clearImageDiskCache(Context context) {
        mStrategy.clearImageDiskCache(context);
    }

    public void clearImageMemoryCache(Context context) {
        mStrategy.clearImageMemoryCache(context);
    }

    public void clearImageAllCache(Context context) {
        // Disk clearing goes first and, from the main thread, continues on a background thread;
        // the memory clear after it takes effect only when called from the main thread.
        clearImageDiskCache(context.getApplicationContext());
        clearImageMemoryCache(context.getApplicationContext());
    }
}
