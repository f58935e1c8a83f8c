/*
 * Collects a name and an ID number, checks both locally, and posts them with the logged-in user's
 * name and access token to the real-name endpoint. On success, the age from the reply goes into
 * the RealNameSwitch singleton. The online timer then stops, a preference records the check, and
 * the listener gets the age. setForce decides whether the dialog can be cancelled and whether the
 * close button shows. processLogic reads the flag, so it must be set before then to affect the
 * button.
 */
package com.cs.csgamesdk.widget.floatview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.listener.IRealNameListener;
import com.cs.csgamesdk.util.v2.AccountUtil;
import com.cs.csgamesdk.util.v2.OnlineUtil;
import com.cs.csgamesdk.widget.BaseDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Real-name check: a name and an 18-digit ID number go to the platform, which answers with the
 * age. A forced check cannot be closed.
 */
public class AccountRealnameDialog extends BaseDialog {

    /**
     * Eighteen characters: seventeen digits, then a digit or an X in either case. The pattern is
     * anchored, so a 17- or 19-character string fails.
     */
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    private boolean force;
    private IRealNameListener listener;
    private EditText etName;
    private EditText etIdNumber;
    private View btnClose;

    public AccountRealnameDialog(Context context) {
        super(context, 0.9f);
    }

    /**
     * A forced dialog can't be cancelled with back, and touching outside never cancels it, forced
     * or not. The listener may be null, and then success only closes the dialog.
     */
    public void setForce(boolean force, IRealNameListener listener) {
        this.force = force;
        this.listener = listener;
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Null gives false rather than throwing, so callers can pass raw input.
     */
    public static boolean isIdNumber(String idNumber) {
        return idNumber != null && ID_NUMBER.matcher(idNumber).matches();
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_realname");
    }

    @Override
    protected void findViewById() {
        etName = findViewById(ResourceUtil.getId(getContext(), "et_real_name"));
        etIdNumber = findViewById(ResourceUtil.getId(getContext(), "et_id_number"));
        btnClose = findViewById(ResourceUtil.getId(getContext(), "btn_realname_close"));
        tvTitleYellow.setText(ResourceUtil.getString(getContext(), "title_realname"));
    }

    @Override
    protected void processLogic() {
        btnClose.setVisibility(force ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "btn_realname_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so a name of only spaces counts as empty, and spaces
                // around the ID number don't make it fail the pattern.
                submit(etName.getText().toString().trim(), etIdNumber.getText().toString().trim());
            }
        });
    }

    private void submit(final String name, final String idNumber) {
        if (name.isEmpty()) {
            CommonUtil.showMessage(getContext(), "姓名不能为空");
            return;
        }
        if (!isIdNumber(idNumber)) {
            CommonUtil.showMessage(getContext(), "身份证号格式不正确");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("username", CSGameSDK.userName);
        params.put("access_token", SPConfigUtil.getAccessToken(getContext()));
        params.put("real_name", name);
        params.put("id_card", idNumber);
        AccountUtil.post(getContext(), Constant.REAL_NAME_AUTH, params, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Stays 0 when the reply has no age or can't be parsed. Since 0 is below 18, such
                // a reply records the account as verified and as a child.
                int age = 0;
                try {
                    age = new JSONObject(response).getJSONObject("data").optInt("age");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RealNameSwitch realName = RealNameSwitch.getInstance();
                realName.setRealName(true);
                realName.setAge(age);
                // Under 18 counts as a child: age 17 gives true, age 18 gives false.
                realName.setChild(age < 18);
                realName.setName(name);
                realName.setIdCardNum(idNumber);
                // Verified now: the unverified online count stops, so no real-name prompt returns.
                OnlineUtil.getInstance().stopOnline();
                SharedPreferenceUtil.savePreference(getContext(), "is_real_name", "1");
                CommonUtil.showMessage(getContext(), "实名认证成功");
                // The dialog is dismissed before the listener runs, so anything the listener opens
                // appears with this one already closed.
                dismiss();
                if (listener != null) {
                    listener.onResult(age);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
