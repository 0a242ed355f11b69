/*
 * Acts on the result codes that ChannelListCallback posts for GardaTroPayFragment, running on the
 * main looper. Code 1 fills the channel grid. Codes 0, 2, 3 and 4 show a toast and finish
 * GardaTroPayActivity with -4. Codes 2 and 3 then open a real-name or phone dialog on the SDK's
 * host context. Any other code only dismisses the dialog.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.adapter.PayChannelAdapter;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

import java.util.List;

final class PayMessageHandler extends Handler {

    final GardaTroPayFragment fragment;
    PayMessageHandler(GardaTroPayFragment fragment, Looper mainLooper) {
        super(mainLooper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // The dialog is dismissed before any branch, so it closes whatever the outcome.
        if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
            fragment.loadingDialog.dismiss();
        int what = msg.what;
        if(0 == what){
            //支付渠道获取失败
            Toast.makeText(fragment.getActivity(), "支付列表获取失败,请稍后重试", Toast.LENGTH_SHORT).show();
            ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, "支付列表获取失败");
        }else if(1 == what){
            //显示支付渠道列表
            fragment.payChannels = (List) msg.obj;
            fragment.channelAdapter = new PayChannelAdapter(fragment.getActivity(), fragment.payChannels);
            // With zero or one channel the grid drops to a single column.
            if(fragment.payChannels.size() < 2)
                fragment.channelGrid.setNumColumns(1);
            fragment.channelGrid.setAdapter(fragment.channelAdapter);
            // The item listener is attached only here, after the adapter, so the channels become
            // tappable once the list has arrived.
            fragment.channelGrid.setOnItemClickListener(fragment.itemClickListener);
        }else if(2 == what){
            //渠道支付失败,未实名认证
            Toast.makeText(fragment.getActivity(), "请先实名认证", Toast.LENGTH_SHORT).show();
            ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, "未实名认证");
            //弹出实名认证
            DialogManager.getInstance().showRealNameAuthDialog(GardaTroSdk.getInstance().getHostContext());
        }else if(3 == what){
            //渠道支付失败,未绑定手机
            Toast.makeText(fragment.getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
            ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, "未绑定手机");
            //弹出手机绑定界面
            if(SdkState.sessionManager.isLyAccount()){
                DialogManager.getInstance().showBindPhoneDialog(GardaTroSdk.getInstance().getHostContext());
            }else{
                DialogManager.getInstance().showBindPhoneFinishDialog(GardaTroSdk.getInstance().getHostContext());
            }
        }else if(4 == what){
            String text = (String) msg.obj;
            // Code 4 sent without text (payable "0" with certification other than "1") shows and
            // returns this default text.
            if(TextUtils.isEmpty(text))
                text = "暂不能支付";
            Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
            ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, text);
        }
    }
}
