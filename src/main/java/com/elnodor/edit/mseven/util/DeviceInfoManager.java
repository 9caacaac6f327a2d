/*
 * Device model and the name of the connected Wi-Fi network.
 */
package com.elnodor.edit.mseven.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfoManager {
    private static final String UNKNOWN = "未知网络";

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** SSID without quotes; "未知网络" when there is none or it is hidden from the app. */
    public static String getWifiSSID(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid)) {
                return UNKNOWN;
            }
            return ssid;
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }
}
