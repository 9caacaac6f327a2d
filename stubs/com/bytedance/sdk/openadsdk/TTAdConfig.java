/* Plain stand-in of the ad SDK, which can't be had: init succeeds and every ad request answers no-fill. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        /** Extra settings as JSON, e.g. the personal_ads_type switch. */
        public Builder data(String data) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
