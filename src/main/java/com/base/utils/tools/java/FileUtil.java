/*
 * Resolves the app's folder tree under external storage by appending Config paths to the storage
 * root, creates those folders, and writes exception stack traces into one of them. Each accessor
 * rebuilds its path on every call, so a changed Config value takes effect at once. setAppFileDir
 * is meant to run before anything is saved into the image or download folders.
 */
package com.base.utils.tools.java;

import android.content.Context;
import android.os.Environment;

import com.base.utils.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用文件目录(外部存储下的Config.appDir)与文件工具
 */
public class FileUtil {
    private static String getAppFileDir() {
        return Environment.getExternalStorageDirectory().getPath() + Config.appDir;
    }

    /**
     * 创建应用根目录及其异常、图片、下载目录
     */
    public static void setAppFileDir() {
        // The empty entry makes the first pass create the root itself. mkdirs also creates any
        // missing parents, and its result is not checked here.
        String[] dirs = {"", Config.appExceptionDir, Config.appImageDir, Config.clientApkDir};
        for (String dir : dirs) {
            File file = new File(getAppFileDir() + dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static String getImageFileDir() {
        return getAppFileDir() + Config.appImageDir;
    }

    public static String getClientApkFileDir() {
        return getAppFileDir() + Config.clientApkDir;
    }

    /**
     * 把异常堆栈写入异常目录中以时间命名的文件
     */
    public static File saveExceptionToSDCard(Context context, Throwable throwable) throws IOException {
        File dir = new File(getAppFileDir() + Config.appExceptionDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Locale.US keeps the digits ASCII. Millisecond precision keeps two reports written in the
        // same second apart.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "exception_" + time + ".txt");
        // Closing in finally flushes and releases the file even if printing the trace throws.
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println(context.getPackageName() + " " + time);
            throwable.printStackTrace(writer);
        } finally {
            writer.close();
        }
        return file;
    }

    /**
     * 文件的大小(字节)，文件不存在时为0
     */
    public static long getFileSizes(File file) {
        return file.length();
    }
}
