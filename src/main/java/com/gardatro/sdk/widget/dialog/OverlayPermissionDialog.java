/*
 * Reuses the bind-prompt layout as an overlay permission prompt. initViews replaces its title,
 * label and message texts and relabels its two buttons. The confirm button runs the stored
 * callback and then dismisses the dialog; the cancel button only dismisses it.
 */
package com.gardatro.sdk.widget.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.gardatro.sdk.util.ResourceUtils;

public final class OverlayPermissionDialog extends BaseDialog {

    OverlayPermissionCallback callback;
    // callback gets invoked when confirm button condition met

    public OverlayPermissionDialog(Context context, OverlayPermissionCallback callback) {
        // The layout must hold tv_account, tv_user, tv_text, btn_im_bind and btn_skip, or
        // initViews fails on a null view.
        super(context, ResourceUtils.getLayoutRes("ly_dialog_bind_prompt"));
        this.callback = callback;
    }

    @Override
    protected final void initViews() {
        ((TextView) findViewById(ResourceUtils.getIdRes("tv_account"))).setText("提示");
        ((TextView) findViewById(ResourceUtils.getIdRes("tv_user"))).setText(": 开起悬浮窗");
        ((TextView) findViewById(ResourceUtils.getIdRes("tv_text"))).setText("为了更好的体验游戏，请打开悬浮窗权限");

        Button btnConfirm = (Button) findViewById(ResourceUtils.getIdRes("btn_im_bind"));
        Button btnCancel = (Button) findViewById(ResourceUtils.getIdRes("btn_skip"));
        btnConfirm.setText("设置");
        btnCancel.setText("取消");
        btnConfirm.setOnClickListener(new OverlayPermissionConfirmListener(this));
        btnCancel.setOnClickListener(new OverlayPermissionCancelListener(this));
        // Back also closes the dialog, and like cancel it skips the callback.
        setCancelable(true);
    }

}
