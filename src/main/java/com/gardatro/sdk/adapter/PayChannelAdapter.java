package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatro.sdk.model.PaymentInfo;
import com.gardatro.sdk.model.ViewHolder;
import com.gardatro.sdk.util.ResourceUtils;

import java.util.List;

/**
 * One row per pay channel, its name shown.
 */
public final class PayChannelAdapter extends BaseAdapter {
    private Context context;
    private List channels;

    public PayChannelAdapter(Context context, List channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, ResourceUtils.getLayoutRes("ly_item_text"));
        PaymentInfo info = (PaymentInfo) channels.get(position);
        ((TextView) holder.findView(ResourceUtils.getIdRes("tv_name"))).setText(info.getName());
        return holder.getItemView();
    }
}
