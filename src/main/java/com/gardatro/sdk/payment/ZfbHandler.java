/*
 * Finishes an Alipay payment on the main looper: every message first dismisses the progress dialog
 * from GardaTroZFB.pay, then what 1 hands the Alipay result string to PayResultParser, which
 * reports to the listener, and what 2 shows the code URL as a QR image page. Message 0, sent by
 * ZfbOrderCallback before any payment work, only dismisses the dialog.
 */
package com.gardatro.sdk.payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gardatro.sdk.ApiUrls;
import com.gardatro.sdk.model.PayResultParser;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ZfbHandler extends Handler {

    private final GardaTroZFB owner;

    ZfbHandler(GardaTroZFB owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The check lets each later message pass, since the dialog is already dismissed by message
        // 0.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (1 == msg.what) {
            String result = (String) msg.obj;
            PayResultParser parser = new PayResultParser(result);
            parser.parseResult(owner.listener);
        } else if (2 == msg.what) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    StringBuilder stringBuilder = new StringBuilder("<html lang=\"zh-CN\">");
                    stringBuilder.append("<body>");
                    stringBuilder.append("<center>");
                    // The code URL is URL-encoded into the codeUrl query of ApiUrls.createQrUrl,
                    // so "a b&c" becomes codeUrl=a+b%26c and cannot split the query.
                    stringBuilder.append("<img width=\"200\" height=\"200\" src=\"").append(ApiUrls.createQrUrl + "?codeUrl=" + URLEncoder.encode(result, "utf-8")).append("\"/>");
                    stringBuilder.append("<h4>请使用支付宝扫码支付</h4>");
                    stringBuilder.append("</center>");
                    stringBuilder.append("</body>");
                    stringBuilder.append("</html>");

                    Intent intent = new Intent(owner.activity, ScancodeH5Activity.class);
                    intent.putExtra("title", "支付宝扫码支付");
                    intent.putExtra("payInfo", stringBuilder.toString());
                    // type 1 and request code 1000 match the QR page opened by NowPayHandler.
                    intent.putExtra("type", 1);
                    owner.activity.startActivityForResult(intent, 1000);
                } catch (UnsupportedEncodingException e) {
                    // Reported as an order error, like an empty code URL below.
                    if (owner.listener != null) {
                        owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
                    }
                }
            } else {
                if (owner.listener != null) {
                    owner.listener.callBack(-4, owner.activity.getString(ResourceUtils.getStringRes("ly_code_order_err")));
                }
            }
        }
    }
}
