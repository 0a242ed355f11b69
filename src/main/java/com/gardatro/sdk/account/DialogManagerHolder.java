/*
 * Holds the single DialogManager, created when this class first loads.
 */
package com.gardatro.sdk.account;

final class DialogManagerHolder {
    static final DialogManager instance = new DialogManager();
}
