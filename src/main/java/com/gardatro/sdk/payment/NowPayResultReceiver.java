/*
 * Maps the bramelio plugin's transaction result to a listener code and text: only respCode "00"
 * gives 4, and every other code, cancel included, keeps -4 and is told apart only by the message.
 */
package com.gardatro.sdk.payment;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

final class NowPayResultReceiver implements ReceivePayResult {

    private final GardaTroNOWPAY owner;

    NowPayResultReceiver(GardaTroNOWPAY owner) {
        this.owner = owner;
    }

    @Override
    public final void onBramelioTransResult(ResponseParams params) {
        String respCode = params.respCode;
        String errorCode = params.errorCode;
        String respMsg = params.respMsg;
        StringBuilder res = new StringBuilder();
        int result = -4;
        if (respCode.equals("00")) {
            res.append("交易状态:成功");
            result = 4;
        } else if (respCode.equals("02")) {
            res.append("交易状态:取消");
        } else if (respCode.equals("01")) {
            // For respCode "01", errorCode "E1" and respMsg "m" the text is "交易状态:失败\n错误码:E1原因:m".
            res.append("交易状态:失败").append("\n").append("错误码:").append(errorCode)
                    .append("原因:" + respMsg);
        } else if (respCode.equals("03")) {
            res.append("交易状态:未知").append("\n").append(
                    "原因:" + respMsg);
        } else {
            // Unknown codes echo the raw respCode and respMsg.
            res.append("respCode=").append(respCode).append("\n").append("respMsg=").append(respMsg);
        }
        // With a null listener the result is dropped.
        if (owner.listener != null) {
            owner.listener.callBack(result, res.toString());
        }
    }
}
