/*
 * Exposes methods to JavaScript in a WebView shown inside a dialog. Through them the page can
 * close or resize the dialog, read the stored access token, check for an emulator and the screen
 * orientation, show toasts and report payment events. WebView calls these methods on its own
 * background thread. For that reason, methods that change the dialog post their work to the main
 * looper, while the getters return their values directly.
 */
package com.cs.csgamesdk.js;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cs.csgamesdk.report.Report;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.v2.WebViewSizeUtil;

public class JSApiImpl {

    private static final String TAG = "gsdk:JSApiImpl";
    private Context context;
    private Dialog dialog;

    public JSApiImpl(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void closeUI(String str) {
        // Dismissal must happen on the main thread. The isShowing check turns a repeated closeUI
        // call into a no-op.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    @JavascriptInterface
    public String getAccessToken() {
        // Returns an empty string when no token has been stored under "accessToken".
        return (String) SharedPreferenceUtil.getPreference(context, "accessToken", "");
    }

    @JavascriptInterface
    public void changeDialogSize(final float cssHeight) {
        Log.d(TAG, "changeDialogSize: " + cssHeight);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewSizeUtil.changeSize(dialog, cssHeight);
            }
        });
    }

    @JavascriptInterface
    public int getDialogHeight() {
        return WebViewSizeUtil.getDialogHeight(dialog);
    }

    @JavascriptInterface
    public boolean isEmulator() {
        return EmulatorDetector.isEmulator(context);
    }

    @JavascriptInterface
    public boolean isPortrait() {
        // Returns false for landscape and for any orientation value other than portrait.
        return CommonUtil.getScreenDirection(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    @JavascriptInterface
    public void showToast(String message) {
        Log.i(TAG, "showToast from js: " + message);
        CommonUtil.showToast(context, message);
    }

    @JavascriptInterface
    public void miniAppPay() {
        Log.d(TAG, "miniAppPay");
    }

    @JavascriptInterface
    public void reportPayment(String action, String msg) {
        // Forwards both strings unchanged to Report.
        Report.report(action, msg);
    }


}
