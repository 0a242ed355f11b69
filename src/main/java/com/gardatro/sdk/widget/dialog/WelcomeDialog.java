/*
 * Welcome screen shown with a saved token. It displays the last saved account name and runs a
 * three-second countdown on the switch-account button. If the countdown finishes,
 * WelcomeAnimatorListener logs in with the token; tapping the button cancels the animator instead,
 * which leads to the login dialog. The handler, progress dialog, lastSecond and switchRequested
 * fields are shared with those listener classes.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.util.ResourceUtils;
import com.gardatro.sdk.util.SpUtils;
import com.qihoo360.replugin.RePlugin;

public final class WelcomeDialog extends BaseDialog {
    boolean switchRequested;
    String token;
    Handler handler = new WelcomeHandler(this, Looper.getMainLooper());
    private View.OnClickListener switchClickListener = new WelcomeSwitchClickListener(this);
    Button switchButton;
    ValueAnimator countdownAnimator;
    LoadingDialog progressDialog;
    int lastSecond;

    public WelcomeDialog(Context context, String token, IGardaTroListener listener) {
        super(context, ResourceUtils.getLayoutRes("ly_dialog_welcome"));
        this.token = token;
        this.listener = listener;
    }

    @Override
    protected final void initViews() {
        String accountName = SpUtils.getString("uname", "");
        if (!TextUtils.isEmpty(accountName)) {
            TextView accountText = (TextView) findViewById(ResourceUtils.getIdRes("tv_account"));
            accountText.setText(accountName);
        }

        switchButton = (Button) findViewById(ResourceUtils.getIdRes("btn_switch_account"));
        switchButton.setOnClickListener(this.switchClickListener);

        int stringRes = ResourceUtils.getStringRes("ly_switch_account");
        Context pluginContext = RePlugin.getPluginContext();
        // Sets the starting count directly so the button shows 3 during the 200 ms start delay,
        // before the first update arrives.
        switchButton.setText(pluginContext.getString(stringRes, 3));

        // Three-second countdown before logging in automatically
        countdownAnimator = ValueAnimator.ofInt(3, 0);
        countdownAnimator.setInterpolator(new WelcomeInterpolator(this));
        countdownAnimator.addUpdateListener(new WelcomeCountdownListener(this, stringRes));
        countdownAnimator.addListener(new WelcomeAnimatorListener(this));
        countdownAnimator.setStartDelay(200L);
        countdownAnimator.setDuration(3000);
        countdownAnimator.start();
    }
}
