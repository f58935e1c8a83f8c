package com.cs.csgamesdk.util.properties;

import android.content.Context;
import android.os.SystemClock;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Online seconds of today, kept per account and day: the total while unverified, and the
 * duration a minor has played. Each refresh adds the time since the last one, at most one
 * 10-second tick, so the time between a pause and a restart does not count.
 */
public class FcmTimer {

    static final long MAX_TICK_MILLIS = 10 * 1000L;
    private static long lastTotalTick;
    private static long lastDurationTick;

    private static String key(String kind) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
        return "fcm_" + kind + "_" + CSGameSDK.userName + "_" + day;
    }

    private static int add(Context context, String key, long millis) {
        int seconds = (int) SharedPreferenceUtil.getPreference(context, key, 0) + (int) (millis / 1000);
        SharedPreferenceUtil.savePreference(context, key, seconds);
        return seconds;
    }

    private static long elapsed(long last, long now) {
        return last == 0 ? 0 : Math.min(now - last, MAX_TICK_MILLIS);
    }

    public static void refreshTotalOnline(Context context) {
        long now = SystemClock.elapsedRealtime();
        add(context, key("total"), elapsed(lastTotalTick, now));
        lastTotalTick = now;
    }

    public static int getTotalOnline(Context context) {
        return (int) SharedPreferenceUtil.getPreference(context, key("total"), 0);
    }

    public static void refreshDuration(Context context) {
        long now = SystemClock.elapsedRealtime();
        add(context, key("duration"), elapsed(lastDurationTick, now));
        lastDurationTick = now;
    }

    public static int getOnlineDuration(Context context) {
        return (int) SharedPreferenceUtil.getPreference(context, key("duration"), 0);
    }

    public static void setOnlineDuration(Context context, int seconds) {
        SharedPreferenceUtil.savePreference(context, key("duration"), seconds);
    }
}
