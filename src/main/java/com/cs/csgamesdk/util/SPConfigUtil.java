/*
 * Typed getters and setters over app preferences: privacy consent, first-login and auto-login
 * flags, a parent id, an access token and the app start time. Most go through SharedPreferenceUtil
 * and cast its result, so each key must be saved with the type its getter casts to. needActive
 * alone reads its own preferences file, csmasterSDK, directly.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件
 *
 *
 */

public class SPConfigUtil {
    private static final String TAG = "4366:SPConfig";

    //隐私协议
    public static boolean checkPravicy(Context context) {
        // The key pravicy_agee is shared with setPravicy; both must keep this exact spelling or
        // stored consent reads as false.
        return (boolean)SharedPreferenceUtil.getPreference(context,"pravicy_agee",false);
    }
    public static void setPravicy(Context context,boolean flag){
        SharedPreferenceUtil.savePreference(context,"pravicy_agee",flag);
    }

    /**
     * Defaults to true, so a fresh install counts as a first login until false is saved;
     * LoginParamsUtils skips token login while it is true.
     */
    public static boolean isFirstLogin(Context context){
        return  (boolean)SharedPreferenceUtil.getPreference(context,"first_login",true);
    }

    public static void setFirstLogin(Context context,boolean first){
        SharedPreferenceUtil.savePreference(context,"first_login",first);
    }

    /**
     * With nothing stored under needActivation it returns true; there is no setter for it here.
     */
    public static boolean needActive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("csmasterSDK",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("needActivation", true);
    }


    public static void setParentId(Context context,String pid) {
        SharedPreferenceUtil.savePreference(context, "parent_id", pid);
    }

    public static String getParentId(Context context) {
        return (String) SharedPreferenceUtil.getPreference(context, "parent_id", "");
    }
    /**
     * Defaults to true when never set, which allows token login in LoginParamsUtils.
     */
    public static boolean isAutoLogin(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, "auto_login4366", true);
    }

    public static void setAutoLogin(Context context,boolean isAutoLogin) {
         SharedPreferenceUtil.savePreference(context, "auto_login4366",isAutoLogin);
    }

    /**
     * Returns an empty string when nothing has been saved under accessToken.
     */
    public static String getAccessToken(Context context){
        return (String) SharedPreferenceUtil.getPreference(context,"accessToken","");
    }


    public static void storeAppStartTime(Context context, long time) {
        SharedPreferenceUtil.savePreference(context, "start4366",time);
    }

    /**
     * Saved as a long and cast back to long; a missing value reads as 0L, which
     * DeviceManager.getImei treats as long past its ten-second wait.
     */
    public static long getAppStartTime(Context context) {
        return (long) SharedPreferenceUtil.getPreference(context, "start4366", 0L);
    }




}
