package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatro.sdk.model.ViewHolder;
import com.gardatro.sdk.util.ResourceUtils;

import java.util.ArrayList;

/**
 * One row per cid.
 */
public final class CidListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> cids;

    public CidListAdapter(Context context, ArrayList<String> cids) {
        this.context = context;
        this.cids = cids;
    }

    @Override
    public int getCount() {
        return cids.size();
    }

    @Override
    public Object getItem(int position) {
        return cids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, ResourceUtils.getLayoutRes("ly_item_text"));
        ((TextView) holder.findView(ResourceUtils.getIdRes("tv_name"))).setText(cids.get(position));
        return holder.getItemView();
    }
}
