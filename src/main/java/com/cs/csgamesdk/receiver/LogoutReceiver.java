/*
 * Reacts to the logout broadcast by clearing the session. It resets per-user singletons, disables
 * auto login, hides dialogs, the float menu and the fcm timer, and tells the game's listener.
 * Broadcasts with any other action, or a null intent, are ignored. The session state is cleared
 * before onLogout runs, and observers are removed only after it. A "loading" extra can also reopen
 * the login dialog at the end.
 */
package com.cs.csgamesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cs.csgamesdk.entity.HbUserDetailInfo;
import com.cs.csgamesdk.entity.PayLimitBean;
import com.cs.csgamesdk.entity.PlayerInfo;
import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.report.ReportHeart;
import com.cs.csgamesdk.report.http.MessageManager;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.v2.FcmManager;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.aaa.LoginDialog;
import com.cs.csgamesdk.widget.floatview.FloatMenuManager;

public class LogoutReceiver extends BroadcastReceiver {

    public static final String TAG = "gsdk:LogoutReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }
        if (Constant.LOGOUT_RECEIVER.equals(intent.getAction())) {
            Log.w(TAG, "logout");
            // When the current user name is a phone number, that account is saved again to the
            // mobile login file, with empty strings in place of its other values.
            if (CommonUtil.isPhoneNum(context, CSGameSDK.userName)) {
                CommonUtil.saveMobileLoginAccount(CSGameSDK.userName, "", Constant.MOBILE_LOGIN_FILE, "mobile","");
            }
            ReportHeart.removeHeart();
            // Turning off auto login keeps the next login dialog from signing the user back in
            // without input.
            SPConfigUtil.setAutoLogin(context, false);
            PlayerInfo.getInstance().setServerId("");
            HbUserDetailInfo.getInstance().reset();
            PayLimitBean.getInstance().reset();
            RealNameSwitch.getInstance().reset();
            ShowingDialogs.getInstance().dismissDialogs();
            FloatMenuManager.getInstance().hideFloatMenu();
            FcmManager.getInstance().pause();
            // The game may not have set a listener, so the call is skipped when it is null.
            if (CSGameSDK.listener != null) {
                CSGameSDK.listener.onLogout();
            }
            MessageManager.getInstance().deleteAllOberver();
            // isLogined is cleared before the login dialog below can open.
            CSGameSDK.isLogined = false;
            // "loading" = "1" asks to reopen the login dialog right after logout
            if ("1".equals(intent.getStringExtra("loading"))) {
                // The new dialog reuses the SDK's stored login callback and has auto login turned
                // off. A missing "loading" extra, or any value other than "1", opens no dialog.
                LoginDialog loginDialog = new LoginDialog(context);
                loginDialog.setCallback(CSGameSDK.loginResponseCSCallback);
                loginDialog.setIsAutoLogin(false);
                loginDialog.show();
            }
        }

    }

}
