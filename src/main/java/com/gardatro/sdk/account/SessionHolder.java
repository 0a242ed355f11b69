package com.gardatro.sdk.account;

/**
 * @hide
 */
final class SessionHolder {
    static final UserApiClient defaultSession = new UserApiClient();
}
