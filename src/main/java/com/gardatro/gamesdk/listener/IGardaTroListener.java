package com.gardatro.gamesdk.listener;

/**
 * The game's listener. Codes: 1 init done, 2 login done (a GardaTroUserInfo), 3 logged out, 4 paid,
 * -4 pay failed or cancelled, 5 pay page closed.
 */
public interface IGardaTroListener {
    void callBack(int code, Object data);
}
