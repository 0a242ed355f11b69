/*
 * The same show/hide password toggle, applied to the password field of an AccountListLoginDialog:
 * checked displays plain text and unchecked masks it.
 */
package com.gardatro.sdk.widget.dialog;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

final class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AccountListLoginDialog owner;

    PasswordToggleListener(AccountListLoginDialog accountListLoginDialog) {
        owner = accountListLoginDialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the transformation changes, so editing resumes after
        // the last character.
        owner.passwordInput.setSelection(owner.passwordInput.getText().length());
    }
}
