/*
 * Serializable set of account input rules: username and password pattern strings plus minimum and
 * maximum lengths for each, defaulting to 6 and 20. The class only stores these values through
 * getters and setters and applies no range checks, so a setter can make the minimum exceed the
 * maximum.
 */
package com.gardatro.sdk.model;

import java.io.Serializable;

public final class UserLimit implements Serializable {
    /**
     * Both patterns stay null until set; there is no default pattern.
     */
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

    public void setUsernamePattern(String usernamePattern) {
        this.usernamePattern = usernamePattern;
    }

    public void setPasswordPattern(String passwordPattern) {
        this.passwordPattern = passwordPattern;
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
     * Stored exactly as given; callers must keep each minimum at or below its maximum.
     */
    public void setMinUsernameLength(int minUsernameLength) {
        this.minUsernameLength = minUsernameLength;
    }

    public void setMaxUsernameLength(int maxUsernameLength) {
        this.maxUsernameLength = maxUsernameLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        this.minPasswordLength = minPasswordLength;
    }

    public void setMaxPasswordLength(int maxPasswordLength) {
        this.maxPasswordLength = maxPasswordLength;
    }
}
