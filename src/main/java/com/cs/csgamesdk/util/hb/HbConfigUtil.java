/*
 * Fetches the red-packet activity's configuration for the current role by posting roleParams to
 * hb/config with postQuietly, so failures reach the callback without a message.
 */
package com.cs.csgamesdk.util.hb;

import android.content.Context;

import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.v2.AccountUtil;

/**
 * The withdrawal settings of the red-packet activity.
 */
public class HbConfigUtil {

    static final String URL_CONFIG = Constant.BASE_URL + "hb/config";

    public static void configHb(Context context, IHttpCallback callback) {
        AccountUtil.postQuietly(context, URL_CONFIG, HbUserUtil.roleParams(), callback);
    }
}
