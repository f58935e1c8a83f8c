// Stand-in for the U8 host framework that loads this plug-in: not the framework's code, only the
// members the plug-in and the example game call. U8SDK keeps the game Activity, reads the plug-in's parameters
// from assets/developer_config.properties, hands results to the listener the game sets, and passes
// the game Activity's lifecycle to the callback set with setActivityCallback.
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import java.io.InputStream;
import java.util.Properties;

public class U8SDK {

    /**
     * What the game hears from the plug-in.
     */
    public interface IU8SDKListener {
        void onResult(int code, String msg);

        void onLoginResult(String result);

        void onLogout();
    }

    private static U8SDK instance;
    private Activity context;
    private SDKParams sdkParams;
    private IU8SDKListener listener;
    private ActivityCallbackAdapter activityCallback;

    public static U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.context = activity;
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open("developer_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sdkParams = new SDKParams(properties);
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String result) {
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
