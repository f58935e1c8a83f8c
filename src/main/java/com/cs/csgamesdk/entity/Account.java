/*
 * Holds the four values of one saved account; fields are set only by the constructor and have no
 * setters.
 */
package com.cs.csgamesdk.entity;

/**
 * A saved account: one row of UserDB.
 */
public class Account {

    private String userName;
    private String password;
    private String type;
    private String token;

    /**
     * The arguments must come in the same order UserDB.query reads its columns.
     */
    public Account(String userName, String password, String type, String token) {
        this.userName = userName;
        this.password = password;
        this.type = type;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
