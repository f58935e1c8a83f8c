/*
 * Immutable login result: user name, token and age, set once in the constructor and exposed
 * through getters. Age is a plain int with no range check.
 */
package com.ralleren.master.entity.user;

/**
 * The account that just logged in.
 */
public class MasterGotUserInfo {

    private final String userName;
    private final String token;
    private final int age;

    public MasterGotUserInfo(String userName, String token, int age) {
        this.userName = userName;
        this.token = token;
        this.age = age;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }
}
