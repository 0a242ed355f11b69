/*
 * Shows a string-resource toast on the main thread and reuses the single toast held in ToastUtil's
 * static fields, all while holding the ToastUtil class lock.
 */
package com.gardatro.sdk.widget;

import android.view.Gravity;
import android.widget.Toast;

final class ToastResShowTask implements Runnable {

    final ToastResTask toastTask;

    ToastResShowTask(ToastResTask task) {
      this.toastTask = task;
    }


    public final void run() {
      synchronized (ToastUtil.class) {
        // The toast is rebuilt only when the context has changed or no toast exists yet; otherwise
        // the existing toast is given the new text below.
        if (ToastUtil.toastContext != toastTask.context || ToastUtil.toast == null) {
          ToastUtil.toastContext = toastTask.context;
          ToastUtil.toast = Toast.makeText(ToastUtil.toastContext,toastTask.resId, toastTask.duration);
        }

        ToastUtil.toast.setText(toastTask.resId);
        ToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.toast.setDuration(toastTask.duration);
        ToastUtil.toast.show();
      }
    }
  }
