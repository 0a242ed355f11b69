/*
 * Reuses list item views. get inflates a new layout when the adapter passes no view, stores the
 * holder as that view's tag, and on reuse returns the tag instead. findView caches child lookups
 * by id in a SparseArray, so repeat lookups of a found id skip findViewById.
 */
package com.gardatro.sdk.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewHolder {
    private View itemView;
    private SparseArray views;

    private ViewHolder(Context context, ViewGroup viewGroup, int layoutId) {
        views = new SparseArray();
        // Inflating with attachToRoot false gives the item its parent's layout params without
        // adding it to the parent.
        itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        itemView.setTag(this);
    }

    /**
     * A non-null view must have been built by this class, because its tag is cast to ViewHolder;
     * layoutId is ignored for a reused view.
     */
    public static ViewHolder get(Context context, View view, ViewGroup viewGroup, int layoutId) {
        if (view == null) {
            return new ViewHolder(context, viewGroup, layoutId);
        }
        return (ViewHolder) view.getTag();
    }

    public final View getItemView() {
        return itemView;
    }

    public final View findView(int id) {
        View view = (View) views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
