/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served to this host.
 * TTAdManager makes the TTAdNative that loads ads for a context.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
