/*
 * Holds the fixed strings and numbers shared across the app: the account endpoint URLs, the keys
 * for stored login state and server replies, and one time value per mode.
 */
package com.selvonix.compex.constant;

public class Constant {

    /**
     * Interface fields are implicitly static and final, so compex.url is read once, when Action is
     * first used, and setting the property later changes none of the endpoints. Each endpoint is
     * the base plus a bare file name, so the base must end with '/'.
     */
    public interface Action {
        // The setting (a system property) "compex.url" points the account API at another server.
        String COMPEX_URL = System.getProperty("compex.url", "http://203.0.113.10:80/api/api/");
        //用户注册
        String ACTION_REGISTER = COMPEX_URL + "registeruser.ashx";
        //用户登录
        String ACTION_LOGIN = COMPEX_URL + "login.ashx";
        //验证邮箱是否注册
        String ACTION_VALIDATE_EMAIL = COMPEX_URL + "validateemail.ashx";
        //修改密码
        String ACTION_CHANGE_PWD = COMPEX_URL + "changepwd.ashx";
        //忘记密码
        String ACTION_FORGET_PWD = COMPEX_URL + "forgetpwd.ashx";
        //发送邮件
        String ACTION_SEND_EMAIL = COMPEX_URL + "sendemail.ashx";
    }

    public interface Key {
        //登录状态邮箱
        String KEY_EMAIL = "compex_email";
        //登录状态密码
        String KEY_PASSWORD = "compex_password";
        //记住邮箱密码
        String KEY_REMEMBER = "compex_remember";
        //已阅读同意条款
        String KEY_IS_AGREE = "compex_is_agree";

        //request返回状态
        String KEY_RESULT = "result";

        //request注册返回状态邮箱是否存在
        String KEY_EXIST = "exist";
        //request注册返回状态邮箱不存在
        String KEY_NO = "no";
        //request请求返回错误
        String KEY_ERROR = "error";
        //服务器返回提示信息
        String KEY_MESSAGE = "msg";
        //返回状态成功
        String KEY_SUCCESS = "success";
        //返回状态失败
        String KEY_FAIL = "fail";
    }

    /**
     * One value per mode number from 1 to 6; the values do not rise with the mode number.
     */
    public static final int MODE_1_TIME = 25;
    public static final int MODE_2_TIME = 50;
    public static final int MODE_3_TIME = 23;
    public static final int MODE_4_TIME = 24;
    public static final int MODE_5_TIME = 20;
    public static final int MODE_6_TIME = 30;
}
