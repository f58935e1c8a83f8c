/*
 * Holds a login or register answer: a text code and msg, and a nested Data for the account. Data
 * keeps identity and token fields as text and the registration, real-name, mobile and age values
 * as ints. Unset ints read 0 and unset objects read null, so a check of a flag cannot tell a 0
 * from an absent one.
 */
package com.cs.csgamesdk.http.response;

/**
 * The answer of user/login and user/register.
 */
public class LoginResponse {

    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The account part of the answer.
     */
    public static class Data {
        private String user_id;
        private String username;
        /**
         * The answer can carry a password next to the token, and either may be null when absent.
         */
        private String password;
        private String access_token;
        private String reg_time;
        private String reg_type;
        private String referer;
        /**
         * These three flags and age are ints, 0 by default, so a missing value and a 0 read the
         * same.
         */
        private int is_register;
        private int is_real_name;
        private int is_bind_mobile;
        /**
         * An int, 0 when not given.
         */
        private int age;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getReg_type() {
            return reg_type;
        }

        public void setReg_type(String reg_type) {
            this.reg_type = reg_type;
        }

        public String getReferer() {
            return referer;
        }

        public void setReferer(String referer) {
            this.referer = referer;
        }

        public int getIs_register() {
            return is_register;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }

        public int getIs_real_name() {
            return is_real_name;
        }

        public void setIs_real_name(int is_real_name) {
            this.is_real_name = is_real_name;
        }

        public int getIs_bind_mobile() {
            return is_bind_mobile;
        }

        public void setIs_bind_mobile(int is_bind_mobile) {
            this.is_bind_mobile = is_bind_mobile;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }
    }
}
