/*
 * Reads settings from the sdk.properties asset, reopening and parsing the file on every call.
 * getDataFromConfig falls back to an integer manifest meta-data entry when the chosen property is
 * empty, decrypting the asset value first when asked. getSDKVersionName builds a version string
 * from sdkversion plus one-letter suffixes for firstType, float_type and sdkTheme.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SdkPropertiesUtil {

	public static String getSdkProperty(Context context, String name) {
		Properties pro = new Properties();
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			Log.e("4366", "找不到配置文件");
			// A missing asset and a missing key both give an empty string, never null.
			return "";
		}
		return pro.getProperty(name, "");
	}

	public static String getSdkDecryptProperty(Context context, String name) {
		Properties pro = new Properties();
		try {
			InputStream is = context.getAssets().open("sdk.properties");
			pro.load(is);
			is.close();
		} catch (IOException e) {
			// Unlike getSdkProperty, a missing asset or a blank value gives null here, and only
			// non-empty trimmed values reach DecryptUtil.
			return null;
		}
		String value = pro.getProperty(name,"").trim();
		return TextUtils.isEmpty(value) ? null : DecryptUtil.decrypt(value);
	}

	public static String getDataFromConfig(Context context,String sdk,String manifest,boolean isDecrypt){
		String cfg;
		if(isDecrypt){
			cfg = SdkPropertiesUtil.getSdkDecryptProperty(context,sdk);
		}else{
			cfg = SdkPropertiesUtil.getSdkProperty(context,sdk);
		}
		if (TextUtils.isEmpty(cfg)) {
			cfg = "";
			try {
				//PackageManager.GET_META_DATA表示返回MetaData
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// getInt returns 0 for a missing or non-integer key, so cfg becomes "0" rather
				// than empty; null metaData throws and is swallowed, leaving cfg empty.
				cfg = String.valueOf(info.metaData.getInt(manifest));
			} catch (Exception e) {
			}
		}
		return cfg;
	}

	// sdkversion+r+h+n
	public static String getSDKVersionName(Context context) {
		// Example: sdkversion X with firstType 2, float_type 1 and sdkTheme 2 gives "Xrn";
		// suffixes always follow the order r, h, n, and an empty sdkversion starts from
		// 10.0.0alpha.
		String sdkversion = getSdkProperty(context, "sdkversion");
		if(TextUtils.isEmpty(sdkversion)){
			sdkversion = "10.0.0alpha";
		}
		if ("2".equals(getFirstDialogType(context))) {
			sdkversion = sdkversion + "r";
		}
		if("2".equals(SdkPropertiesUtil.getSdkProperty(context,"float_type"))){
			sdkversion = sdkversion + "h";
		}
		if ("2".equals(getSdkTheme(context))) {
			sdkversion = sdkversion + "n";
		}
		return sdkversion;
	}

	/**
	 * A missing or empty firstType reads as "1", so no r suffix is added.
	 */
	public static String getFirstDialogType(Context context) {
		String type = getSdkProperty(context, "firstType");
		if (TextUtils.isEmpty(type)) {
			type = "1";
		}
		return type;
	}

	public static String getSdkTheme(Context context) {
		String type = getSdkProperty(context, "sdkTheme");
		if (TextUtils.isEmpty(type)) {
			type = "1";
		}
		return type;
	}

}
