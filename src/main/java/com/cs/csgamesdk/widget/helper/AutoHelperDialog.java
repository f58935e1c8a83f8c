/*
 * Fills the account field from setAccountName. When the name passes the name check, it fetches the
 * bound phone and shows it masked, or shows a no-phone note. The code button posts the account
 * field to the SMS endpoint and starts a 60-second countdown only when that succeeds. Confirm
 * checks the code and the new password locally and posts them. On success it broadcasts the
 * account name and new password inside this app, then closes.
 */
package com.cs.csgamesdk.widget.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.listener.IBindPhoneListener;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.v2.AccountUtil;
import com.cs.csgamesdk.widget.BaseDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * A forgotten password: a code goes to the account's bound phone, and the code with a new
 * password changes it. The login screen hears of the change by broadcast.
 */
public class AutoHelperDialog extends BaseDialog {

    private String accountName;
    private Dialog dialog;
    private EditText etAccount;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvPhone;
    private Button btnCode;
    private AuthCodeTimer timer;

    public AutoHelperDialog(Context context) {
        super(context, 0.9f);
    }

    /**
     * Read in processLogic, so it must be set before the dialog starts. It fills the account field
     * and picks whose phone is looked up.
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * The login screen it was opened from, which stays below it.
     */
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_helper");
    }

    @Override
    protected void findViewById() {
        etAccount = findViewById(ResourceUtil.getId(getContext(), "et_helper_account"));
        etCode = findViewById(ResourceUtil.getId(getContext(), "et_common_code"));
        etPassword = findViewById(ResourceUtil.getId(getContext(), "et_new_password"));
        tvPhone = findViewById(ResourceUtil.getId(getContext(), "tv_helper_phone"));
        btnCode = findViewById(ResourceUtil.getId(getContext(), "btn_get_code"));
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_find_password"));
        layoutHead.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {
        etAccount.setText(accountName);
        // 60000 ms in all with 1000 ms steps, which is sixty ticks, shown on btnCode.
        timer = new AuthCodeTimer(getContext(), 60000, 1000, btnCode);
        // Without a valid name no lookup runs, and the phone label keeps its layout text.
        if (CommonUtil.isUserNameCorrect(accountName)) {
            AccountUtil.getPhoneNobyAccount(getContext(), accountName, new IBindPhoneListener() {
                @Override
                public void success(String phoneNumber) {
                    tvPhone.setText(ResourceUtil.getString(getContext(), "tv_code_to_phone") + mask(phoneNumber));
                }

                @Override
                public void fail() {
                    tvPhone.setText(ResourceUtil.getString(getContext(), "tv_no_bound_phone"));
                }
            });
        }
    }

    /**
     * Only 11-character numbers are masked, keeping the first three and last four characters:
     * 13800001111 becomes 138****1111. Any other length is shown whole.
     */
    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    @Override
    protected void setListener() {
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // The request uses the account field as edited, not accountName, so a name changed
                // by the user is the one that gets the code.
                params.put("username", etAccount.getText().toString().trim());
                AccountUtil.post(getContext(), Constant.SEND_FIND_PASSWORD_SMS, params, new IHttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The countdown starts only here, after the platform accepts the SMS
                        // request.
                        timer.start();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword(etAccount.getText().toString().trim(), etCode.getText().toString().trim(),
                        etPassword.getText().toString().trim());
            }
        });
    }

    private void changePassword(final String userName, String code, final String password) {
        // The code check comes first, and when it returns false this method stops without a
        // message of its own.
        if (!CommonUtil.checkAuthCode(getContext(), code)) {
            return;
        }
        if (!CommonUtil.isPasswordCorrect(password)) {
            CommonUtil.showMessage(getContext(), "密码格式不正确");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("captcha_code", code);
        params.put("password", password);
        AccountUtil.post(getContext(), Constant.FIND_PASSWORD, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                CommonUtil.showMessage(getContext(), "密码修改成功");
                // The intent names this app's package, so only its own receivers get the account
                // and new password. The dialog closes after sending.
                Intent intent = new Intent(Constant.MODIFY_PASSWORD_RECEIVER);
                intent.setPackage(getContext().getPackageName());
                intent.putExtra("userName", userName);
                intent.putExtra("password", password);
                getContext().sendBroadcast(intent);
                dismiss();
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
