/*
 * Receives the order query result. It wraps the SdkResult as a serializable "result" extra, the
 * same key GardaTroPayActivity reads for request 1001, and finishes the H5 activity with
 * RESULT_OK.
 */
package com.gardatro.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;

final class ScancodeResultCallback extends ResultCallback {
    final ScancodeH5Activity activity;
    ScancodeResultCallback(ScancodeH5Activity activity){
        this.activity = activity;
    }
    @Override
    public final void onResult(SdkResult result, Bundle savedState) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
