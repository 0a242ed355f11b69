/*
 * Click handler for the H5 activity's close button. It reports RESULT_OK with an empty Intent to
 * the caller and finishes, the same outcome as that activity's back key.
 */
package com.gardatro.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ScancodeH5Activity activity;
    CloseClickListener(ScancodeH5Activity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
