/*
 * Text version of the resource show task: on the main thread, under the ToastUtil class lock, it
 * reuses or rebuilds the shared toast, then sets the message, centers it, and shows it.
 */
package com.gardatro.sdk.widget;

import android.view.Gravity;
import android.widget.Toast;

final class ToastTextShowTask implements Runnable {

  final ToastTextTask toastTask;

  ToastTextShowTask(ToastTextTask task) {
    this.toastTask = task;
  }


  public final void run() {
    synchronized (ToastUtil.class) {
      if (ToastUtil.toastContext != toastTask.context || ToastUtil.toast == null) {
        ToastUtil.toastContext = toastTask.context;
        ToastUtil.toast = Toast.makeText(ToastUtil.toastContext,toastTask.message, toastTask.duration);
      }

      ToastUtil.toast.setText(toastTask.message);
      ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
      ToastUtil.toast.setDuration(toastTask.duration);
      ToastUtil.toast.show();
    }
  }
}
