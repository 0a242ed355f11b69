/*
 * Starts a payment when a channel cell in GardaTroPayFragment's grid is tapped. The tapped
 * PaymentInfo picks a PayProcessor class by name through reflection. That processor receives the
 * fragment's payInfo, a Bundle of channel options and a ChannelPayCallback, which later finishes
 * the activity with the processor's result. Any exception on the way finishes the activity with -4
 * instead.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gardatro.sdk.model.PaymentInfo;
import com.gardatro.sdk.pay.PayProcessor;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

import java.util.Locale;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    final GardaTroPayFragment fragment;

    ChannelItemClickListener(GardaTroPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The paying flag is set before the processor runs and nothing here clears it, so every
        // tap after the first is ignored while this fragment lives, even after a failure.
        if(!fragment.paying){
            fragment.paying = true;
            PaymentInfo info = (PaymentInfo) fragment.channelAdapter.getItem(position);
            //根据渠道名称初始化支付模块
            try {
                // payChannel "zfb" loads com.gardatro.sdk.payment.GardaTroZFB. Locale.US keeps the
                // upper-casing independent of the device locale. A missing class, failed
                // instantiation or wrong type ends up in the catch.
                Class payClass = Class.forName("com.gardatro.sdk.payment.GardaTro" + info.getPayChannel().toUpperCase(Locale.US));
                if (payClass != null) {
                    PayProcessor payProcessor = (PayProcessor) payClass.newInstance();
                    Bundle opt = new Bundle();
                    opt.putString("payChannel", info.getPayChannel());
                    opt.putString("orderType", "2");
                    // payChannelType carries the childChannel value that ChannelListCallback
                    // parsed for this channel from the server reply.
                    opt.putString("payChannelType", info.getChildChannel());
                    payProcessor.pay(fragment.getActivity(), fragment.payInfo, opt, new ChannelPayCallback(this));
                }
            } catch (Exception e){
                e.printStackTrace();
                // The toast and the finish message both start with the channel's display name, so
                // the user sees which channel failed.
                Toast.makeText(fragment.getActivity(),info.getName() + "支付异常", Toast.LENGTH_SHORT).show();
                ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, info.getName() + "支付异常");
            }
        }
    }
}
