/*
 * Starts the ad SDK once with the app id from AdConfig and keeps the user's personalised-ads switch
 * in SharedPreferences; the switch is handed to the SDK on init.
 */
package com.elnodor.edit.mseven.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elnodor.edit.mseven.App;
import com.elnodor.edit.mseven.R;

public class TTAdManagerHolder {
    private static final String PREFS = "ad_settings";
    private static final String KEY_NOTICE = "personal_ads";
    /**
     * Set only by the wrapped callback in init: true after a success and false after a failure.
     * isInitAndReady also asks the SDK itself.
     */
    private static boolean sInit = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Calls exactly one of callback.success() / callback.fail(), also when the SDK throws or
     * answers twice.
     */
    public static void init(final TTAdSdk.Callback callback) {
        // A one-element array lets the anonymous callback flip a flag that success and fail share.
        // Whichever answer comes first wins, and every later one is dropped.
        final boolean[] answered = {false};
        TTAdSdk.Callback once = new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (answered[0]) return;
                answered[0] = true;
                // Set before forwarding, so code inside callback.success already sees
                // isInitAndReady's own flag as true.
                sInit = true;
                if (callback != null) callback.success();
            }

            @Override
            public void fail(int code, String msg) {
                if (answered[0]) return;
                answered[0] = true;
                sInit = false;
                Log.i(AdConfig.AD_LOG_TAG, "init fail " + code + ":" + msg);
                if (callback != null) callback.fail(code, msg);
            }
        };
        String appId = AdConfig.getAdAppId();
        if (TextUtils.isEmpty(appId)) {
            // An empty or null id fails with -1 before the SDK is touched. It still goes through
            // once, so the flag and the log stay consistent.
            once.fail(-1, "app id is empty");
            return;
        }
        try {
            Context context = App.getContext();
            // The data JSON carries the personalised-ads switch as "1" or "0". The switch is read
            // from prefs only here, so updateNotice changes only what the next init sends.
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(context.getString(R.string.app_name))
                    .debug(false)
                    .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (getNoticeState() ? 1 : 0) + "\"}]")
                    .build();
            TTAdSdk.init(context, config);
            // start answers through once, never through the caller's callback directly.
            TTAdSdk.start(once);
        } catch (RuntimeException e) {
            // A RuntimeException from building the config or from the SDK calls becomes fail(-1,
            // message). A null message is passed on as the text "null".
            once.fail(-1, String.valueOf(e.getMessage()));
        }
    }

    public static boolean isInitAndReady() {
        return sInit && TTAdSdk.isInitSuccess();
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** true = personalised ads on (the default). */
    public static boolean getNoticeState() {
        // Defaults to true when the user never chose.
        return prefs().getBoolean(KEY_NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        // apply updates the in-memory prefs at once and writes to disk in the background.
        prefs().edit().putBoolean(KEY_NOTICE, open).apply();
    }
}
