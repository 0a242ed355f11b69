/*
 * Validates the real-name form and submits it. The name is checked first and then the ID number,
 * and each failure shows a toast and stops. Only when both pass does it show a progress dialog and
 * send the request, whose callback ends in RealNameAuthHandler.
 */
package com.gardatro.sdk.widget.dialog;

import android.text.TextUtils;
import android.view.View;

import com.gardatro.sdk.account.UserApiClient;
import com.gardatro.sdk.util.CommonUtils;
import com.gardatro.sdk.widget.ToastUtil;

final class RealNameSubmitListener implements View.OnClickListener {

    final RealNameAuthDialog owner;

    RealNameSubmitListener(RealNameAuthDialog realNameAuthDialog) {
        owner = realNameAuthDialog;
    }

    @Override
    public final void onClick(View v) {
        String realName = owner.realNameEdit.getText().toString().trim();
        // Real name must consist of CJK characters only
        if (TextUtils.isEmpty(realName) || !realName.matches("[\\u4e00-\\u9fa5]+")) {
                ToastUtil.showToast("\u771f\u5b9e\u59d3\u540d\u4e0d\u5408\u6cd5");
                return;
        }
        String idNumber = this.owner.idNumberEdit.getText().toString().trim();
        // 18-digit resident ID: region, birth date, sequence, check digit
        if (CommonUtils.isEmpty(idNumber) || !idNumber.matches("^[1-9][0-9]{5}(19[0-9]{2}|20[0-9]{2})(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9xX]$")) {
                ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u683c\u5f0f\u8eab\u4efd\u8bc1\u53f7");
                return;
        }

        // Stored on the dialog so the handler can dismiss it when the result arrives.
        owner.progressDialog = new LoadingDialog(owner.context, "\u63d0\u4ea4\u8ba4\u8bc1");
        this.owner.progressDialog.show();
        UserApiClient.getInstance().requestRealName(realName, idNumber, new RealNameAuthCallback(owner));
    }
}
