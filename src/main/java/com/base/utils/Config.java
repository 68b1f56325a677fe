/*
 * Holds app-wide switches and the directory and preference names as mutable static fields, which
 * other code reads and may change at run time. The derived names (appDir, spName, spLanguage,
 * spActivityUtilIsBackground, spGlobalWake) are built from appPrimary when the class loads.
 * Assigning a new appPrimary later leaves them stale until init() is called. For example,
 * appPrimary "guard" gives spName "appguard" and spLanguage "guardlanguage".
 */
package com.base.utils;

import java.io.File;

public class Config {
    public static boolean isShowError = true;//是否显示错误提示
    public static boolean isPrint = true;//是否输出调试信息
    public static boolean isBackToHome = false;//后退时是否返回到主界面的控制变量
    public static boolean isOpenTryCatchException = false;//是否开启自动捕获异常
    public static boolean isOpenBugly = false;//是否开启分析统计(bugly)
    public static boolean isScreenFull = false;//是否全屏显示
    public static boolean isOpenBaas = false;//是否开启baas
    public static boolean isOpenMimc = false;//是否开启小米即时通讯
    public static boolean isOpenUmengPush = false;//是否开启友盟推送
    public static boolean isOpenHeartbeat = false;//是否开启心跳
    public static boolean isAutoSetTopBarColor = true;//是否自动设置顶部statusbar颜色
    public static int topBarColor = 0;//系统顶部状态栏的背景颜色,当不需要修改的时候可以使用此值,用于isAutoSetTopBarColor为false时
    public static final String animRefreshUpText = "掘金";//刷新后的文本
    public static final String animRefreshDownText = "时彩掘金";//刷新前的文本
    /**
     * 30000 ms is 30 seconds.
     */
    public static long heartbeatInterval = 30000L;//心跳时间间隔(ms)
    public static final int LOG_MAX_LENGTH = 3000;//日志分段输出的最大长度
    public static String appPrimary = "guard";//应用app主标识
    /**
     * Static initializers run in the order they are written, so appPrimary has to stay declared
     * above every field built from it.
     */
    public static String appDir = File.separator + appPrimary;//软件根目录
    public static final String appExceptionDir = File.separator + "exception";//软件日志目录
    public static final String appImageDir = File.separator + "image";//软件系统内的图片存储路径
    public static final String clientApkDir = File.separator + "download";//软件系统内的下载的apk文件存储路径
    public static String spName = "app" + appPrimary;//应用的SharedPreferences的名字
    public static String spLanguage = appPrimary + "language";//用户的语言版本保存的sp标识符
    public static String spActivityUtilIsBackground = appPrimary + "_activity_util_is_background";//判断程序是否进入后台
    public static String spGlobalWake = appPrimary + "_global_wake";//程序是否在后台被唤醒

    //根据appPrimary的值来设定变量
    public static void init(){
        // Recomputes the names below from the current appPrimary.
        appDir = File.separator + appPrimary;
        spName = "app" + appPrimary;
        spLanguage = appPrimary + "language";
        spActivityUtilIsBackground = appPrimary + "_activity_util_is_background";
        spGlobalWake = appPrimary + "_global_wake";
    }
}
