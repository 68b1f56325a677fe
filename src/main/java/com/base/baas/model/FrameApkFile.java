/*
 * One Bmob row per published APK, with columns mapped to the same-named fields and read only
 * through getters; the boxed types stay null when a column is empty.
 */
package com.base.baas.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * BaaS表FrameApkFile的一行：一个APK版本
 */
public class FrameApkFile extends BmobObject {
    private Integer versionCode;
    private String versionName;
    private Integer apkSize; // KB
    private String apkUpdateDescription;
    private BmobFile apkFile;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Integer getApkSize() {
        return apkSize;
    }

    public String getApkUpdateDescription() {
        return apkUpdateDescription;
    }

    public BmobFile getApkFile() {
        return apkFile;
    }
}
