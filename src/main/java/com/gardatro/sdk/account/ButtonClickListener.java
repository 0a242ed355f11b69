/*
 * Opens the SDK's main activity when the float menu is tapped, but only while logged in and while
 * BaseDialog.dialogCount is zero; otherwise the tap does nothing.
 */
package com.gardatro.sdk.account;

import android.content.Intent;
import android.view.View;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.widget.dialog.BaseDialog;

final class ButtonClickListener implements View.OnClickListener {
    final FloatMenu host;

    ButtonClickListener(FloatMenu menu) {
        host = menu;
    }

    @Override
    public final void onClick(View view) {
        if (SdkState.loggedIn) {
            if (BaseDialog.dialogCount != 0) {
                return;
            }
            Intent intent = new Intent(host.context, GardaTroMainActivity.class);
            // NEW_TASK lets startActivity work when host.context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            host.context.startActivity(intent);
        }
    }
}
