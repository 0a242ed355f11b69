/*
 * Keeps the single UserApiClient, which is created the first time this holder class is used; class
 * initialization guarantees it is built once.
 */
package com.gardatro.sdk.account;

/**
 * @hide
 */
final class UserApiClientHolder {
    static final UserApiClient instance = new UserApiClient();
}
