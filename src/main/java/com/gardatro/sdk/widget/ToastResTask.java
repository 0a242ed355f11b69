/*
 * Holds a context and a string resource id with a fixed short duration; running it only posts a
 * ToastResShowTask to ToastUtil's main-looper handler.
 */
package com.gardatro.sdk.widget;

import android.content.Context;
import android.widget.Toast;

final class ToastResTask implements Runnable {
    final int duration;
    final Context context;
    final int resId;

    ToastResTask(Context context, int resId) {
      this.context = context;
      this.resId = resId;
      this.duration = Toast.LENGTH_SHORT;
    }


    public final void run() {
      ToastUtil.handler.post(new ToastResShowTask(this));
    }
  }
