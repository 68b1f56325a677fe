package com.base.utils.tools.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 将请求的数据转换为合格的带有请求参数的url
 */
@SuppressWarnings("all")
public class GetUrlUtil {
    /**
     * Appends entries in map iteration order, each value URL-encoded as UTF-8. For example, "u"
     * with {a=1,b=x&y} gives "u?a=1&b=x%26y". A null or empty map returns url unchanged.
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
                try {
                    buffer.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            if(buffer != null){
                url += buffer.toString();
            }
        }
        return url;
    }
}
