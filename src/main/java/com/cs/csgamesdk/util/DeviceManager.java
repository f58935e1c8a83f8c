/*
 * Gathers device details for requests: an identifier, the carrier name, the screen size and a
 * timestamp. getImei chooses the identifier by Android version and READ_PHONE_STATE permission,
 * and falls back to UniqueIDUtil's stored ID when the preferred source is empty or fails;
 * SPConfigUtil's recorded start time decides how long that fallback is held back without
 * permission. One shared instance comes from getInstance and it keeps no state of its own.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSCallback;

import java.lang.reflect.Method;
import java.util.Date;
import java.text.SimpleDateFormat;

public class DeviceManager {

	private static final String TAG = "4366:DeviceManager";

	private static DeviceManager deviceManager = null;

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops two threads
	 * that both saw null from each making one.
	 */
	public static DeviceManager getInstance() {

		if (deviceManager == null) {
			synchronized (DeviceManager.class) {
				if (deviceManager == null) {
					deviceManager = new DeviceManager();
				}
			}
			return deviceManager;
		} else
			return deviceManager;
	}

	public String getImei(Context context) {
		String deviceId = "";
		boolean useless = false;
		try {
			int permissionResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

			// From Android 10 the OAID path is used whatever the permission; it reads the value
			// cached by OaIdUtils.initOAID, so before that callback has run the result is empty
			// and the stored unique ID is used instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				// android 10 OAID
				deviceId = OaIdUtils.getOAID();
				if(TextUtils.isEmpty(deviceId) || "00000000-0000-0000-0000-000000000000".equals(deviceId))
					useless = true;
			}else if (permissionResult == PackageManager.PERMISSION_GRANTED) {
				// 系统为M以上的版本时，需要动态获取权限
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null)
					deviceId = tm.getDeviceId();
				if (TextUtils.isEmpty(deviceId))
					useless = true;
			} else {
				// 检测启动10秒后才去获取读权限
				if((System.currentTimeMillis() - SPConfigUtil.getAppStartTime(context)) >= 10000L)
					useless = true;
			}

		} catch (Exception e) {
			// Any exception from the permission, OAID or telephony lookups sends the call to the
			// stored fallback ID.
			useless = true;
		}
		// Example: start stored at 1000, call at 5000 without permission: 4000 < 10000, so useless
		// stays false and an empty string is returned; a call at 12000 takes the fallback. A start
		// time never stored reads as 0, so the gap is always large and the fallback is taken at
		// once.
		if (useless) {
			deviceId = UniqueIDUtil.getUniqueId(context);
		}

		if(TextUtils.isEmpty(deviceId)){
			UniqueIDUtil.getUniqueId(context, new CSCallback<String>() {
				@Override
				public void onSuccess(int code, String result) {

				}

				@Override
				public void onFailure() {

				}
			});
		}

		return deviceId;
	}




	/**
	 * Reads the OAID through reflection on a class looked up by name, so this compiles without
	 * that class; if the class or method is absent or the call throws, the result stays an empty
	 * string.
	 */
	public static String getOaid() {
		String oaid = "";
		try {
			Class<?> clz = Class.forName("com.cs.master.utils.OaIdUtils");
			Object obj = clz.newInstance();
			Method getOaidMethod = clz.getMethod("getOAID");
			oaid = (String) getOaidMethod.invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e(TAG, "获取oaid:" + oaid);
		return oaid;
	}
	@SuppressLint("SimpleDateFormat")
	public String getTime(){
		// A new formatter on each call, so no SimpleDateFormat instance is shared between threads;
		// the output is eight date digits, a space, then 24-hour time with colons.
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("yyyyMMdd HH:mm:ss");
		Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间
		return formatter.format(curDate);
	}

	public String getOperators(Context context){
		String operatorName;
		int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				operatorName = tm.getNetworkOperatorName();
			else
				operatorName = "";
		} else {
			// Without permission, or with no telephony service, the carrier name is an empty
			// string rather than null.
			operatorName = "";
		}
		return operatorName;
	}

	public String getResolution(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		String wh;
		if (null != metrics) {
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			// Width first, joined by an asterisk: 1080 and 2340 give "1080*2340".
			wh = width + "*" + height;
		} else {
			wh = "";
		}
		return wh;
	}

}
