/*
 * Fetches all FrameApkFile rows with no filter or order, leaving the choice of version to the
 * caller, and downloads a chosen row's APK file to a local path.
 */
package com.base.baas.helper;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.FindListener;

import com.base.baas.model.FrameApkFile;

import java.io.File;

/**
 * BaaS上的APK版本：查询所有版本，下载APK文件
 */
public class FrameBaasHelperVersion {
    public static void baasQueryApk(FindListener<FrameApkFile> listener) {
        new BmobQuery<>(FrameApkFile.class).findObjects(listener);
    }

    /**
     * The apkFile argument is the BmobFile from FrameApkFile.getApkFile(), and the outcome arrives
     * through the listener.
     */
    public static void downloadApk(File saveFile, BmobFile apkFile, DownloadFileListener listener) {
        apkFile.download(saveFile, listener);
    }
}
