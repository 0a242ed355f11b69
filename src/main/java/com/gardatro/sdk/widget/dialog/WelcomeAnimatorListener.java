/*
 * Ends the welcome countdown in one of two ways. ValueAnimator.cancel() calls onAnimationCancel
 * and then onAnimationEnd, so cancelling sets switchRequested first and the end handler then shows
 * the login dialog. A countdown that runs out reaches onAnimationEnd with the flag still false and
 * logs in automatically with the stored token.
 */
package com.gardatro.sdk.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.gardatro.sdk.SdkState;
import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.account.UserApiClient;

final class WelcomeAnimatorListener extends AnimatorListenerAdapter {

    final WelcomeDialog owner;

    WelcomeAnimatorListener(WelcomeDialog welcomeDialog) {
        super();
        owner = welcomeDialog;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        // Cancelling the countdown means the user asked to switch accounts
        owner.switchRequested = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        DialogManager.getInstance().dismissDialog(owner);
        if (!owner.switchRequested) {
            // The token is set on the session before user info is requested, and the result
            // reaches WelcomeHandler through WelcomeCallback.
            owner.progressDialog = new LoadingDialog(owner.context, "\u6b63\u5728\u767b\u5f55");
            owner.progressDialog.show();
            SdkState.sessionManager.setToken(owner.token);
            UserApiClient.getInstance().requestUserInfo(new WelcomeCallback(owner));
            return;
        }
        DialogManager.getInstance().showLoginDialog(owner.context);
    }
}
