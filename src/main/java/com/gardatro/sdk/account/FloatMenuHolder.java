/*
 * Keeps the single FloatMenu, which is built when this holder class is first used; class
 * initialization makes that build happen once, even across threads.
 */
package com.gardatro.sdk.account;

final class FloatMenuHolder {
    static final FloatMenu instance = new FloatMenu();
}
