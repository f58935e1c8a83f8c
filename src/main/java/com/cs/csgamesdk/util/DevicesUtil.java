/*
 * Collects device, network and app facts for requests and reports, mostly as one-line reads from
 * Build, system services, secure settings and the manifest. The Android ID, carrier name and
 * manifest config come back as "" rather than null when missing. The installation UUID is made
 * once and kept through SharedPreferenceUtil, and the keyboard helper acts only on an Activity.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cs.csgamesdk.http.utils.NetWorkUtil;

import java.util.UUID;

/**
 * Device facts sent with requests and reports.
 */
public class DevicesUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID may come back null; it is turned into "" so callers can append it directly.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDisplay(Context context) {
        return DeviceManager.getInstance().getResolution(context);
    }

    public static String buildNetworkState(Context context) {
        return NetWorkUtil.getNetworkType(context);
    }

    /**
     * The SIM operator's name, "" without a SIM.
     */
    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated the same as no SIM.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getPackgeName(Activity activity) {
        return activity.getPackageName();
    }

    /**
     * The pay page version from sdk.properties ("pay_version"); "" when the game sets none.
     */
    public static String getPayVersion(Context context) {
        return SdkPropertiesUtil.getSdkProperty(context, "pay_version");
    }

    /**
     * A random id made once per installation and kept in the preferences.
     */
    public static String getUUID(Context context) {
        // The "" default makes getPreference read a String, so the cast holds for a value saved as
        // text.
        String uuid = (String) SharedPreferenceUtil.getPreference(context, "uuid", "");
        // First call on an installation: no stored id, so a random one is made and saved; apply
        // updates the in-memory preferences at once, so a later call reads the same id.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.savePreference(context, "uuid", uuid);
        }
        return uuid;
    }

    /**
     * The "GRADLE_CONFIG" meta-data a game's build may set in its manifest; "" when absent.
     */
    public static String loadGradleConfig(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is accepted and turned into text, e.g. an integer 3 gives "3".
            if (info.metaData != null && info.metaData.get("GRADLE_CONFIG") != null) {
                return String.valueOf(info.metaData.get("GRADLE_CONFIG"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The error is printed and "" is returned.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideShowKeyboard(Context context) {
        // A plain Context has no focused view, so only an Activity is handled.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
