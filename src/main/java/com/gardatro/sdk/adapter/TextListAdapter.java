/*
 * Base class for single-text lists; subclasses only supply label. getView inflates or reuses an
 * ly_item_text row through ViewHolder and writes the label into its tv_name view. The adapter
 * keeps the caller's list object itself, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.gardatro.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatro.sdk.model.ViewHolder;
import com.gardatro.sdk.util.ResourceUtils;

import java.util.List;

/**
 * One row per item, showing the item's label.
 */
abstract class TextListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    TextListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Called for every row that is drawn, with the raw item; subclasses cast it to the type they
     * expect.
     */
    abstract String label(Object item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes whenever the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, ResourceUtils.getLayoutRes("ly_item_text"));
        ((TextView) holder.findView(ResourceUtils.getIdRes("tv_name"))).setText(label(items.get(position)));
        return holder.getItemView();
    }
}
