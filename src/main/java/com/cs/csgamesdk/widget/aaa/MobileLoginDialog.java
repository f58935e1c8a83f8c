/*
 * Presents a phone-number-plus-SMS-code login dialog and routes the user on to other dialogs.
 * processLogic prepares the code field, builds one countdown timer bound to the code button,
 * restores the stored privacy-consent state and pre-fills any number given through setPhoneNumber;
 * setListener then wires the clicks and keyboard actions. Consent is held by two image views of
 * which one is visible at a time, and each login attempt writes that state to SPConfigUtil. A
 * passing code check hands the number and code to a LoginDialog, while the account-login, register
 * and privacy links dismiss this dialog and open another one.
 */
package com.cs.csgamesdk.widget.aaa;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.report.Report;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.listener.IHttpCallback;
import com.cs.csgamesdk.util.v2.AccountUtil;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.widget.BaseDialog;

public class MobileLoginDialog extends BaseDialog {

    /*按钮*/
    private Button btnCode, btnLogin;

    /*控件*/
    private LinearLayout layoutRegister, layoutLoginAccount;
    private EditText etMobile, etVertifyCode;
    private ImageView ivPravicyYes, ivPrivacyNo, ivCleanMobile;
    private TextView tvPravicy;

    /*上下文*/
    private Context context;
    /**
     * Login result receiver; not called here but forwarded to the LoginDialog and RegisterDialog
     * instances this dialog opens, so it should be set before the user can leave this screen.
     */
    private CSCallback<LoginResponse> mCallback;
    /**
     * Created once in processLogic and handed to AccountUtil.sendLoginMsgCode on every code
     * request, so all requests share the same timer and the button it drives.
     */
    private AuthCodeTimer timer;
    public static final String TAG = "demo:mobilelogin";
    /**
     * Optional number to pre-fill; it is read only in processLogic, so setPhoneNumber must run
     * before that to take effect, and null or empty leaves the field untouched.
     */
    private String phoneNumber;

    public MobileLoginDialog(Context context) {
        super(context, 0.9f);
        this.context = context;
    }

    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
    public void setCallback(CSCallback<LoginResponse> callback) {
        mCallback = callback;
    }

    /*控件初始化*/
    @Override
    protected void findViewById() {
        // Ids are resolved by name through ResourceUtil, so each string must match an id in the
        // dialog_login_mobile layout set in loadLayout, or the later view calls in processLogic
        // and setListener will fail.
        btnCode = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_get_code"));
        btnLogin = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_login"));
        etMobile = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_mobile"));
        etVertifyCode = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_common_code"));
        ivPravicyYes = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_check_yes"));
        ivPrivacyNo = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_check_no"));
        tvPravicy = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_privacy"));
        ivCleanMobile = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_clean"));
        layoutRegister = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "layout_register"));
        layoutLoginAccount = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "layout_account_login"));
    }

    /*逻辑处理*/
    @Override
    protected void processLogic() {
        // Relies on the views bound in findViewById and on the base-class fields layoutHead and
        // tvTitleYellow; the shared header is hidden and the mobile-login title shown instead.
        layoutHead.setVisibility(View.GONE);
        tvTitleYellow.setText(ResourceUtil.getString(context, "title_login_mobile"));
        etVertifyCode.setHint(ResourceUtil.getString(context, "base_hint_code"));
        etVertifyCode.setSingleLine();
        etVertifyCode.setInputType(InputType.TYPE_CLASS_TEXT);
        // The Go action set here is exactly what the etVertifyCode editor listener in setListener
        // reacts to.
        etVertifyCode.setImeOptions(EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The null check keeps a single timer per dialog even if processLogic runs again, so a
        // running countdown on btnCode is not replaced by a fresh one.
        if (timer == null) {
            timer = new AuthCodeTimer(getContext(), 60000, 1000, btnCode);
        }
        showPravicyImage();
        if (!TextUtils.isEmpty(phoneNumber)){
            etMobile.setText(phoneNumber);
        }
    }

    /*事件监听*/
    @Override
    protected void setListener() {
        ivCleanMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
                etVertifyCode.setText("");
            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_mobile_getcode", "手机登录界面-点击获取验证码");
                // Unlike the keyboard Send action below, this path calls sendCode without running
                // CommonUtil.checkPhone first.
                sendCode(etMobile.getText().toString());
            }
        });
        ivPravicyYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two images act as one checkbox: swapping their visibility toggles consent,
                // and ivPravicyYes being visible is the value read at login.
                ivPravicyYes.setVisibility(View.GONE);
                ivPrivacyNo.setVisibility(View.VISIBLE);
            }
        });
        ivPrivacyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPrivacyNo.setVisibility(View.GONE);
                ivPravicyYes.setVisibility(View.VISIBLE);
            }
        });
        tvPravicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the privacy dialog with this instance passed through
                // setDialogFrom.
                dismiss();
                PravicyDialog dialog = new PravicyDialog(context);
                dialog.setDialogFrom(MobileLoginDialog.this);
                dialog.show();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_sjdl", "手机登录界面-点击立即登录");
                // Consent is checked before the code on this path, and the stored flag is
                // rewritten on every tap, so unticking after an earlier agreement records false.
                if (ivPravicyYes.getVisibility() == View.VISIBLE) {
                    SPConfigUtil.setPravicy(getContext(), true);
                    // login() runs only when CommonUtil.checkAuthCode accepts the trimmed code;
                    // the phone number is not validated on this path.
                    if (CommonUtil.checkAuthCode(getContext(), etVertifyCode.getText().toString().trim())) {
                        login();
                    }
                } else {
                    SPConfigUtil.setPravicy(getContext(), false);
                    Toast.makeText(context, ResourceUtil.getString(context, "tips_agree"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_mobile_register", "手机登录界面-点击一键注册");
                register();
            }
        });

        layoutLoginAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_mobile_account", "手机登录界面-点击账号登录");
                // Dismisses this dialog and forwards mCallback so the account-login result still
                // reaches the original caller.
                dismiss();
                LoginDialog loginDialog = new LoginDialog(context);
                loginDialog.setCallback(mCallback);
                loginDialog.show();
            }
        });

        etMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A number that fails checkPhone consumes the action by returning true; a valid
                // one sends a code only while btnCode is enabled, so the keyboard cannot trigger a
                // request the disabled button would not.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Report.report("click_mobile_getcode", "手机登录界面-点击获取验证码");
                    String phone = v.getText().toString();
                    if (!CommonUtil.checkPhone(context, phone)) {
                        return true;
                    }
                    if (btnCode.isEnabled()) {
                        sendCode(phone);
                    }
                }
                return false;
            }
        });

        etVertifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Order differs from the login button: the code is validated first, the keyboard
                // is hidden, and only then is consent checked and stored; a failed check consumes
                // the action by returning true.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    Report.report("click_sjdl", "手机登录界面-点击立即登录");
                    if (!CommonUtil.checkAuthCode(context, v.getText().toString().trim())) {
                        return true;
                    }
                    DevicesUtil.hideShowKeyboard(context);
                    if (ivPravicyYes.getVisibility() != View.VISIBLE) {
                        SPConfigUtil.setPravicy(getContext(), false);
                        CommonUtil.showMessage(context, ResourceUtil.getString(context, "tips_agree"));
                        return true;
                    }
                    SPConfigUtil.setPravicy(getContext(), true);
                    login();
                }
                return false;
            }
        });
    }

    /**
     * The request goes through AccountUtil together with the shared timer; only success is
     * reported, and onFailure does nothing here.
     */
    private void sendCode(String phone) {
        AccountUtil.sendLoginMsgCode(context, phone, timer, new IHttpCallback() {
            @Override
            public void onSuccess(String response) {
                Report.report("cbs_mobile_getcode", "手机登录界面-获取验证码成功");
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /*手机号登录*/
    private void login() {
        // Dismisses before building a LoginDialog that is not shown here; it carries the mobile
        // flag, game parameters and mCallback and performs the login with the trimmed phone and
        // code.
        dismiss();
        LoginDialog loginDialog = new LoginDialog(context);
        loginDialog.setmGameParams(CSGameSDK.mGameParams);
        loginDialog.setIsMobileLogin(true);
        loginDialog.setCallback(mCallback);
        loginDialog.login(context, etMobile.getText().toString().trim(), etVertifyCode.getText().toString().trim());
        loginDialog.disMissMobileDailog(this);
    }

    //注册
    private void register() {
        // The answer arrives through hasLimited: a limited device only gets a toast and this
        // dialog stays open, otherwise it is dismissed and a RegisterDialog opens with mCallback.
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean hasLimit) {
                if (hasLimit) {
                    Toast.makeText(getContext(), ResourceUtil.getString(context, "litmit_detector"), Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    RegisterDialog register = new RegisterDialog(context);
                    register.setCallback(mCallback);
                    register.show();
                }

            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_login_mobile");
    }

    @Override
    public void show() {
        // Shows only when the ShowingDialogs registry lists neither a RegisterDialog nor a
        // LoginDialog; otherwise show() does nothing, so this screen is never shown while one of
        // those is registered.
        boolean registerDialogHidden = !ShowingDialogs.getInstance().containsDialog("RegisterDialog");
        boolean loginDialogHidden = !ShowingDialogs.getInstance().containsDialog("LoginDialog");
        if (registerDialogHidden && loginDialogHidden) {
            super.show();
        }
    }

    /**
     * Restores the checkbox from SPConfigUtil, which both login paths write, so the last recorded
     * choice reappears whenever processLogic runs.
     */
    private void showPravicyImage() {
        if (SPConfigUtil.checkPravicy(context)){
            ivPravicyYes.setVisibility(View.VISIBLE);
            ivPrivacyNo.setVisibility(View.GONE);
        }else{
            ivPravicyYes.setVisibility(View.GONE);
            ivPrivacyNo.setVisibility(View.VISIBLE);
        }
    }
}
