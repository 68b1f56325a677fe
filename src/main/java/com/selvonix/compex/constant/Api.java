/*
 * Builds GET request URLs for the account server's endpoints and sends them. Each public method
 * packs its arguments into a map of query parameters, has GetUrlUtil join that map to one of the
 * Constant.Action URLs, and passes the result to the shared get helper. That helper logs the URL
 * and hands the request to OkHttpUtils. No state is kept between calls; the caller's Callback is
 * the only way results come back.
 */
package com.selvonix.compex.constant;

import com.base.utils.tools.android.GetUrlUtil;
import com.base.utils.tools.android.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import static com.selvonix.compex.constant.Constant.Action.ACTION_CHANGE_PWD;
import static com.selvonix.compex.constant.Constant.Action.ACTION_FORGET_PWD;
import static com.selvonix.compex.constant.Constant.Action.ACTION_LOGIN;
import static com.selvonix.compex.constant.Constant.Action.ACTION_REGISTER;
import static com.selvonix.compex.constant.Constant.Action.ACTION_SEND_EMAIL;
import static com.selvonix.compex.constant.Constant.Action.ACTION_VALIDATE_EMAIL;

public class Api {

    /**
     * 用户注册
     */
    public static void register(String email, String password, String username, Callback callback) {
        //拼接registeruser.ashx连接
        Map<String, String> map = new HashMap<>();
        // The keys are the parameter names the server reads; email, password and username go in as
        // given, with no check for null or empty values.
        map.put("email", email);
        map.put("password", password);
        map.put("username", username);
        String url = GetUrlUtil.getUrl(ACTION_REGISTER, map);
        //请求服务器
        get(url, callback);
    }

    /**
     * 用户登录
     */
    public static void login(String email, String password, Callback callback) {
        //拼接login.ashx连接
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        String url = GetUrlUtil.getUrl(ACTION_LOGIN, map);
        //请求服务器
        get(url, callback);
    }

    /**
     * 验证邮箱是否注册
     */
    public static void validateEmail(String email, Callback callback) {
        //拼接validateemail.ashx连接
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        String url = GetUrlUtil.getUrl(ACTION_VALIDATE_EMAIL, map);
        //请求服务器
        get(url, callback);
    }

    /**
     * 修改密码
     */
    public static void changePassword(String email, String password, Callback callback) {
        //拼接changepwd.ashx连接
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        String url = GetUrlUtil.getUrl(ACTION_CHANGE_PWD, map);
        //请求服务器
        get(url, callback);
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(String email, Callback callback) {
        //拼接forgetpwd.ashx连接
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        String url = GetUrlUtil.getUrl(ACTION_FORGET_PWD, map);
        //请求服务器
        get(url, callback);
    }

    /**
     *  发送邮件
     */
    public static void sendEmail(String to, String subject, String body, Callback callback) {
        //拼接sendemail.ashx连接
        Map<String, String> map = new HashMap<>();
        // Here the keys differ from the argument names: the recipient goes out as user, the
        // subject as title and the body as content.
        map.put("user", to);
        map.put("title", subject);
        map.put("content", body);
        String url = GetUrlUtil.getUrl(ACTION_SEND_EMAIL, map);
        //请求服务器
        get(url, callback);
    }

    /**
     * 发送GET请求
     */
    private static void get(String url, Callback callback) {
        // log without the query string, which carries the password
        int queryStart = url == null ? -1 : url.indexOf('?');
        // Only the part before '?' is logged: for base/login.ashx?email=a&password=b the log shows
        // url:base/login.ashx. A URL with no '?' is logged whole, and a null URL gives url:null.
        LogUtil.e(Api.class, "url:" + (queryStart < 0 ? url : url.substring(0, queryStart)));
        // The full URL, query included, is what is requested; the caller's callback receives the
        // outcome.
        OkHttpUtils.get().url(url).build().execute(callback);
    }
}
