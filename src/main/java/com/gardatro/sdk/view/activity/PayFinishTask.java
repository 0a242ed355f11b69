/*
 * Runs the final step of a payment on the UI thread. When logged in, with code 4 and a session
 * flag other than 1, it shows a dialog on the host context: the bind-phone dialog when isLyAccount
 * is true, otherwise the bind-phone-finish dialog. In every case it then passes the code and data
 * to the SDK listener and finishes the pay activity.
 */
package com.gardatro.sdk.view.activity;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;

final class PayFinishTask implements Runnable {
    final int resultCode;
    final Object resultData;
    final GardaTroPayActivity activity;

    PayFinishTask(GardaTroPayActivity activity, int resultCode, Object resultData){
        this.activity = activity;
        this.resultCode = resultCode;
        this.resultData = resultData;
    }

    @Override
    public final void run() {
        if (SdkState.loggedIn) {
            if (resultCode == 4
                    && SdkState.sessionManager.getFlag() != 1) {
                if (SdkState.sessionManager.isLyAccount()) {
                    DialogManager.getInstance().showBindPhoneDialog(
                            GardaTroSdk.getInstance().getHostContext());
                } else {
                    DialogManager.getInstance().showBindPhoneFinishDialog(
                            GardaTroSdk.getInstance().getHostContext());
                }
            }
        }

        GardaTroSdk.getInstance().getListener().callBack(resultCode, resultData);
        activity.finish();
    }
}
