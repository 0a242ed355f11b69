/*
 * Change-password dialog that serves as its own click listener for the back icon and the update
 * button. Pressing update runs the fields through emptiness, length and match checks in that
 * order, and each failure shows a toast. Only a fully valid form shows a progress dialog and calls
 * the change-password API, whose callback posts to UpdatePwdHandler on the main thread.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.widget.ToastUtil;

public final class UpdatePwdDialog extends BaseDialog implements View.OnClickListener {

    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    /**
     * Created on each valid submit and read by UpdatePwdHandler to dismiss it.
     */
    LoadingDialog progressDialog;

    Handler handler = new UpdatePwdHandler(this, Looper.getMainLooper());

    public UpdatePwdDialog(Context context) {
        super(context, ResourceUtils.getLayoutRes("ly_dialog_update_pwd"));
    }

    @Override
    protected final void initViews() {
        findViewById(ResourceUtils.getIdRes("iv_back")).setOnClickListener(this);
        this.oldPwdEdit = (EditText) findViewById(ResourceUtils.getIdRes("et_old_pwd"));
        this.newPwdEdit = (EditText) findViewById(ResourceUtils.getIdRes("et_new_pwd"));
        this.confirmPwdEdit = (EditText) findViewById(ResourceUtils.getIdRes("et_new_pwd_re"));
        findViewById(ResourceUtils.getIdRes("btn_update")).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Ids are resolved by name at runtime, so the view id is compared in an if-chain rather
        // than switched on constants.
        int id = v.getId();
        if (id == ResourceUtils.getIdRes("iv_back")) {
            DialogManager.getInstance().dismissDialog(this);
        } else if (id == ResourceUtils.getIdRes("btn_update")) {
            String oldPwd = this.oldPwdEdit.getText().toString().trim();
            String newPwd = this.newPwdEdit.getText().toString().trim();
            String confirmPwd = this.confirmPwdEdit.getText().toString().trim();

            // Empty checks run on trimmed text in field order, so only the first empty field is
            // reported.
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil.showToast("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801");
            } else if (TextUtils.isEmpty(newPwd)) {
                ToastUtil.showToast("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
            } else if (TextUtils.isEmpty(confirmPwd)) {
                ToastUtil.showToast("\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801");
            } else {
                // Length bounds from the session's user limit are inclusive at both ends: with a
                // limit of 6 to 20, lengths 6 and 20 pass and 5 fails.
                boolean valid = oldPwd.length() >= SdkState.sessionManager.getUserLimit().getMinPasswordLength() && oldPwd.length() <= SdkState.sessionManager.getUserLimit().getMaxPasswordLength();
                boolean validNew = newPwd.length() >= SdkState.sessionManager.getUserLimit().getMinPasswordLength() && newPwd.length() <= SdkState.sessionManager.getUserLimit().getMaxPasswordLength();
                boolean validConfirm = confirmPwd.length() >= SdkState.sessionManager.getUserLimit().getMinPasswordLength() && confirmPwd.length() <= SdkState.sessionManager.getUserLimit().getMaxPasswordLength();
                // If any of the three lengths is out of range, the password-rule text is shown
                // before the two new entries are ever compared.
                if (validNew && valid && validConfirm) {
                    if (!newPwd.equals(confirmPwd)) {
                        ToastUtil.showToast("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
                    } else {
                        this.progressDialog = new LoadingDialog(this.context, "\u63d0\u4ea4\u4e2d");
                        this.progressDialog.show();
                        // confirmPwd equals newPwd at this point; it is also handed to the
                        // callback to be stored on success.
                        UserApiClient.getInstance().requestChangePassword(oldPwd, confirmPwd, new UpdatePwdCallback(this, confirmPwd));
                    }
                } else {
                    ToastUtil.showToast(SdkState.sessionManager.getUserLimit().getPasswordPattern());
                }
            }
        }
    }
}
