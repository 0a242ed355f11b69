package com.gardatro.sdk.view.fragment.pay;

import android.view.View;

/**
 * Close button on the channel list; defers to GardaTroPayActivity's back handling.
 */
final class BackClickListener implements View.OnClickListener {

    final GardaTroPayFragment fragment;
    BackClickListener(GardaTroPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
