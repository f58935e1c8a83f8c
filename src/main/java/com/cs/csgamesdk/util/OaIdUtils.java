/*
 * Holds the device OAID in a static field that initOAID's asynchronous callback fills and getOAID
 * reads, returning an empty string until then. Both methods also copy the value into ReportBean's
 * device_oaid. getToutiaoOaid is a separate lookup by reflection that returns null when it fails.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.cs.csgamesdk.report.ReportBean;
import com.cs.csgamesdk.sdk.CSOAIDCallBack;

import java.lang.reflect.Method;

public class OaIdUtils {

    public static final String TAG = "4366:oaid";
    private static String oaid;

        public static String getToutiaoOaid() {
            String oaid = null;
            try {
                // Loaded by name so this compiles without that class; any failure is logged and
                // null is returned.
                Class<?> clz = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtils");
                Object obj = clz.newInstance();
                Method getOaidMethod = clz.getMethod("getOaid");
                oaid = (String) getOaidMethod.invoke(obj);
                Log.d(TAG, "测试：" + oaid);
            } catch (Exception e) {
                Log.e(TAG, "异常：" + e.toString());
                e.printStackTrace();
            }
            return oaid;
        }

    /**
     * callBack fires on every OnSupport, even when unsupported, and then receives whatever OAID
     * was cached before, null if none has been stored yet.
     */
    public static void initOAID(Context context, CSOAIDCallBack callBack) {

        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier idSupplier) {
                Log.e(TAG, "返回值：" + supported + " " + idSupplier.isSupported());
                if (supported) {
                    oaid = idSupplier.getOAID();
                    // 设置 static 设备号(OAID)
                    ReportBean.getInstance().setDevice_oaid(oaid);
                    Log.d(TAG, "获取oaid:" + oaid);
                }

                callBack.getOAIDSuccess(oaid);
            }
        });
    }


    public static String getOAID() {
        Log.d(TAG, "获取oaid:" + oaid);
        // ReportBean gets the raw field, so it may receive null, while the caller gets an empty
        // string in that case.
        ReportBean.getInstance().setDevice_oaid(oaid);
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }




}
