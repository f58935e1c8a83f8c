package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.Account;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Messages, the input rules of the account screens, and the saved accounts.
 */
public class CommonUtil {

    /** Letters, digits and underscores, 4 to 20 of them; a phone number passes too. */
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    /** 6 to 20 visible ASCII characters, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,20}$");
    /** A mainland mobile number: 11 digits starting 13 to 19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** An SMS code: 4 to 6 digits. */
    private static final Pattern AUTH_CODE = Pattern.compile("^\\d{4,6}$");

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static boolean isUserNameCorrect(String userName) {
        return userName != null && USER_NAME.matcher(userName).matches();
    }

    public static boolean isPasswordCorrect(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isPhoneNum(Context context, String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Says what is wrong with the phone number, if anything.
     */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            showMessage(context, "手机号不能为空");
            return false;
        }
        if (!isPhoneNum(context, phone)) {
            showMessage(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Says what is wrong with the SMS code, if anything.
     */
    public static boolean checkAuthCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            showMessage(context, "验证码不能为空");
            return false;
        }
        if (!AUTH_CODE.matcher(code).matches()) {
            showMessage(context, "验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * The orientation of the current configuration: 1 portrait, 2 landscape.
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static void saveLoginAccount(Context context, String userName, String password, String file) {
        UserDB.save(file, new Account(userName, password, "account", ""));
    }

    public static void saveMobileLoginAccount(String userName, String password, String file, String type, String token) {
        UserDB.save(file, new Account(userName, password, type, token));
    }

    public static void updateLoginAccount(String userName, String password, String file) {
        UserDB.updatePassword(file, userName, password);
    }

    public static void deleteAccount(String userName, String file) {
        UserDB.delete(file, userName);
    }

    /**
     * The saved accounts of the list, the last one logged in first.
     */
    public static List<Account> getAllAccount(String file) {
        return UserDB.getAll(file);
    }

    /**
     * The account of the list that logged in last, or null.
     */
    public static Account getLastAccountFormGameid(String file) {
        List<Account> all = getAllAccount(file);
        return all.isEmpty() ? null : all.get(0);
    }
}
