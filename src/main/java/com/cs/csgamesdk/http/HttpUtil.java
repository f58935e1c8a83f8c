package com.cs.csgamesdk.http;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * The parameters as an url-encoded form: k1=v1&k2=v2. A null value is sent as "null", as it
     * reads in a sign made of the same values.
     */
    public static String prepareParam(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * The parameters as one JSON object.
     */
    public static String JSONParams(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
