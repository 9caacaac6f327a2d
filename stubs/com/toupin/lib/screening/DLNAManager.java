/* Stand-in for the DLNA casting library (not served): in-process discovery that always finds one renderer on this machine. */
package com.toupin.lib.screening;

import android.content.Context;
import android.util.Log;

import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNARegistryListener;
import com.toupin.lib.screening.listener.DLNAStateCallback;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class DLNAManager {

    private static DLNAManager instance;
    static boolean debugMode;

    private DLNARegistryListener registryListener;

    private DLNAManager() {
    }

    public static synchronized DLNAManager getInstance() {
        if (instance == null) instance = new DLNAManager();
        return instance;
    }

    public static void setIsDebugMode(boolean isDebugMode) {
        debugMode = isDebugMode;
    }

    /** The manager is ready at once: callback.onConnected() runs before this returns. */
    public void init(Context context, DLNAStateCallback callback) {
        if (callback != null) callback.onConnected();
    }

    public void registerListener(DLNARegistryListener listener) {
        registryListener = listener;
    }

    /** Reports the one renderer of this machine to the registered listener, at once. */
    public void startBrowser() {
        List<DeviceInfo> list = new ArrayList<>();
        list.add(new DeviceInfo("本机渲染器 (" + hostName() + ")", "127.0.0.1"));
        if (debugMode) Log.d("DLNAManager", "devices: " + list);
        if (registryListener != null) registryListener.onDeviceChanged(list);
    }

    public void destroy() {
        registryListener = null;
        DLNAPlayer.device = null;
    }

    private static String hostName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/hostname"))) {
            String name = reader.readLine();
            if (name != null && !name.trim().isEmpty()) return name.trim();
        } catch (Exception ignored) {
        }
        return "localhost";
    }
}
