/*
 * Real-name verification dialog that holds the name and ID fields RealNameSubmitListener reads,
 * the progress dialog that listener creates, and the main-thread handler the callback posts to.
 * initViews binds the fields by resource name and attaches the back and submit listeners.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.gardatro.sdk.util.ResourceUtils;

public final class RealNameAuthDialog extends BaseDialog {
    LoadingDialog progressDialog;
    Handler handler = new RealNameAuthHandler(this, Looper.getMainLooper());
    EditText realNameEdit;
    EditText idNumberEdit;

    public RealNameAuthDialog(Context context) {
        super(context, ResourceUtils.getLayoutRes("ly_dialog_real_name_auth"));
    }

    @Override
    protected final void initViews() {
        this.realNameEdit = (EditText) findViewById(ResourceUtils.getIdRes("et_real_name"));
        this.idNumberEdit = (EditText) findViewById(ResourceUtils.getIdRes("et_name_id"));
        findViewById(ResourceUtils.getIdRes("iv_back")).setOnClickListener(new RealNameBackListener(this));
        findViewById(ResourceUtils.getIdRes("btn_auth_bind")).setOnClickListener(new RealNameSubmitListener(this));
        // Overrides the non-cancelable default that BaseDialog sets just before calling initViews.
        setCancelable(true);
    }
}
