/*
 * Parses the pay-init reply requested by GardaTroPayFragment and turns it into one message for the
 * fragment's messageHandler. A failed status, a missing payChannels array or a JSON error sends 0.
 * Certification "0" sends 3 or 2, and payable "0" sends 4. Otherwise the enabled channels go out
 * as a list with code 1. PayMessageHandler then dismisses the loading dialog and acts on that code
 * on the main thread.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Message;
import android.text.TextUtils;

import com.gardatro.sdk.EventCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.JsonResponse;
import com.gardatro.sdk.model.ErrorHttpResponse;
import com.gardatro.sdk.model.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChannelListCallback extends EventCallback {

    final GardaTroPayFragment fragment;

    ChannelListCallback(GardaTroPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(ErrorHttpResponse result) {
        JsonResponse resParser = new JsonResponse().parseResponse(result.getBodyAsString());
        //解析出代码和消息
        if(resParser.getStatus().isOK()){
            String cert = resParser.getString("certification");
            // The certification and payable checks run only when certification is non-empty; an
            // empty or absent value goes straight to the channel list.
            if(!TextUtils.isEmpty(cert)) {
                // Certification "0" stops here with code 3 or 2, chosen by isLyAccount.
                if ("0".equals(cert)) {
                    if (SdkState.sessionManager.isLyAccount())
                        fragment.messageHandler.sendEmptyMessage(3);
                    else
                        fragment.messageHandler.sendEmptyMessage(2);
                    return;
                }
                String payable = resParser.getString("payable");
                // Payable "0" blocks payment. The text is set only when certification is "1";
                // otherwise obj stays null and PayMessageHandler shows its default text.
                if (!TextUtils.isEmpty(payable) && "0".equals(payable)) {
                    Message message = Message.obtain();
                    message.what = 4;
                    if ("1".equals(cert))
                        message.obj = "未成年不能支付";
                    fragment.messageHandler.sendMessage(message);
                    return;
                }
            }
            JSONArray array = resParser.getArray("payChannels");
            if (array != null) {
                int arrayLength = array.length();
                try {
                    List channels = new ArrayList<PaymentInfo>();
                    // Channels whose status is false are dropped, so entries with statuses true,
                    // false, true give a two-item list in server order. getBoolean and getString
                    // throw when a key is missing or has the wrong type, which discards the whole
                    // list and sends 0.
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject currentJson = array.getJSONObject(i);
                        boolean status = currentJson.getBoolean("status");
                        if (status) {
                            PaymentInfo paymentInfo = new PaymentInfo();
                            paymentInfo.setName(currentJson.getString("name"));
                            paymentInfo.setPayChannel(currentJson.getString("payChannel"));
                            paymentInfo.setChildChannel(currentJson.getString("childChannel"));
                            paymentInfo.setStatus(status);
                            channels.add(paymentInfo);
                        }
                    }
                    Message msg = Message.obtain();
                    msg.obj = channels;
                    msg.what = 1;
                    fragment.messageHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.messageHandler.sendEmptyMessage(0);
                }
            } else
                fragment.messageHandler.sendEmptyMessage(0);
        }else
            fragment.messageHandler.sendEmptyMessage(0);
    }
}
