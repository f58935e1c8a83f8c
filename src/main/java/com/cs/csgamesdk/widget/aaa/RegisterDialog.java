/*
 * Offers one-click registration. processLogic fills the fields with a proposed account name and
 * password, and the register button validates the trimmed text and sends it encrypted to the
 * platform. On success it hands the same name and password to a new LoginDialog, which logs in
 * without show() being called. Every LoginDialog created here gets the same callback, whether it
 * comes after registering or from the account-login link. show() does nothing while a LoginDialog
 * is on screen.
 */
package com.cs.csgamesdk.widget.aaa;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.report.Report;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.LoginParamsUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.ads.GDTSDKUtil;
import com.cs.csgamesdk.util.ads.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.BaseDialog;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * One-click register: a new account name and password are proposed, the platform makes the
 * account, and LoginDialog logs it in.
 */
public class RegisterDialog extends BaseDialog {

    /**
     * Holds 32 symbols, with no l, o, 0 or 1; each draw picks one of 32, so 8 draws give 32^8 =
     * 2^40 combinations.
     */
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz23456789";
    private final SecureRandom random = new SecureRandom();
    private final Context context;
    private CSCallback<LoginResponse> mCallback;
    private EditText etAccount;
    private EditText etPassword;

    public RegisterDialog(Context context) {
        super(context, 0.9f);
        this.context = context;
    }

    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_register");
    }

    @Override
    protected void findViewById() {
        etAccount = findViewById(ResourceUtil.getId(getContext(), "et_register_account"));
        etPassword = findViewById(ResourceUtil.getId(getContext(), "et_register_password"));
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_register"));
        layoutHead.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {
        // The name is "cs" followed by 8 drawn symbols, 10 characters in all, and the password is
        // 8 symbols alone; the user may edit either before pressing register.
        etAccount.setText("cs" + randomText(8));
        etPassword.setText(randomText(8));
    }

    private String randomText(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    @Override
    protected void setListener() {
        findViewById(ResourceUtil.getId(getContext(), "btn_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_register", "注册界面-点击注册");
                // Trimming keeps spaces typed around the values out of both validation and the
                // request.
                register(etAccount.getText().toString().trim(), etPassword.getText().toString().trim());
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "layout_account_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LoginDialog loginDialog = new LoginDialog(context);
                loginDialog.setCallback(mCallback);
                loginDialog.show();
            }
        });
    }

    private void register(final String userName, final String password) {
        // The format checks run before any request; on failure a message shows and the dialog
        // stays open for editing.
        if (!CommonUtil.isUserNameCorrect(userName)) {
            CommonUtil.showMessage(getContext(), "用户名格式不正确");
            return;
        }
        if (!CommonUtil.isPasswordCorrect(password)) {
            CommonUtil.showMessage(getContext(), "密码格式不正确");
            return;
        }
        Map<String, Object> params = LoginParamsUtils.buildLoginParams(context, CSGameSDK.mGameParams, false, userName, password, null);
        Map<String, Object> body = new HashMap<>();
        // HttpUtil.prepareParam joins the login params and RsaTool encrypts them into the single
        // data field; the timestamp is milliseconds since the epoch, as text.
        body.put("data", RsaTool.encrypt(HttpUtil.prepareParam(params)));
        body.put("timestamp", System.currentTimeMillis() + "");
        HttpAsyncTask.newInstance().doPost(context, "https://api.gamesdk.example/user/register", body, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LoginResponse data = JSON.parseObject(response, LoginResponse.class);
                // A null result or a code other than Constant.SUCCESS shows the server's message,
                // or a network message, and keeps this dialog open.
                if (data == null || !Constant.SUCCESS.equals(data.getCode())) {
                    CommonUtil.showMessage(context, data == null ? "网络出错请稍后重试" : data.getMsg());
                    return;
                }
                Report.report("cbs_zc", "注册成功");
                ToutiaoSDKUtil.collectToutiaoRegister("account");
                GDTSDKUtil.logRegister(context);
                dismiss();
                // setIsRegister(true) marks this as the login right after registration; login() is
                // called on the new LoginDialog without show().
                LoginDialog loginDialog = new LoginDialog(context);
                loginDialog.setCallback(mCallback);
                loginDialog.setIsRegister(true);
                loginDialog.login(context, userName, password);
            }

            @Override
            public void onCancel() {
                CommonUtil.showMessage(context, "网络出错请稍后重试");
            }
        });
    }

    @Override
    public void show() {
        // The match is by simple class name, so only a dialog whose class is exactly LoginDialog
        // blocks this one.
        if (!ShowingDialogs.getInstance().containsDialog(LoginDialog.class.getSimpleName())) {
            super.show();
        }
    }
}
