package com.gardatro.sdk.account;

final class WindowHolder {
    static final FloatMenu instance = new FloatMenu();
}
