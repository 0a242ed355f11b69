/*
 * Shows two fixed text rows through TextListAdapter and adds a rebate label to each one. A
 * positive rebate appears as a percentage, and any other value hides the label.
 */
package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatro.sdk.util.ResourceUtils;

import java.util.Arrays;

/**
 * The switch screen's two fixed rows, in the order SwitchItemClickListener reads them: 0 WeChat, 1 Alipay.
 */
public final class PaySwitchAdapter extends TextListAdapter {
    private int rebate;

    public PaySwitchAdapter(Context context, int rebate) {
        // The list from Arrays.asList has a fixed size, so the rows cannot change after
        // construction.
        super(context, Arrays.asList("微信支付", "支付宝"));
        this.rebate = rebate;
    }

    @Override
    String label(Object item) {
        return (String) item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        TextView rebateText = (TextView) row.findViewById(ResourceUtils.getIdRes("tv_rebate"));
        // A rebate of 5 shows "5%" on both rows, while 0 or the -1 of an absent setting hides the
        // label. The row layout must contain tv_rebate, or setText throws on a null view.
        if (rebate > 0) {
            rebateText.setText(rebate + "%");
            rebateText.setVisibility(View.VISIBLE);
        } else {
            rebateText.setVisibility(View.GONE);
        }
        return row;
    }
}
