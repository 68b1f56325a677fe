package com.base.utils.ui.image.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * Contract behind ImageLoaderUtil. Placeholder and error are drawable resource ids, shown while
 * loading and when loading fails. Swapping the implementation changes loading for every caller at
 * once.
 */
public interface BaseImageLoaderStrategy {
    /**
     * 加载普通网络图片
     */
    void loadImage(String url, ImageView ivAvatar);

    /**
     * 加载普通网络图片
     */
    void loadImage(String url, int placeholder, int error, ImageView ivAvatar);

    /**
     * 设置有圆角的图片
     * @param radius 圆角半径
     */
    void loadCornersImage(String url, int radius, int placeholderResId, int errorResId, ImageView imageView);

    /**
     * 加载网络动画图片
     */
    void loadGifImage(String url, int placeholder, int error, ImageView ivAvatar);

    /**
     * 加载网络圆形头像图片
     */
    void loadCircleImage(String url, int placeholder, int error, ImageView imageView);

    /**
     * 加载网络圆形头像图片,带边框
     * @param borderSize 边框大小
     * @param borderColor 边框颜色
     */
    void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderSize, int borderColor);

    /**
     * 加载网络圆形头像图片,带边框和阴影
     * @param placeholder 默认颜色
     * @param error 默认颜色
     * @param borderSize 边框大小
     * @param borderColor 边框颜色
     * @param shadowSize 阴影大小
     * @param shadowColor 阴影颜色
     */
    void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderSize, int borderColor, int shadowSize, int shadowColor);

    /**
     * 清空缓存图片
     */
    void clearImageDiskCache(Context context);

    /**
     * 清理内存图片
     */
    void clearImageMemoryCache(Context context);

}
