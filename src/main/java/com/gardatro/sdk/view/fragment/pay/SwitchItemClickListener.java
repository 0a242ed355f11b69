/*
 * Starts payment for a tap on GardaTroPaySwitchFragment's fixed option grid. The position picks
 * one of two processor classes, each with its own channel options, and loads it by reflection. The
 * processor gets the fragment's payInfo and a SwitchPayCallback, which finishes the activity with
 * its result. Any exception finishes the activity with -4.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gardatro.sdk.pay.PayProcessor;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

final class SwitchItemClickListener implements AdapterView.OnItemClickListener {
    final GardaTroPaySwitchFragment fragment;

    SwitchItemClickListener(GardaTroPaySwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guarded like the channel list: the first tap sets paying and nothing clears it, so later
        // taps are ignored.
        if(!fragment.paying){
            fragment.paying = true;
            // The rebate rescales the shared payInfo in place with integer division. Money 1000
            // with rebate 80 gives 800, and 999 with 80 gives 79920 / 100 = 799. Since paying
            // blocks later taps, the scaling happens at most once per fragment.
            if(fragment.rebate > 0){
                //金额 X 返利比例 / 100
                int newAmount = fragment.payInfo.getMoney() * fragment.rebate / 100;
                //重新设置金额
                fragment.payInfo.setMoney(newAmount);
            }
            try{
                String className = null;
                Bundle opt = new Bundle();
                switch (position){
                    case 0:
                        className = "com.gardatro.sdk.payment.GardaTroNOWPAY";
                        //添加个人差异化支付参数
                        opt.putString("payChannel", "nowPay");
                        opt.putString("orderType", "2");
                        opt.putString("payChannelType", "weixin");
                        break;
                    case 1:
                        className = "com.gardatro.sdk.payment.GardaTroZFB";
                        opt.putString("payChannel", "zfb");
                        opt.putString("orderType", "2");
                        opt.putString("payChannelType", "zfb");
                        break;
                }
                // Positions other than 0 and 1 leave className null, so nothing is loaded and the
                // activity is not finished.
                if (!TextUtils.isEmpty(className)) {
                    Class payClass = Class.forName(className);
                    if(payClass != null){
                        PayProcessor payProcessor = (PayProcessor)payClass.newInstance();
                        payProcessor.pay(fragment.getActivity(), fragment.payInfo, opt, new SwitchPayCallback(this));
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(), "支付异常", Toast.LENGTH_SHORT).show();
                ((GardaTroPayActivity)fragment.getActivity()).finishWithResult(-4, "支付异常");
            }
        }
    }
}
