/*
 * Decides whether registration or login should be blocked on an emulator. check runs isEmulator
 * first, and a device judged real is answered false at once with no network call. On an emulator
 * it posts the game id to the game config endpoint and answers from virtual_reg_limit or
 * virtual_login_limit, chosen by the flag argument. isEmulator probes once per process, saves the
 * verdict in preferences and reads it back on later calls. Answers come through DetectCallback,
 * either at once or from the HTTP callback.
 */
package com.cs.csgamesdk.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.emultor.EasyProtectorLib;
import com.cs.csgamesdk.util.emultor.EmulatorCheckCallback;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmulatorDetector {

    /**
     * Static and not saved, so it resets with each new process and the next process probes again,
     * overwriting the stored verdict.
     */
    private static boolean isChecked = false;//检测结果是否已经得出
    private final static String EMULATOR_CHECKED = "emulator_checked";
    /**
     * Values passed to check to pick which config limit decides the answer.
     */
    private final static int login = 0;
    private final static int register = 1;
    /**
     * Receives true when the chosen limit flag equals 1, and also when the config cannot be read
     * for a registration check.
     */
    public interface DetectCallback{
        void hasLimited(boolean hasLimited);
    }

    public static void isRegisterLimited(Context context,DetectCallback detectCallback){
        check(context,detectCallback,register);
    }

    public static void isLoginLimited(Context context,DetectCallback detectCallback){
        check(context,detectCallback,login);
    }

    private static void check(Context context,DetectCallback detectCallback,int flag){
        // Null input returns without calling the callback, so a caller waiting for the answer
        // never hears back.
        if(context==null || detectCallback==null){
            return;
        }
        // isEmulator runs twice here; in a new process the first call probes and saves, and the
        // second reads the saved preference.
        Log.d("4366","模拟器："+isEmulator(context));

        if(!isEmulator(context)){
            detectCallback.hasLimited(false);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // CSGameSDK.mGameParams must be set before an emulator check, since it is dereferenced
        // here.
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        // 网络请求
        HttpAsyncTask.newInstance().doPost(context, Constant.LIMIT_REGISTER_LOGIN, params, "正在处理...", new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // If code is not "1", the answer is as when the request is cancelled.
                    if (Constant.SUCCESS.equals(code)) {
                        //是否限制登录
                        int hasLoginLimited = jsonObject.optJSONObject("data").optJSONObject("game")
                                .optJSONObject("GameOftenConfig").optInt("virtual_login_limit");
                        //该游戏是否限制注册
                        int hasRegisterlimited = jsonObject.optJSONObject("data").optJSONObject("game")
                                .optJSONObject("GameOftenConfig").optInt("virtual_reg_limit");

                        // Limits are compared with 1 exactly; a missing key reads as 0 through
                        // optInt, which means not limited.
                        if(flag==login) {
                            detectCallback.hasLimited(hasLoginLimited == 1);
                        }else if(flag == register){
                            detectCallback.hasLimited(hasRegisterlimited == 1);
                        }
                    } else {
                        onCancel();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing data, game or GameOftenConfig node throws here: answered as a
                    // cancelled request.
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                // No config: as when it can't be read, login is allowed but registration is blocked.
                detectCallback.hasLimited(flag == register);
            }
        });
    }

    /**
     * 检测是否是模拟器
     */
    public static boolean isEmulator(Context context) {
        boolean isEmulator = false;
        // After the first call in the process the saved preference is returned, reading false if
        // nothing was ever saved.
        if (isChecked) {
            isEmulator = (boolean) SharedPreferenceUtil.getPreference(context,EMULATOR_CHECKED,false);
        } else {
            // Set before the probes run, so if a probe throws, later calls in this process skip
            // probing and read the preference, which is false unless an earlier verdict was saved.
            isChecked = true;
            // The checks short-circuit, so the ones after the first true result do not run.
            isEmulator = EasyProtectorLib.checkIsRunningInEmulator(context, new EmulatorCheckCallback() {
                @Override
                public void findEmulator(String emulatorInfo) {
                    Log.d("4366", "设备信息: " + emulatorInfo);
                }
            }) || checkPlatform() || checkFlavor() //build.flavor
                    || checkFile() //module file
                    || notHasBlueTooth();

            // Saved under emulator_checked, but only read back once isChecked is true, so each new
            // process probes again before relying on it.
            SharedPreferenceUtil.savePreference(context,EMULATOR_CHECKED,isEmulator);
        }
        return isEmulator;
    }




    //没有蓝牙适配器，或者蓝牙适配器无法工作
    private static boolean notHasBlueTooth() {
        try {
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            if (ba == null) {
                return true;
            } else {
                // 如果蓝牙适配器不为null, 获取他的名称，如果名称为null或""也代表他不能正常工作
                String name = ba.getName();
                // No adapter, or an adapter with an empty name, counts as an emulator.
                return TextUtils.isEmpty(name);
            }
        } catch (Exception e) {
            // A thrown exception counts as a real device, so this probe fails toward no limit.
            return false;
        }
    }

    /**
     * Lowercases ro.hardware and needs an exact match with a listed name, so a value such as
     * "vbox86p" does not match.
     */
    private static boolean checkPlatform(){
        boolean result = false;
        String cpuType = getProperty("ro.hardware");
        if(cpuType != null) {
            cpuType = cpuType.toLowerCase();
            Log.w("4366", "ro.hardware: "+cpuType);
            switch (cpuType) {
                case "ttvm_x86":
                case "ttvm":
                case "nox":
                case "mumu":
                case "cancro":
                case "intel":
                case "vbox":
                case "vbox86":
                case "android_x86":
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Exact match only: "sdk_gphone_x86-userdebug" does not match the "sdk_gphone" case.
     */
    private static boolean checkFlavor(){
        boolean result = false;
        String flavor = getProperty("ro.build.flavor");
        if(flavor != null) {
            flavor = flavor.toLowerCase();
            Log.w("4366", "ro.build.flavor: "+flavor );
            switch (flavor) {
                case "aosp_shamu-user":
                case "aosp-user":
                case "vbox":
                case "sdk_gphone":
                    result = true;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Stops at the first listed path that exists; any one existing path makes the result true.
     */
    private static boolean checkFile(){
        boolean result = false;
        String[] filePath = {
                "/sys/module/vboxguest", "/sys/module/vboxsf", "/system/app/com.mumu.launcher/com.mumu.launcher.apk",
                "/system/bin/TianTian.ini", "/system/bin/microvirtd", "/init.shamu.rc"
        };

        for (String path :filePath){
            Log.d("4366","checkFile0: " + path);
            File file = new File(path);
            if (file.exists()) {
                Log.w("4366","checkFile: " + path);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Calls SystemProperties.get by reflection; a failed lookup and an empty value both come back
     * as null, which the callers treat as no match.
     */
    private static String getProperty(String propertyName) {
        String property = null;
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", String.class);
            Object obj = getMethod.invoke(null, propertyName); //静态方法，不需要依靠实例对象
            if (obj != null) {
                property = (String) obj;
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(property)) {
            property = null;
        }
        return property;
    }

}
