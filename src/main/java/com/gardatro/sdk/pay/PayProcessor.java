/*
 * Single-method contract for a payment channel: pay receives the activity, the game's pay info,
 * extra Bundle options and a listener for the outcome.
 */
package com.gardatro.sdk.pay;

import android.app.Activity;
import android.os.Bundle;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroPayInfo;

public interface PayProcessor {
    void pay(Activity activity, GardaTroPayInfo gardaTroPayInfo,
                      Bundle bundle, IGardaTroListener listener);
}
