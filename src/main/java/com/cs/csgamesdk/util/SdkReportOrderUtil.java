/*
 * Maps each order id to the time it was marked, in a private preferences file. isReported only
 * checks whether the key exists, so an order counts as reported until clearExpireOrder drops it.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The orders this device has reported, each with the time it was reported; entries older than
 * seven days are cleared.
 */
public class SdkReportOrderUtil {

    private static final String FILE_NAME = "report_order4366";
    /**
     * Seven days in milliseconds: 604,800,000.
     */
    static final long EXPIRE_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isReported(Context context, String orderId) {
        return sp(context).contains(orderId);
    }

    public static void markReported(Context context, String orderId) {
        sp(context).edit().putLong(orderId, System.currentTimeMillis()).apply();
    }

    public static void clearExpireOrder(Context context) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = sp(context).edit();
        // Loops over a getAll snapshot while removals go to a separate editor, so the map is not
        // changed during the loop.
        for (Map.Entry<String, ?> entry : sp(context).getAll().entrySet()) {
            // Values that are not Long timestamps are removed too; an entry marked 8 days ago is
            // 691,200,000 ms old, above the limit, so it goes.
            if (!(entry.getValue() instanceof Long) || now - (Long) entry.getValue() > EXPIRE_MILLIS) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
