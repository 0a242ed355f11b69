/*
 * Single-method hook that OverlayPermissionDialog runs when its confirm button is pressed, before
 * the dialog is dismissed.
 */
package com.gardatro.sdk.widget.dialog;

public interface OverlayPermissionCallback {
    void onConfirm();
}
