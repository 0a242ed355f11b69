package com.gardatro.sdk.model;

import java.io.Serializable;

/**
 * Length limits default to 6–20 for both username and password, and the patterns start out null.
 */
public final class UserLimit implements Serializable {
    private String usernamePattern;
    private String passwordPattern;
    /**
     * 用户名
     */
    private int minUsernameLength = 6;
    private int maxUsernameLength = 20;

    /**
     * 密码
     */
    private int minPasswordLength = 6;
    private int maxPasswordLength = 20;

    public void setUsernamePattern(String s) {
        usernamePattern = s;
    }

    public void setPasswordPattern(String s) {
        passwordPattern = s;
    }

    public String getUsernamePattern() {
        return usernamePattern;
    }

    public String getPasswordPattern() {
        return passwordPattern;
    }

    public int getMinUsernameLength() {
        return minUsernameLength;
    }

    public int getMaxUsernameLength() {
        return maxUsernameLength;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public int getMaxPasswordLength() {
        return maxPasswordLength;
    }

    /**
     * Setters do not check that min <= max or that values are positive; callers must keep the
     * limits consistent.
     */
    public void setMinUsernameLength(int i) {
        minUsernameLength = i;
    }

    public void setMaxUsernameLength(int i) {
        maxUsernameLength = i;
    }

    public void setMinPasswordLength(int i) {
        minPasswordLength = i;
    }

    public void setMaxPasswordLength(int i) {
        maxPasswordLength = i;
    }
}
