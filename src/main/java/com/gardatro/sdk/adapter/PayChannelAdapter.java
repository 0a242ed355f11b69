/*
 * Shows pay channels through TextListAdapter and labels each row with its PaymentInfo name. The
 * raw list must hold only PaymentInfo objects, or drawing a row throws ClassCastException.
 */
package com.gardatro.sdk.adapter;

import android.content.Context;

import com.gardatro.sdk.model.PaymentInfo;

import java.util.List;

/**
 * One row per pay channel, its name shown.
 */
public final class PayChannelAdapter extends TextListAdapter {

    public PayChannelAdapter(Context context, List channels) {
        super(context, channels);
    }

    @Override
    String label(Object item) {
        return ((PaymentInfo) item).getName();
    }
}
