/*
 * Builds the parameter map for one SDK event and posts it through HttpAsyncTask. The account and
 * role fields come from the shared ReportBean, and each call adds the action, message, time in
 * seconds, this installation's UUID and, optionally, one extra pair.
 */
package com.cs.csgamesdk.report;

import android.content.Context;

import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;

import java.util.Map;

/**
 * Posts an SDK event with ReportBean's fields. Events before init (no report context) are only
 * logged.
 */
public class Report {

    private static final String TAG = "4366:Report";
    static final String URL = Constant.BASE_URL + "report/sdkEvent";

    public static void report(String action, String msg) {
        reportWithExtra(action, msg, null, null);
    }

    public static void reportWithExtra(String action, String msg, String extraKey, String extraValue) {
        Context context = CSGameSDK.rpContext;
        L.d(TAG, action + " " + msg);
        // Logging comes first, so the event still shows in the log when nothing is sent.
        if (context == null) {
            return;
        }
        Map<String, Object> map = ReportBean.getInstance().toMap();
        map.put("action", action);
        map.put("msg", msg);
        // Whole Unix seconds, e.g. 1700000000123 ms becomes 1700000000.
        map.put("time", System.currentTimeMillis() / 1000);
        map.put("uuid", DevicesUtil.getUUID(context));
        // The extra pair goes in last, so an extraKey such as "msg" replaces the value set above.
        if (extraKey != null) {
            map.put(extraKey, extraValue);
        }
        HttpAsyncTask.newInstance().doPost(context, URL, map, null, null);
    }
}
