package com.gardatro.sdk.view.fragment.pay;

import android.view.View;

final class SwitchCloseClickListener implements View.OnClickListener {
    final GardaTroPaySwitchFragment fragment;

    SwitchCloseClickListener(GardaTroPaySwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Uses plain Activity back handling, so no cast to GardaTroPayActivity is needed.
        fragment.getActivity().onBackPressed();
    }
}
