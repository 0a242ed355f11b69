package com.gardatro.sdk.widget.dialog;

public interface BindPromptCallback {
    void onConfirm();
}
