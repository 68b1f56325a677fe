package com.base.utils.tools.android;

import java.util.Map;

/**
 * 将请求的数据转换为合格的带有请求参数的url
 */
@SuppressWarnings("all")
public class GetUrlUtil {
    /**
     * Appends entries in map iteration order without encoding. For example, "u" with {a=1,b=2}
     * gives "u?a=1&b=2". A null or empty map returns url unchanged.
     */
    public static String getUrl(String url, Map<String, String> map){
        if(map != null){
            StringBuffer buffer = null;
            for (String key : map.keySet()) {
                String value = map.get(key);
                if(buffer == null){
                    buffer = new StringBuffer();
                    buffer.append("?");
                }else{
                    buffer.append("&");
                }
                buffer.append(key);
                buffer.append("=");
                // A null value is appended as the text "null".
                buffer.append(value);
            }
            if(buffer != null){
                url += buffer.toString();
            }
        }
        return url;
    }
}
