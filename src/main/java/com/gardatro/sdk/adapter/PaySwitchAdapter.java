package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatro.sdk.model.ViewHolder;
import com.gardatro.sdk.util.ResourceUtils;

/**
 * The switch screen's two fixed rows, in the order SwitchItemClickListener reads them: 0 WeChat, 1 Alipay.
 */
public final class PaySwitchAdapter extends BaseAdapter {
    private static final String[] NAMES = {"微信支付", "支付宝"};
    private Context context;
    private int rebate;

    public PaySwitchAdapter(Context context, int rebate) {
        this.context = context;
        this.rebate = rebate;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, ResourceUtils.getLayoutRes("ly_item_text"));
        ((TextView) holder.findView(ResourceUtils.getIdRes("tv_name"))).setText(NAMES[position]);
        TextView rebateText = (TextView) holder.findView(ResourceUtils.getIdRes("tv_rebate"));
        if (rebate > 0) {
            rebateText.setText(rebate + "%");
            rebateText.setVisibility(View.VISIBLE);
        } else {
            rebateText.setVisibility(View.GONE);
        }
        return holder.getItemView();
    }
}
