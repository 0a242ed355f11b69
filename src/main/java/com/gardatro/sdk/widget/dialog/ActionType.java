package com.gardatro.sdk.widget.dialog;

public final class ActionType {
    public static final int ACTION_1 = 1;
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int BIND = ACTION_1;
    public static final int SET_NEW_PASSWORD = ACTION_2;
    public static final int REGISTER = ACTION_3;

    private static final int[] ACTIONS = new int[]{ACTION_1, ACTION_2, ACTION_3, ACTION_4};

    protected ActionType() {
    }
}
