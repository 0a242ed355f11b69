package com.gardatro.sdk;

import com.gardatro.sdk.model.UserInfo;

/**
 * The SDK's shared state. The fields that no code sets come from the settings given to GardaTroSdk.init.
 */
public final class SdkState {
    public static boolean initialized;
    public static boolean loggedIn;
    public static boolean floatShown;
    public static boolean floatEnabled;
    public static boolean hideLogo;
    public static boolean supportLogout;
    public static String gameId;
    public static String advertiseId;
    public static String partner;
    public static String sessionToken;
    public static String signKey;
    public static UserInfo sessionManager = new UserInfo();
}
