/*
 * Lists cid strings through TextListAdapter, using each item as its own label. Any item that is
 * not a String throws ClassCastException when its row is drawn.
 */
package com.gardatro.sdk.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * One row per cid.
 */
public final class CidListAdapter extends TextListAdapter {

    public CidListAdapter(Context context, ArrayList<String> cids) {
        super(context, cids);
    }

    @Override
    String label(Object item) {
        return (String) item;
    }
}
