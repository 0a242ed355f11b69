/*
 * Base for the SDK's dialogs. It stores the context and layout id, inflates that layout from the
 * plugin context when the dialog is created, and then hands off to the subclass's initViews to
 * find views and attach listeners. A static counter rises on construction and falls in onStop, and
 * both changes are logged.
 */
package com.gardatro.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.util.LogUtils;
import com.qihoo360.replugin.RePlugin;

public abstract class BaseDialog extends Dialog {

    /**
     * Counts dialogs constructed minus dialogs stopped, shared across every subclass.
     */
    public static int dialogCount = 0;
    protected IGardaTroListener listener;
    private int layoutResId;
    protected Context context;

    protected abstract void initViews();

    public BaseDialog(Context context, int layoutResId) {
        super(context);
        this.context = context;
        this.layoutResId = layoutResId;
        dialogCount++;
        LogUtils.info(getClass().getSimpleName() + "  create:" + dialogCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window mWindow = getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Layout comes from the plugin's own resources
        View contentView = LayoutInflater.from(RePlugin.getPluginContext()).inflate(layoutResId, null);
        setContentView(contentView);
        // Set before initViews so a subclass can turn cancelling back on there, as
        // RealNameAuthDialog does.
        setCancelable(false);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dialogCount--;
        LogUtils.info(getClass().getSimpleName() + "  dismiss:" + dialogCount);
    }
}
