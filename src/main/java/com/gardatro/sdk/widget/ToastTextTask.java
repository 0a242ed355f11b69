/*
 * Holds the context, the message and a short duration; run only posts a ToastTextShowTask to
 * ToastUtil's main-looper handler, so any thread may run it.
 */
package com.gardatro.sdk.widget;

import android.content.Context;
import android.widget.Toast;

final class ToastTextTask implements Runnable {
    final int duration;
    final Context context;
    final String message;

    ToastTextTask(Context context, String msg) {
      this.context = context;
      this.message = msg;
      this.duration = Toast.LENGTH_SHORT;
    }


    public final void run() {
      ToastUtil.handler.post(new ToastTextShowTask(this));
    }
  }
