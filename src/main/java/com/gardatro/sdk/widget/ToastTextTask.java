package com.gardatro.sdk.widget;

import android.content.Context;

final class ToastTextTask implements Runnable {
    final int duration;
    final Context context;
    final String message;

    ToastTextTask(Context context, String msg) {
      this.context = context;
      this.message = msg;
      this.duration = 0;
    }


    public final void run() {
      ToastUtil.handler.post(new ToastTextShowTask(this));
    }
  }
