package com.bramelio.plugin.manager.route.impl;

import com.bramelio.plugin.manager.route.dto.ResponseParams;

/**
 * Stand-in for the Bramelio pay plug-in's result receiver (billing, not rebuilt).
 */
public interface ReceivePayResult {
    void onBramelioTransResult(ResponseParams params);
}
