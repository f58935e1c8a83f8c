/*
 * Builds form-style request bodies from parameter maps, in the map's own iteration order.
 */
package com.cs.csgamesdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * The parameters as an url-encoded query in the given encoding; a null value is sent as "".
     */
    public static String getRequestData(Map<String, String> params, String encode) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // Only values are encoded; keys go in as they are, e.g. {a: "x y"} in UTF-8 gives
                // a=x+y.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, encode));
            }
        } catch (UnsupportedEncodingException e) {
            // On an unknown encoding name, the text built up to that point is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
