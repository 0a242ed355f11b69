/*
 * On a successful result, stores the session's current user name under "uname". It then forwards
 * the result, successful or not, as the message obj to the owner dialog's handler.
 */
package com.gardatro.sdk.widget.dialog;

import android.os.Bundle;
import android.os.Message;

import com.gardatro.sdk.ResultCallback;
import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.model.SdkResult;
import com.gardatro.sdk.util.SpUtils;

final class UserNameSaveCallback extends ResultCallback {

  final FastGameLoginListener owner;

  UserNameSaveCallback(FastGameLoginListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onResult(SdkResult result, Bundle bundle) {
    if (result.isOK()) {
      SpUtils.putString("uname", SdkState.sessionManager.getUserName());
    }
    Message message = Message.obtain();
    message.obj = result;
    owner.dialog.handler.sendMessage(message);
  }
}
