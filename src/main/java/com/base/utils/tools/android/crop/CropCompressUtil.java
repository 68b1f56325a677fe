package com.base.utils.tools.android.crop;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Image compression helpers built on Luban.
 */
public class CropCompressUtil {

    /**
     * @description 压缩图片异步回调
     */
    public static void compress(Context context, File imageFile, int size, OnCompressListener compressListener) {
        // Files at or below size KB are kept as they are. The filter returns false to skip
        // compression for empty paths and GIFs, matched case-insensitively.
        Luban.with(context).load(imageFile).ignoreBy(size).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                //1.1 如果传进来的文件地址是空或者是gif动图，则不进行压缩。
                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
            }
        }).setCompressListener(compressListener).launch();
    }

    /**
     * @description 同步压缩图片，返回压缩后的文件，失败时返回null
     */
    public static File compressSync(Context context, File imgFile) {
        // Runs on the calling thread, so keep it off the main thread. A failure is printed and
        // the caller gets null.
        try {
            return Luban.with(context).load(imgFile).get();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
