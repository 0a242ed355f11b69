/*
 * Receives the outcome from the processor started by SwitchItemClickListener. It reaches
 * GardaTroPayActivity through that listener's fragment, so the fragment must be hosted by that
 * activity for the cast to hold.
 */
package com.gardatro.sdk.view.fragment.pay;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

/**
 * Passes the processor's final state and payload unchanged to GardaTroPayActivity's result.
 */
final class SwitchPayCallback implements IGardaTroListener{
    final SwitchItemClickListener itemListener;

    SwitchPayCallback(SwitchItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public final void callBack(int state, Object obj) {
        ((GardaTroPayActivity)itemListener.fragment.getActivity()).finishWithResult(state, obj);
    }
}
