/*
 * Serializable record of the logged-in account, filled from a server JSON response and wiped on
 * logout. updateFromResponse copies account fields only when the response status is OK and carries
 * a non-empty uid; otherwise, when asked, it logs out. logout blanks the identity fields and
 * clears the static SdkState.loggedIn flag, keeping the two in step. The record also carries game
 * role fields, a balance, a trial marker and a UserLimit with username and password length rules.
 */
package com.gardatro.sdk.model;

import android.text.TextUtils;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.JsonResponse;
import com.gardatro.sdk.util.CommonUtils;

import java.io.Serializable;
import java.util.Locale;

public final class UserInfo implements Serializable {
    /**
     * "0" is both the starting value and the value logout puts back.
     */
    private String identify = "0";

    /**
     * 实名验证开关
     */
    private boolean identifyOn = false;

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 登录名
     */
    private String userName;

    /**
     * 手机
     */
    private String mobile;

    private int flag;

    /**
     * 用户验证token
     */
    private String token;

    private String password;

    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 游戏中的用户ID
     */
    private String roleGameUid;
    /**
     * 游戏中的用户名
     */
    private String roleGameName;
    /**
     * 游戏中的用户等级
     */
    private String roleGameLevel;

    private String vToken;

    private int balance = 0;

    /**
     * 是否试玩
     */
    private int trial = 0;

    /**
     * 用户名密码字长设置
     */
    private UserLimit userLimit = new UserLimit();

    public void setVToken(String vToken) {
        this.vToken = vToken;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * uid, uname and mobile are always overwritten on success, while flag, token and identify
     * change only when the response has non-empty values, so older values survive a response that
     * omits them.
     */
    public void updateFromResponse(JsonResponse jsonResponse, boolean logoutOnFail) {
        if (jsonResponse.getStatus().isOK() && !CommonUtils.isEmpty(jsonResponse.getString("uid"))) {
            uid = jsonResponse.getString("uid");
            userName = jsonResponse.getString("uname");
            mobile = jsonResponse.getString("mobile");
            // flag is parsed without a guard, so a non-numeric value throws NumberFormatException
            // out of this method.
            if (!CommonUtils.isEmpty(jsonResponse.getString("flag"))) {
                flag = Integer.parseInt(jsonResponse.getString("flag"));
            }
            if (!CommonUtils.isEmpty(jsonResponse.getString("token"))) {
                token = jsonResponse.getString("token");
            }
            identifyOn = jsonResponse.getBoolean("identifyOn");
            String newIdentify = jsonResponse.getString("identify");
            if (!TextUtils.isEmpty(newIdentify)) {
                identify = newIdentify;
            }
            // A missing or non-numeric balance becomes 0 instead of stopping the update.
            try {
                balance = Integer.parseInt(jsonResponse.getString("balance"));
            } catch (Exception e) {
                balance = 0;
            }
            // is_trial defaults to "0" when absent, but a non-numeric value throws
            // NumberFormatException here.
            trial = Integer.parseInt(jsonResponse.getString("is_trial", "0"));
            updateTime = CommonUtils.getTimestamp();
            // Role uid and name are cleared on each successful update; roleGameLevel is left as it
            // was.
            roleGameUid = "";
            roleGameName = "";
        } else if (logoutOnFail) {
            logout();
        }
    }

    public boolean hasMobile() {
        return !CommonUtils.isEmpty(mobile);
    }

    /**
     * Lowercases with the English locale, so "LY123" and "ly123" both match; userName must be
     * non-null.
     */
    public boolean isLyAccount() {
        return userName.toLowerCase(Locale.ENGLISH).startsWith("ly");
    }

    public UserLimit getUserLimit() {
        return userLimit;
    }

    public String getVToken() {
        return vToken;
    }

    public void clearTrial() {
        trial = 0;
    }

    public int getFlag() {
        return flag;
    }

    public void clearFlag() {
        flag = 0;
    }

    public String getIdentify() {
        return identify;
    }

    public boolean isIdentifyOn() {
        return identifyOn;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Leaves identifyOn, balance, updateTime, password, vToken, roleGameLevel and userLimit
     * untouched.
     */
    public void logout() {
        uid = "";
        userName = "";
        mobile = "";
        token = "";
        roleGameUid = "";
        roleGameName = "";
        trial = 0;
        flag = 0;
        identify = "0";
        SdkState.loggedIn = false;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return (new StringBuilder("GardaTroUser [identify=")).append(identify).append(", identifyOn=").append
                (identifyOn).append(", uid=").append(uid).append(", userName=").append(userName).append
                (", mobile=").append(mobile).append(", flag=").append(flag).append(", token=").append(token).append
                (", password=").append(password).append(", updateTime=").append(updateTime).append
                (", roleGameUid=").append(roleGameUid).append(", roleGameName=").append(roleGameName).append
                (", roleGameLevel=").append(roleGameLevel).append(", vToken=").append(vToken).append
                (", blance=").append(balance).append(", isTrial=").append(trial).append(", userLimit=")
                .append(userLimit).append("]").toString();
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
