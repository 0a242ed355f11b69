/*
 * Holds one purchase order as a plain mutable bean. Each setter stores its argument as given, so a
 * null, zero or negative value passes through unchecked. The class is Serializable, which lets
 * GardaTroSdk.pay put it into an Intent as the "info" extra for the pay Activity.
 */
package com.gardatro.gamesdk.model;

import java.io.Serializable;

/**
 * What the game pays for; money is in cents.
 */
public class GardaTroPayInfo implements Serializable {
    /**
     * An int of cents tops out at 2147483647, which is 21474836.47 in whole units; larger amounts
     * overflow before they reach this field.
     */
    private int money;
    private int count;
    private String goodsName;
    private String goodsId;
    /**
     * Set by the game; nothing here checks that it is unique or non-empty.
     */
    private String orderId;
    private String callbackInfo;
    private String callbackUrl;
    private String returnUrl;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
