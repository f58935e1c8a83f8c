/*
 * Runs the account-and-password login dialog: it fills itself from a saved account, sends a login
 * request, and the result drives a loading overlay, local storage and the caller's callback. A
 * login starts from the button, the keyboard Done action, or showing the dialog when auto-login is
 * set. Each path passes an emulator limit check and then reaches login(Context,String,String),
 * which validates the username, RSA-encrypts the parameters and posts them. On success it sets the
 * global logged-in flag, saves the account and token, and fills the real-name and report
 * singletons in initRealName. The loading overlay's dismiss handler hands the response to the
 * callback or reopens a login entry, and a broadcast receiver live between onStart and onStop
 * applies password changes made elsewhere.
 */
package com.cs.csgamesdk.widget.aaa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.entity.RealNameSwitch;
import com.cs.csgamesdk.http.HttpAsyncTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.report.Report;
import com.cs.csgamesdk.report.ReportBean;
import com.cs.csgamesdk.report.ReportHeart;
import com.cs.csgamesdk.report.http.CustomExecutor;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.SpinnerPopupwindow;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.EmulatorDetector;
import com.cs.csgamesdk.util.LoginParamsUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.RsaTool;
import com.cs.csgamesdk.util.SPConfigUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ads.GDTSDKUtil;
import com.cs.csgamesdk.util.ads.ToutiaoSDKUtil;
import com.cs.csgamesdk.util.listener.IBindPhoneListener;
import com.cs.csgamesdk.util.v2.AccountUtil;
import com.cs.csgamesdk.util.v2.CustomerUtil;
import com.cs.csgamesdk.util.v2.LoginLoadingView;
import com.cs.csgamesdk.util.v2.ShowingDialogs;
import com.cs.csgamesdk.util.v2.SwitchController;
import com.cs.csgamesdk.widget.BaseDialog;
import com.cs.csgamesdk.widget.floatview.FloatMenuManager;
import com.cs.csgamesdk.widget.helper.AutoHelperDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overrides loadLayout, findViewById, processLogic and setListener supply the layout, views,
 * initial data and handlers. processLogic writes into etAccount and etPassword, so it needs
 * findViewById to have run first.
 */
public class LoginDialog extends BaseDialog {

    private static final String TAG = "4366:LoginDialog";

    private LinearLayout layoutMobileLogin;
    private LinearLayout layoutRegister;
    private LinearLayout layoutAccount;
    private EditText etAccount;
    private EditText etPassword;
    private ImageView ivPwdShow;
    private ImageView ivPwdHide;
    private ImageView ivAutoYes;
    private ImageView ivAutoNo;
    private ImageView ivSpinner;
    private TextView tvForgetPwd;
    private Button btnLogin;
    private CSCallback<LoginResponse> mCallback;
    private boolean mIsAutoLogin;
    private boolean isRegister = false;
    private boolean isMobileLogin = false;
    /**
     * Set through the parameter builder's callback when the attempt is a token-based mobile login.
     * Nothing in this class sets it back to false, so it stays true for this instance.
     */
    private boolean isMobileLoginbyToken = false;
    /**
     * Set by show() even when the dialog is not actually shown. It enables the password format
     * check in login, so a caller that invokes login without ever showing this dialog skips that
     * check.
     */
    private boolean hasShownBeforeLogin = false;
    /**
     * Holds the username from the last login call, so a reopened mobile dialog can be prefilled
     * with it.
     */
    private String numberFromMobile;
    private Context context;
    /**
     * The dialog passed to disMissMobileDailog. It is dismissed after a successful login, and its
     * class name decides which entry the overlay's dismiss handler reopens.
     */
    private Dialog dialog;
    private Account mLastLoginAccount;
    private GameParams mGameParams;
    /**
     * Mirrors the password field through the TextWatcher. It is also assigned directly from saved
     * accounts and the popup, and login and the show-password toggle read it instead of the field.
     */
    private String password;
    private ModifyPasswordReceiver modifyPasswordReceiver;
    private LoginLoadingView loadingView;
    /**
     * The last parsed login response, read later by initRealName and by the overlay's dismiss
     * handler.
     */
    private LoginResponse data;

    public LoginDialog(Context context) {
        super(context, 0.9f);
        this.context = context;
        // Built in the constructor so the overlay exists before any login call, including a call
        // to the public login method on a dialog that was never shown.
        initLoading();
    }

    private void initLoading() {
        loadingView = new LoginLoadingView(context);
        loadingView.setListener(new LoginLoadingView.OnSwitchClickedListener() {
            @Override
            public void onClick() {
                Log.d(TAG, "loading switch click");
                //点击切换按钮则移除floatview，并标记isLogined为false
                FloatMenuManager.getInstance().hideFloatMenu();
                CSGameSDK.isLogined = false;
            }

            @Override
            public void onDismiss() {

                Log.d(TAG, "loading switch dismiss " + CSGameSDK.isLogined);
                // Still logged in means the switch button was not pressed. This is the only place
                // the success callback fires, with code 200 and the stored response.
                if (CSGameSDK.isLogined) {
                    FloatMenuManager.getInstance().showFloatMenu(context);
                    if (null != mCallback) {
                        mCallback.onSuccess(200, data);
                    }
                } else {
                    // Clearing the stored flag also makes any reopened account dialog show its
                    // auto-login box unchecked, because findViewById reads that flag.
                    SPConfigUtil.setAutoLogin(context,false);
                    //点击了切换账号，则回到对应的登录入口
                    if (dialog != null && "MobileLoginDialog".equals(dialog.getClass().getSimpleName())) {
                        // Reopens the mobile entry prefilled with the username of the attempt that
                        // was just switched away from.
                        gotoMobile(numberFromMobile);
                    } else {
                        // Opens a fresh account dialog carrying the same callback, with auto-login
                        // off so its onShow does not log straight back in.
                        LoginDialog loginDialog = new LoginDialog(context);
                        loginDialog.setCallback(mCallback);
                        loginDialog.setIsAutoLogin(false);
                        loginDialog.show();
                    }
                }
            }
        });
    }

    /**
     * The callback receives onSuccess from the overlay dismiss, and onFailure from request errors,
     * a cancelled request or the back key.
     */
    public void setCallback(CSCallback<LoginResponse> callback) {
        this.mCallback = callback;
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        this.mIsAutoLogin = isAutoLogin;
    }

    public void setIsRegister(boolean isRegister) {
        this.isRegister = isRegister;
    }

    public void setIsMobileLogin(boolean mobileLogin) {
        isMobileLogin = mobileLogin;
    }


    /**
     * Only stores the reference; the stored dialog is dismissed later, when a login succeeds.
     */
    public void disMissMobileDailog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setLastLoginAccount(Account lastLoginAccount) {
        mLastLoginAccount = lastLoginAccount;
    }

    /**
     * When the register limit applies, a toast is shown and this dialog stays open. Otherwise this
     * dialog closes and a RegisterDialog opens with the same callback.
     */
    private void register() {
        EmulatorDetector.isRegisterLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean hasLimited) {
                if (hasLimited) {
                    Toast.makeText(getContext(), ResourceUtil.getString(context,"litmit_detector"), Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                RegisterDialog register = new RegisterDialog(context);
                register.setCallback(mCallback);
                register.show();
            }
        });
    }

    /**
     * Same limit check as register. The username is read from the field, but the password comes
     * from the password member kept in step by the TextWatcher.
     */
    private void login() {
        EmulatorDetector.isLoginLimited(getContext(), new EmulatorDetector.DetectCallback() {
            @Override
            public void hasLimited(boolean hasLimited) {
                if (hasLimited) {
                    Toast.makeText(getContext(), ResourceUtil.getString(context,"litmit_detector"), Toast.LENGTH_SHORT).show();
                    return;
                }
                String userName = etAccount.getText().toString().trim();
                login(context, userName, password);
            }
        });
    }

    /**
     * Flow: validate the username, build the parameters, check the password format if this dialog
     * was shown, swap this dialog for the loading overlay, then post encrypted data. The response
     * handler either stores the session and calls initRealName, or goes through
     * loginErrorCallback.
     */
    public void login(final Context context, String userName, String password) {
        // Stored before validation, so even a rejected attempt updates the name a later mobile
        // reopen will use.
        this.numberFromMobile = userName;
        if (!CommonUtil.isUserNameCorrect(userName)) {
            CommonUtil.showMessage(context, "用户名格式不正确");
            return; //如果用户名格式不正确，则不显示弹框
        }
        // Building the parameters may fire isMobileLoginbyToken, which marks the attempt as
        // token-based before the response arrives.
        Map<String, Object> params = LoginParamsUtils.buildLoginParams(context, mGameParams, isMobileLogin, userName, password, new LoginParamsUtils.ILoginParamsListener() {
            @Override
            public void isMobileLoginbyToken() {
                isMobileLoginbyToken = true;
            }
        });
        if (hasShownBeforeLogin && !CommonUtil.isPasswordCorrect(password)) {
            CommonUtil.showMessage(context, "密码格式不正确");
            return; //如果密码格式不正确，则不显示弹框
        }
        // The dialog is dismissed only after both format checks pass, so a bad input leaves it
        // open with the message.
        dismiss();
        loadingView.showLogining(userName);
        DevicesUtil.hideShowKeyboard(context);

        // The parameters are serialized into one string and RSA-encrypted into a single "data"
        // field. The timestamp is sent separately as epoch milliseconds in text.
        String paramStr = HttpUtil.prepareParam(params);
        Map<String, Object> paramsNew = new HashMap<String, Object>();
        paramsNew.put("data", RsaTool.encrypt(paramStr));
        paramsNew.put("timestamp", System.currentTimeMillis() + "");
        HttpAsyncTask.newInstance().doPost(getContext(), "https://api.gamesdk.example/user/login", paramsNew, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // The first-login flag is cleared on any response that arrives, including a failed
                // login.
                SPConfigUtil.setFirstLogin(context,false);
                Log.d(TAG, "登录response成功");
                data = JSON.parseObject(response, LoginResponse.class);
                // A null parse result takes the same failure path as a rejected login, plus a
                // network error message.
                if (null == data) {
                    loginErrorCallback();
                    CommonUtil.showMessage(context, "网络出错请稍后重试");
                } else {
                    if (data.getCode().equals(Constant.SUCCESS)) { //登录成功
                        CSGameSDK.isLogined = true;
                        // The success path hides the overlay with 1000, the error path with 0.
                        // Dismissing the overlay later triggers onDismiss, which delivers the
                        // callback.
                        loadingView.hideLogining(1000);

                        //登录界面登录成功，如果之前有手机登录界面，先消失
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Either the mobile flag or a token-based attempt counts as a mobile
                        // login. Auto-login is switched on, registration is reported only when
                        // is_register is 1, and the phone account is saved with its access token.
                        if (isMobileLogin || isMobileLoginbyToken) {
                            Log.i(TAG, "手机登录成功");
                            SPConfigUtil.setAutoLogin(context,true);
                            if (data.getData().getIs_register() == 1) {
                                Report.report("cbs_zhzc", "手机号-注册成功");
                                ToutiaoSDKUtil.collectToutiaoRegister("mobile");
                                GDTSDKUtil.logRegister(getContext());
                            }
                            SharedPreferenceUtil.savePreference(context, "mobile_user", userName);
                            CommonUtil.saveMobileLoginAccount(userName, "", Constant.MOBILE_LOGIN_FILE, "mobile", data.getData().getAccess_token());
                        }

                        SharedPreferenceUtil.savePreference(context, "userName", userName);
                        // reg_time is written only while it is empty, so the first stored
                        // registration time is kept across later logins.
                        if (TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(context, "reg_time", ""))) {
                            SharedPreferenceUtil.savePreference(context, "reg_time", data.getData().getReg_time());
                        }

                        ToutiaoSDKUtil.collectToutiaoLogin(userName);
                        ToutiaoSDKUtil.setUserUniqueID(userName);

                        CSGameSDK.userName = userName;
                        // The account files are written on a background executor. A mobile login
                        // stores an empty password, but a token-only attempt without the mobile
                        // flag keeps the typed one.
                        CustomExecutor.getAsyncTaskExecutor().submit(new Runnable() {
                            @Override
                            public void run() {
                                String savedPassword = password;
                                if (isMobileLogin) {
                                    savedPassword = "";
                                }
                                // The same record goes to both the current account list and the
                                // history list.
                                CommonUtil.saveLoginAccount(context, userName, savedPassword, Constant.LOGIN_FILE);
                                CommonUtil.saveLoginAccount(context, userName, savedPassword, Constant.LOGIN_HISTORY_FILE);
                            }
                        });
                        // Clears the "registered" preference when this dialog was opened with
                        // setIsRegister(true).
                        if (isRegister) {
                            SharedPreferenceUtil.savePreference(context, "registered", false);
                        }
                        SharedPreferenceUtil.savePreference(context, "referer", data.getData().getReferer());
                        SharedPreferenceUtil.savePreference(context, "accessToken", data.getData().getAccess_token());
                        SharedPreferenceUtil.savePreference(context, "is_real_name", String.valueOf(data.getData().getIs_real_name()));
                        initRealName(userName);
                    } else {//登录失败
                        // A failed token attempt sets mobile_login_by_token in preferences and
                        // asks for the password instead of showing the server message.
                        if (isMobileLoginbyToken) {
                            CommonUtil.showToast(context, "token失效，请重新输入手机密码登录，密码请查看注册短信！");
                            SharedPreferenceUtil.savePreference(context, "mobile_login_by_token", true);
                        } else {
                            CommonUtil.showMessage(context, data.getMsg());
                        }
                        loginErrorCallback();
                    }
                }
            }

            @Override
            public void onCancel() {
                loginErrorCallback();
            }
        });
    }

    /**
     * Must run after data holds a successful response. It copies binding, real-name and age
     * details into RealNameSwitch, identifiers into ReportBean, and then starts the login report,
     * the heartbeat and the real-name flow.
     */
    private void initRealName(String userName){
        RealNameSwitch.getInstance().setBindPhone(data.getData().getIs_bind_mobile() == 1);
        if (data.getData().getIs_bind_mobile() == 1) {
            // The phone number is fetched asynchronously. On failure the switch keeps its bound
            // flag but gets no number.
            AccountUtil.getPhoneNobyAccount(context, userName, new IBindPhoneListener() {
                @Override
                public void success(String phoneNumber) {
                    RealNameSwitch.getInstance().setPhoneNumber(phoneNumber);
                }

                @Override
                public void fail() {

                }
            });
        }

        if (data.getData().getIs_real_name() == 1){
            // With verified real-name data, child status comes from age: 17 gives true, 18 gives
            // false.
            RealNameSwitch.getInstance().setChild(data.getData().getAge() < 18);
            RealNameSwitch.getInstance().setAge(data.getData().getAge());
            RealNameSwitch.getInstance().setRealName(true);
        } else {
            // Without real-name data the user is treated as a child of age 0, and the login tag is
            // set.
            RealNameSwitch.getInstance().setLoginTag(true);
            RealNameSwitch.getInstance().setChild(true);
            RealNameSwitch.getInstance().setAge(0);
            RealNameSwitch.getInstance().setRealName(false);
        }
        ReportBean.getInstance().setUid(data.getData().getUser_id());
        ReportBean.getInstance().setRegister_time(data.getData().getReg_time());
        ReportBean.getInstance().setReg_type(data.getData().getReg_type());

        Report.report("cbs_dl","登陆成功");
        ReportHeart.reportHeart();

        SwitchController.realName(context);
        CustomerUtil.getQQGroupKey(context);
    }

    /**
     * With no callback set this returns at once, leaving the logged-in flag and the overlay
     * untouched.
     */
    private void loginErrorCallback() {
        if (null == mCallback) return;
        CSGameSDK.isLogined = false;
        loadingView.hideLogining(0);
        mCallback.onFailure();
    }

    @Override
    protected void findViewById() {
        // View ids are looked up by resource name through ResourceUtil, not compiled R constants.
        etAccount = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_account"));
        etPassword = (EditText) findViewById(ResourceUtil.getId(getContext(), "et_password"));
        ivPwdShow = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_pwd_show"));
        ivPwdHide = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_pwd_hide"));
        ivAutoYes = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_auto_yes"));
        ivAutoNo = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_auto_no"));
        tvForgetPwd = (TextView) findViewById(ResourceUtil.getId(getContext(), "tv_login_fgtpwd"));
        btnLogin = (Button) findViewById(ResourceUtil.getId(getContext(), "btn_login"));
        layoutMobileLogin = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "layout_mobile_login"));
        layoutRegister = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "layout_register"));
        layoutAccount = (LinearLayout) findViewById(ResourceUtil.getId(getContext(), "layout_account_input"));
        ivSpinner = (ImageView) findViewById(ResourceUtil.getId(getContext(), "iv_account_spinner"));
        ivSpinner.setVisibility(View.VISIBLE);
        boolean isAuto = SPConfigUtil.isAutoLogin(context);
        // Exactly one of the yes and no icons is visible, matching the stored auto-login flag, and
        // their click handlers swap them.
        ivAutoYes.setVisibility(isAuto ? View.VISIBLE : View.GONE);
        ivAutoNo.setVisibility(isAuto ? View.GONE : View.VISIBLE);

        // tvTitleYellow and layoutHead belong to BaseDialog.
        tvTitleYellow.setText(ResourceUtil.getString(context, "tv_login_account"));
        layoutHead.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {

        // Assigning the global game params here replaces any value set through setmGameParams
        // before this ran.
        mGameParams = CSGameSDK.mGameParams;
        initAccount(mLastLoginAccount);
    }

    private void showAccountPopup() {
        List<Account> accounts = CommonUtil.getAllAccount(Constant.LOGIN_FILE);
        // The popup lists accounts from LOGIN_FILE and takes its width from the account input row
        // so it lines up under it.
        final SpinnerPopupwindow popupwindow = new SpinnerPopupwindow(context, layoutAccount.getWidth(), accounts);
        popupwindow.setItemListener(new SpinnerPopupwindow.OnItemClickListener() {
            @Override
            public void onItemClick(Account account) {
                if (account != null) {
                    Report.report("click_account_spinneraccount","账号登录界面-点击下拉框中的账号");
                    etAccount.setText(account.getUserName());
                    // Picking an account fills both fields and also sets password directly, so it
                    // is correct even before the TextWatcher fires.
                    etPassword.setText(account.getPassword());
                    password = account.getPassword();
                }
            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the collapsed arrow that the spinner click changed to the expanded one.
                ivSpinner.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "account_show")));
            }
        });

        popupwindow.setFirstDeletedListener(new SpinnerPopupwindow.onFirstItemDeletedListener() {
            @Override
            public void onFirstItemDeleted(Account nextAccount) {
                // When the shown first account is deleted, the fields move to the next account, or
                // are cleared when none remains.
                if (nextAccount == null) {
                    etAccount.setText("");
                    etPassword.setText("");
                    password = "";
                } else {
                    etAccount.setText(nextAccount.getUserName());
                    etPassword.setText(nextAccount.getPassword());
                    password = nextAccount.getPassword();
                }
            }
        });

        popupwindow.showAsDropDown(layoutAccount);
    }

    public void setmGameParams(GameParams gameParams) {
        mGameParams = gameParams;
    }

    /**
     * 初始化数据
     */
    private void initAccount(Account lastLoginAccount) {
        if (lastLoginAccount != null) {
            String userName = lastLoginAccount.getUserName();
            password = lastLoginAccount.getPassword();
            etAccount.setText(userName);
            etPassword.setText(password);
            return;
        }
        Account account = CommonUtil.getLastAccountFormGameid(Constant.LOGIN_FILE);
        if (account != null) {
            initAccount(account);
        }
    }

    @Override
    protected void setListener() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the password member in step with every edit, including text set by code.
                password = s.toString();
            }
        });

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // With auto-login requested, showing the dialog starts the limit check and login
                // using the prefilled fields.
                if (mIsAutoLogin) {
                    login();
                }
            }
        });

        ivPwdShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPwdShow.setVisibility(View.GONE);
                ivPwdHide.setVisibility(View.VISIBLE);
                Log.d(TAG, "onClick");
                // Setting the text again from the password member keeps the field in step with it
                // before the input type is switched to a visible password.
                etPassword.setText(password);
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        });

        ivPwdHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPwdHide.setVisibility(View.GONE);
                ivPwdShow.setVisibility(View.VISIBLE);
                // Masking is restored only when a password is present; with an empty password the
                // field keeps its visible input type.
                if (!TextUtils.isEmpty(password)) {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });

        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_account_forget","账号登录界面-点击忘记账号密码");
                // The helper receives the trimmed account name and a reference to this dialog.
                gotoHelper(etAccount.getText().toString().trim());
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_dl","账号登录界面-点击登录");
                login();
            }
        });

        layoutMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile entry opens with an empty number; this dialog is dismissed first.
                dismiss();
                Report.report("click_account_moblie","账号登录界面-点击手机登录");
                gotoMobile("");
            }
        });

        layoutRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_account_register","账号登录界面-点击一键注册");
                register();
            }
        });

        ivSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report.report("click_account_showspinner","账号登录界面-点击显示下拉框");
                ivSpinner.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "account_hide")));
                showAccountPopup();
            }
        });

        etAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true on the Next action keeps focus when the account is empty or
                // malformed; false lets the default focus move happen.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (TextUtils.isEmpty(v.getText().toString().trim())) {
                        CommonUtil.showMessage(context, "账号不能为空");
                        return true;
                    } else if (!CommonUtil.isUserNameCorrect(v.getText().toString().trim())) {
                        CommonUtil.showMessage(context, "账号格式不正确");
                        return true;
                    }
                }
                return false;
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done validates the password and then logs in the same way the button does. After
                // a login start it still returns false, so the default Done handling runs too.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(v.getText().toString().trim())) {
                        CommonUtil.showMessage(context, "密码不能为空");
                        return true;
                    } else if (!CommonUtil.isPasswordCorrect(v.getText().toString().trim())) {
                        CommonUtil.showMessage(context, "密码格式不正确");
                        return true;
                    }
                    Report.report("click_dl","账号登录界面-点击登录");
                    login();
                }
                return false;
            }
        });

        ivAutoYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAutoNo.setVisibility(View.VISIBLE);
                ivAutoYes.setVisibility(View.GONE);
                Report.report("click_account_offauto","账号登录界面-点击取消自动登录");
                // The choice is persisted at once, not when the login finishes.
                SPConfigUtil.setAutoLogin(context,false);
            }
        });
        ivAutoNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivAutoNo.setVisibility(View.GONE);
                ivAutoYes.setVisibility(View.VISIBLE);
                Report.report("click_account_onauto","账号登录界面-点击打开自动登录");
                SPConfigUtil.setAutoLogin(context,true);
            }
        });
    }

    private void gotoHelper(String accountName) {
        AutoHelperDialog helper = new AutoHelperDialog(context);
        helper.setAccountName(accountName);
        helper.setDialog(this);
        helper.show();
    }

    /**
     * The mobile dialog shares this dialog's callback, so its outcome reaches the same caller.
     */
    private void gotoMobile(String phoneNumber) {
        MobileLoginDialog mobile = new MobileLoginDialog(context);
        mobile.setCallback(mCallback);
        mobile.setPhoneNumber(phoneNumber);
        mobile.show();
    }

    @Override
    protected void loadLayout() {
        setContentView("dialog_login_account");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerModifyPasswordReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unRegisterModifyPasswordReceiver();
    }

    private void registerModifyPasswordReceiver() {

        // The null check prevents a second registration when onStart runs again without a matching
        // onStop.
        if (modifyPasswordReceiver == null) {
            modifyPasswordReceiver = new ModifyPasswordReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Constant.MODIFY_PASSWORD_RECEIVER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later it is registered not exported, so broadcasts from other
                // apps are not delivered.
                getContext().registerReceiver(modifyPasswordReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(modifyPasswordReceiver, intentFilter);
            }
        }
    }

    private void unRegisterModifyPasswordReceiver() {
        if (null != modifyPasswordReceiver) {
            getContext().unregisterReceiver(modifyPasswordReceiver);
            // Reset to null so the next onStart registers a new receiver.
            modifyPasswordReceiver = null;
        }
    }

    class ModifyPasswordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the password-change action is handled; a null intent or any other action is
            // ignored.
            if (null == intent || !intent.getAction().equals(Constant.MODIFY_PASSWORD_RECEIVER)) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String modifyUserName = bundle.getString("userName");
                String modifyPassword = bundle.getString("password");
                String curUserName = etAccount.getText().toString().trim();
                // The field changes only when the changed account is the one shown, but both saved
                // lists are updated for any account.
                if (curUserName.equals(modifyUserName)) {//修改的密码是弹窗显示的用户名
                    etPassword.setText(modifyPassword);
                }
                CommonUtil.updateLoginAccount(modifyUserName, modifyPassword, Constant.LOGIN_FILE);
                CommonUtil.updateLoginAccount(modifyUserName, modifyPassword, Constant.LOGIN_HISTORY_FILE);

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure to the callback before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCallback != null) {//点击返回键，进行登录失败处理
            mCallback.onFailure();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void show() {
        // The dialog is not shown while a mobile or register dialog is recorded as showing, but
        // hasShownBeforeLogin is still set, so the password check applies to later logins.
        boolean mobileDialogHidden = !ShowingDialogs.getInstance().containsDialog(MobileLoginDialog.class.getSimpleName());
        boolean registerDialogHidden = !ShowingDialogs.getInstance().containsDialog(RegisterDialog.class.getSimpleName());
        if (mobileDialogHidden && registerDialogHidden) {
            super.show();
        }
        hasShownBeforeLogin = true;
    }
}
