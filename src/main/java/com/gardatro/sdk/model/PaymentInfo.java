/*
 * Plain holder for one payment option: a display name, pay channel, sub-channel, on/off status and
 * rebate, with a bracketed toString for logging. Status and rebate have no getters here, and
 * rebate has no setter, so it keeps its default of 0.
 */
package com.gardatro.sdk.model;

public final class PaymentInfo {
    private String name;

    private String payChannel;

    private String childChannel;

    private boolean status;

    private int rebate;

    public final String getChildChannel() {
        return childChannel;
    }

    public final String getPayChannel() {
        return payChannel;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("GardaTroPayment [name=")).append(name).append(", payChannel=").append(payChannel).append(", childChannel=").append(childChannel).append(", status=").append(status).append(", rebate=").append(rebate).append("]").toString();
    }

    public final void setChildChannel(String childChannel) {
        this.childChannel = childChannel;
    }

    public final void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
