/*
 * Forwards the state and payload that a channel's PayProcessor reports straight to
 * GardaTroPayActivity.finishWithResult, reaching the activity through the item listener's
 * fragment.
 */
package com.gardatro.sdk.view.fragment.pay;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

final class ChannelPayCallback implements IGardaTroListener {

    final ChannelItemClickListener itemListener;

    ChannelPayCallback(ChannelItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public final void callBack(int state, Object obj) {
        ((GardaTroPayActivity)itemListener.fragment.getActivity()).finishWithResult(state, obj);
    }
}
