/* Plain stand-in of the ad SDK, which can't be had: init succeeds and every ad request answers no-fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {
    private static TTAdConfig sConfig;
    private static boolean sInitSuccess = false;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig config) {
        sConfig = config;
        return context != null && config != null;
    }

    /** Answers on the main looper: success once init was given an app id, fail otherwise. */
    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sConfig == null || TextUtils.isEmpty(sConfig.getAppId())) {
                sInitSuccess = false;
                callback.fail(4000, "init not called or app id empty");
            } else {
                sInitSuccess = true;
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
