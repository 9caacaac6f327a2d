/*
 * Holds process-wide state as a static singleton assigned in onCreate. It starts the permission,
 * swipe-back, HTTP, database and analytics libraries, hands out storage directories, and copies
 * text to the clipboard. It also keeps the shared DLNA casting state. initDLNAManager starts the
 * casting manager once, and initDlna then builds a player and registers for device-list updates.
 * The newest list is kept in deviceInfoList and passed on to whatever listener
 * setDlnaRegistryListener last installed. Connection callbacks set deviceInfo and isConnected,
 * which other screens read through the public fields.
 */
package com.elnodor.edit.mseven;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.XXPermissions;
import com.elnodor.edit.mseven.ad.AdConfig;
import com.elnodor.edit.mseven.util.FileUtils;
import com.elnodor.edit.mseven.util.RxHttpManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.DLNAPlayer;
import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNADeviceConnectListener;
import com.toupin.lib.screening.listener.DLNARegistryListener;
import com.toupin.lib.screening.listener.DLNAStateCallback;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Assigned in onCreate, so getContext returns null until the Application has been created.
     */
    private static App context;

    public static App getContext() {
        return context;
    }

    public boolean isX5 = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that every later use in this process, including the DLNA callbacks
        // below, can reach this instance through getContext().
        context = this;
        XXPermissions.setScopedStorage(true);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed while the base context is being attached, before onCreate
        // runs, so that classes outside the primary dex can load.
        MultiDex.install(this);
    }

    public File getRootDirectory() {
        // Parent of the public Pictures directory, which is the shared storage root. For example,
        // Pictures at /storage/emulated/0/Pictures gives /storage/emulated/0.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    public String getCachePath() {
        // Prefers the external cache and falls back to the internal cache when getExternalCacheDir
        // returns null or the directory does not exist.
        File appCacheDir = getExternalCacheDir();
        if (appCacheDir != null && appCacheDir.exists()) {
            return appCacheDir.getAbsolutePath();
        }
        return getCacheDir().getAbsolutePath();
    }

    public String getCacheTempPath() {
        // Each getter below builds its path from the cache or a public media directory and calls
        // FileUtils.createFolder on it on every call, before returning the path.
        String dir = getCachePath() + "/temp";
        FileUtils.createFolder(dir);
        return dir;
    }

    public String getDatabasePath() {
        String dir = getCachePath() + "/databases";
        System.out.println(FileUtils.createFolder(dir));
        return dir;
    }

    public String getImgPath() {
        // Gives Pictures/<app_name> under public storage; the Movies, Music and Downloads getters
        // below follow the same pattern.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(dir));
        return dir;
    }


    public String getVideoPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(dir));
        return dir;
    }

    public String getAudioPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(dir));
        return dir;
    }


    public String getDownloadPath() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(dir));
        return dir;
    }

    public String getSystemScreenshotPath(int isDcmi) {
        // An isDcmi of 1 selects DCIM/Screenshots; any other value, including 0, selects
        // Pictures/Screenshots.
        String dir = Environment.getExternalStoragePublicDirectory(isDcmi == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + dir);
        FileUtils.createFolder(dir);
        return dir;
    }

    /**
     * 复制文本
     */
    public void copyText(String content) {
        ClipboardManager clipboard =
                (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Latest device list from the registry listener in initDlna. Each change replaces the whole
     * list rather than merging into it.
     */
    public List<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Null until initDlna runs. setDeviceInfo calls connect on it directly, so initDLNAManager
     * must have finished initDlna before a device is chosen.
     */
    public DLNAPlayer dLNAPlayer;
    public DeviceInfo deviceInfo;
    public DLNARegistryListener dlnaRegistryListener;

    /**
     * Set by the manager's onConnected callback and cleared by onDisconnected and by
     * MainActivity.onDestroy. While it is false, initDLNAManager initialises the manager again.
     */
    public boolean isInitDLNA = false;

    /**
     * True only after a connect callback with errorCode 100000, and only until the next disconnect
     * callback.
     */
    public boolean isConnected = false;

    public void setDlnaRegistryListener(DLNARegistryListener dlnaRegistryListener) {
        this.dlnaRegistryListener = dlnaRegistryListener;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Stores the chosen device right away, before any connection result arrives. A successful
     * onConnect then overwrites it with the device the player reports.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        dLNAPlayer.connect(deviceInfo);
    }

    /**
     * When the manager is already up, only the player and listeners are rebuilt. Otherwise
     * initDlna waits until the manager reports onConnected.
     */
    public void initDLNAManager() {
        if (isInitDLNA) {
            initDlna();
        } else {
            DLNAManager.getInstance().init(getContext(), new DLNAStateCallback() {
                @Override
                public void onConnected() {
                    isInitDLNA = true;
                    initDlna();
                }

                @Override
                public void onDisconnected() {
                    isInitDLNA = false;
                }
            });
        }
    }

    private void initDlna() {
        // Each call creates a new player and calls registerListener again, so repeated
        // initDLNAManager calls replace the previous player.
        dLNAPlayer = new DLNAPlayer(this);
        dLNAPlayer.setConnectListener(new DLNADeviceConnectListener() {
            @Override
            public void onConnect(DeviceInfo deviceInfo, int errorCode) {
                // Any other errorCode leaves deviceInfo and isConnected unchanged and shows no
                // toast.
                if (errorCode == 100000) {
                    getContext().deviceInfo = deviceInfo;
                    ToastUtils.showLong("连接设备成功");
                    isConnected = true;
                }
            }

            @Override
            public void onDisconnect(DeviceInfo deviceInfo, int errorCode, int reason) {
                // Every disconnect shows the same failure toast, whatever the errorCode or reason.
                ToastUtils.showLong("连接设备失败");
                isConnected = false;
            }
        });
        DLNAManager.getInstance().registerListener(new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<DeviceInfo> list) {
                // Stored even when no screen listener is set, so a screen attached later can read
                // deviceInfoList directly.
                deviceInfoList = list;
                if (dlnaRegistryListener != null) {
                    dlnaRegistryListener.onDeviceChanged(deviceInfoList);
                }
            }
        });
        // Discovery starts only after both listeners above are registered, so the first device
        // change already reaches them.
        DLNAManager.getInstance().startBrowser();
    }
}
