/*
 * Sets the pay activity's main view background to a colour resource. It is posted through
 * runOnUiThread because it touches a view.
 */
package com.gardatro.sdk.view.activity;

final class PayBackgroundTask implements Runnable {

    final int colorId;
    final GardaTroPayActivity activity;
    PayBackgroundTask(GardaTroPayActivity activity, int colorId){
        this.activity = activity;
        this.colorId = colorId;
    }

    @Override
    public final void run() {
        activity.mainView.setBackgroundColor(activity.getResources().getColor(colorId));
    }
}
