/*
 * Progress dialog built on the shared loading layout; an optional message replaces the tip text
 * only when it is non-empty, otherwise the layout's own tip stays.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.gardatro.sdk.R;

public final class LoadingDialog extends BaseDialog {
  /**
   * Null when the one-argument constructor is used, which leaves the tip unchanged.
   */
  private String message;


  public LoadingDialog(Context context) {
    super(context, R.layout.ly_dialog_loading);
  }

  public LoadingDialog(Context context, String message) {
    super(context, R.layout.ly_dialog_loading);
    this.message=message;
  }

  @Override
  protected final void initViews() {
    if(!TextUtils.isEmpty(message))
      ((TextView)findViewById(R.id.tv_tip)).setText(message);
  }

  /**
   * Only delegates to BaseDialog.
   */
  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
