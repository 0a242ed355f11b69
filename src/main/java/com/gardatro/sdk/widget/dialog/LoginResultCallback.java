/*
 * Receives the password-login result. On success it stores the name under "uname", the key both
 * login dialogs read to prefill the name, and saves the account with its password. It then
 * forwards every result in a Message to the list-login dialog's handler, which handles it on the
 * main thread.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.util.SpUtils;

final class LoginResultCallback extends ResultCallback {
  final LoginClickListener listener;
  final String userName;
  final String password;

  LoginResultCallback(LoginClickListener listener,String userName,String password) {
    this.listener = listener;
    this.userName = userName;
    this.password = password;
  }

  @Override
  public final void onResult(SdkResult result, Bundle bundle) {
    if (result.isOK()) {
      SpUtils.putString("uname", userName);
      CommonUtils.saveAccount(userName, password);
    }
    Message message = Message.obtain();
    message.obj = result;
    listener.dialog.handler.sendMessage(message);
  }
}
