/*
 * Public toast entry points: each call takes the plugin context and starts a new thread, whose
 * task posts the actual showing to the main-looper handler.
 */
package com.gardatro.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;

public class ToastUtil {
  static Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Reused across calls and written only inside the ToastUtil class lock; null until the first
   * toast is shown.
   */
  static Toast toast = null;
  static Context toastContext = null;

  public static void showToast(String msg){
    Context context = RePlugin.getPluginContext();
    new Thread(new ToastTextTask(context, msg)).start();
  }

  public static void showToastRes(int resId){
    Context context = RePlugin.getPluginContext();
    new Thread(new ToastResTask(context, resId)).start();
  }
}
