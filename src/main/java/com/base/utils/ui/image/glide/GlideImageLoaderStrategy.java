/*
 * Implements the image-loading contract with Glide: each load method builds one Glide request on
 * the ImageView's context, sets placeholder and error images, keeps the downloaded source on disk
 * and puts the result into the view. Rounded and circular shapes come from GlideCornersTransform
 * and GlideCircleTransform, with dontAnimate turning off the fade-in on those paths. The two
 * cache-clearing methods branch on the calling Looper, because Glide clears disk off the main
 * thread and memory on it.
 */
package com.base.utils.ui.image.glide;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.base.utils.tools.android.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy {
    @Override
    public void loadImage(String url, int placeholder, int error, ImageView ivAvatar) {
        // Uses the view's own context, so Glide ties the request to the lifecycle it finds for
        // that context.
        loadNormal(ivAvatar.getContext(), url, placeholder, error, ivAvatar);
    }

    @Override
    public void loadCornersImage(String url, int radius, int placeholderResId, int errorResId, ImageView imageView) {
        // SOURCE caches only the downloaded original, so loading the same url with another radius
        // re-transforms from disk without fetching again.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .dontAnimate()
                .transform(new GlideCornersTransform(imageView.getContext(),radius))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);    }

    @Override
    public void loadImage(String url, ImageView ivAvatar) {
        // Reuses whatever drawable the view shows now as both placeholder and error image, so a
        // pending or failed load leaves the old picture in place; an empty view gives null for
        // both.
        Glide.with(ivAvatar.getContext())
                .load(url)
                .placeholder(ivAvatar.getDrawable())
                .error(ivAvatar.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    @Override
    public void loadCircleImage(String url, int placeholder, int error, ImageView imageView) {
        // GlideCircleTransform built without border arguments crops to a plain circle.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderSize, int borderColor) {
        // borderSize and borderColor pass straight to the transform; the shadow overload below
        // adds two more arguments the same way.
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext(),borderSize, borderColor))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    @Override
    public void loadCircleBorderImage(String url, int placeholder, int error, ImageView imageView, float borderSize, int borderColor, int shadowSize, int shadowColor) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .dontAnimate()
                .transform(new GlideCircleTransform(imageView.getContext(),borderSize, borderColor, shadowSize, shadowColor))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * 加载动画
     */
    @Override
    public void loadGifImage(String url, int placeholder, int error, ImageView ivAvatar) {
        // Routes to loadGif, which decodes the url as an animated GIF.
        loadGif(ivAvatar.getContext(), url, placeholder, error, ivAvatar);
    }

    @Override
    public void clearImageDiskCache(Context context) {
        try {
            // Equal loopers mean the caller is on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 磁盘缓存不能在主线程清理
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the new thread with the application context, so no Activity is
                        // held while the disk is cleared.
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                // Already off the main thread, so the clear runs synchronously and returns only
                // after it finishes.
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            // Exceptions from the looper check or a synchronous clear are printed and logged, not
            // rethrown; the started thread's errors are not caught by this block.
            e.printStackTrace();
            LogUtil.err(GlideImageLoaderStrategy.class, "clearImageDiskCache:" + e.getMessage());
        }
    }

    @Override
    public void clearImageMemoryCache(Context context) {
        try {
            // Clears only on the main thread; a call from any other thread returns without
            // clearing anything.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.err(GlideImageLoaderStrategy.class, "clearImageMemoryCache:" + e.getMessage());
        }
    }

    private void loadNormal(Context context, String url, int placeholder, int error, ImageView ivAvatar) {
        System.currentTimeMillis();
        Glide.with(context).load(url).
                placeholder(placeholder).
                error(error).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide do its default failure handling and show the
                        // error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the view itself.
                        return false;
                    }
                }).into(ivAvatar);
    }

    private void loadGif(Context context, String url, int placeholder, int error, ImageView ivAvatar) {
        System.currentTimeMillis();
        // asGif makes the request end on the error image when the url does not decode as a GIF,
        // and skipMemoryCache keeps frames out of the memory cache, so each load decodes again
        // from the disk-cached source.
        Glide.with(context).load(url).
                asGif().
                placeholder(placeholder).
                error(error).
                skipMemoryCache(true).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                listener(new RequestListener<String, GifDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                        // False keeps Glide's default error handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // False lets Glide start the GIF in the view.
                        return false;
                    }
                }).into(ivAvatar);
    }
}
