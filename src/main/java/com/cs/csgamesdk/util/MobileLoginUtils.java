package com.cs.csgamesdk.util;

import com.cs.csgamesdk.db.UserDB;
import com.cs.csgamesdk.entity.Account;

/**
 * The login token saved for a phone number after a phone login.
 */
public class MobileLoginUtils {

    public static String getMobileLoginToken(String phone) {
        Account account = UserDB.getAccount(Constant.MOBILE_LOGIN_FILE, phone);
        return account == null || account.getToken() == null ? "" : account.getToken();
    }
}
