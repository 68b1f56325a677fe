/*
 * Glide module that sizes the memory cache and bitmap pool from the heap limit; registerComponents
 * adds nothing.
 */
package com.base.utils.ui.image.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class GlobalGlideConfig implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int memoryCacheSize;
        // With a 256 MB heap limit, 268435456 / 8 gives 33554432 bytes; the pool gets the same
        // size, so both may use a quarter of the heap.
        memoryCacheSize = (int) (Runtime.getRuntime().maxMemory()) / 8;//分配1/8最大可用内存  内存缓存大小
        builder.setMemoryCache( new LruResourceCache( memoryCacheSize ));       //设置内存缓存大小
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));//之前缓存用到的图片资源区
    }    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
