/*
 * Shows an order summary and a fixed grid of pay options from PaySwitchAdapter, without a server
 * request. The arguments carry the GardaTroPayInfo and an optional rebate percentage.
 * SwitchItemClickListener reads payInfo, paying and rebate to start the chosen payment, and
 * SwitchCloseClickListener handles the close button.
 */
package com.gardatro.sdk.view.fragment.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.adapter.PaySwitchAdapter;
import com.gardatro.sdk.util.ResourceUtils;

public class GardaTroPaySwitchFragment extends Fragment{

    private ImageView closeButton;
    private TextView billText;
    private TextView sumMoneyText;
    private GridView channelGrid;

    GardaTroPayInfo payInfo;
    /**
     * Shared with SwitchItemClickListener, which sets it on the first tap and never clears it.
     */
    boolean paying = false;

    int rebate;

    private PaySwitchAdapter switchAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(ResourceUtils.getLayoutRes("ly_fragment_pay_switch_layout"), container, false);

        //获取数据
        Bundle bundle = getArguments();
        payInfo = (GardaTroPayInfo) bundle.getSerializable("info");

        // Defaults to -1 when the arguments have no "rebate"; only values above 0 change the
        // amount charged.
        rebate = bundle.getInt("rebate",-1);

        //关闭按钮
        closeButton = (ImageView) v.findViewById(ResourceUtils.getIdRes("ly_pay_close"));
        //充值账单文字
        billText = (TextView) v.findViewById(ResourceUtils.getIdRes("ly_pay_bill_text"));
        //额度
        sumMoneyText = (TextView) v.findViewById(ResourceUtils.getIdRes("ly_pay_sum_money"));
        //支付列表
        channelGrid = (GridView) v.findViewById(ResourceUtils.getIdRes("ly_pay_cp_list"));

        //关闭按钮
        closeButton.setOnClickListener(new SwitchCloseClickListener(this));

        //获取金额
        int amount = payInfo.getMoney();

        //设置充值账单的文字
        billText.setText(payInfo.getGoodsName() + " × " + payInfo.getCount());

        //显示金额
        sumMoneyText.setText("¥ " + amount / 100.0f);

        //支付列表适配
        switchAdapter = new PaySwitchAdapter(getActivity(),rebate);
        // The adapter receives the rebate, but the sum shown above is the full amount. The rebate
        // reaches payInfo only when an item is tapped.
        channelGrid.setAdapter(switchAdapter);


        channelGrid.setOnItemClickListener(new SwitchItemClickListener(this));

        return v;
    }
}
