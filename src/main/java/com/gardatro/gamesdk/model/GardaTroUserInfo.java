/*
 * Plain mutable bean for one account's uid, user name and token. Each setter stores its value as
 * given, null included, and nothing ties the three fields together.
 */
package com.gardatro.gamesdk.model;

/**
 * The account handed to the game with code 2.
 */
public class GardaTroUserInfo {
    private String uid;
    private String userName;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
