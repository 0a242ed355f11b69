package com.gardatro.sdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

/**
 * Runs on the main looper. what 1 hands the post string to the bramelio plugin (a missing one is an
 * order error, like a missing tn). what 2 builds an
 * HTML page that uses tn as the image source for WeChat scan payment. Any other value is ignored,
 * including the 0 that NowPayOrderCallback sends first.
 */
final class NowPayHandler extends Handler {

    private final GardaTroNOWPAY owner;

    NowPayHandler(GardaTroNOWPAY owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (1 == msg.what) {
            String postStr = GardaTroNOWPAY.getPostStr((Bundle) msg.obj);
            if (!TextUtils.isEmpty(postStr)) {
                owner.bramelioPlugin.setCallResultReceiver(owner.payResultReceiver).pay(postStr);
            } else if (owner.listener != null) {
                owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
            }

        } else if (2 == msg.what) {
            String tn = GardaTroNOWPAY.getTn((Bundle) msg.obj);
            if (!TextUtils.isEmpty(tn)) {
                StringBuilder stringBuilder = new StringBuilder("<html lang=\"zh-CN\">");
                stringBuilder.append("<body>");
                stringBuilder.append("<center>");
                stringBuilder.append("<img width=\"200\" height=\"200\" src=\"").append(tn.replace(" ", "+")).append("\"/>");
                stringBuilder.append("<h4>请使用微信扫码支付</h4>");
                stringBuilder.append("</center>");
                stringBuilder.append("</body>");

                Intent intent = new Intent(owner.activity, ScancodeH5Activity.class);
                intent.putExtra("title", "微信扫码支付");
                intent.putExtra("payInfo", stringBuilder.toString());
                intent.putExtra("type", 1);
                // Request code 1000 is the same one ZfbHandler uses for its QR page.
                owner.activity.startActivityForResult(intent, 1000);
            } else {
                if (owner.listener != null) {
                    owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
                }
            }
        }
    }
}
