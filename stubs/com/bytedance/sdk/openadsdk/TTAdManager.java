/* Plain stand-in of the ad SDK, which can't be had: init succeeds and every ad request answers no-fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
