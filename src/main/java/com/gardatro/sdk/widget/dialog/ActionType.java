/*
 * Holds integer codes 1 to 4 for four account actions: bind, set new password, register and login.
 */
package com.gardatro.sdk.widget.dialog;

public final class ActionType {
    public static final int BIND = 1;
    public static final int SET_NEW_PASSWORD = 2;
    public static final int REGISTER = 3;
    public static final int LOGIN = 4;

    private static final int[] ACTIONS = new int[]{BIND, SET_NEW_PASSWORD, REGISTER, LOGIN};

    protected ActionType() {
    }
}
