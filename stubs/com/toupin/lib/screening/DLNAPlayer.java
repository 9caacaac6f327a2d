/* Stand-in for the DLNA casting library (not served): a player whose renderer, on this machine, accepts what is cast at once. */
package com.toupin.lib.screening;

import android.content.Context;
import android.util.Log;

import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNAControlCallback;
import com.toupin.lib.screening.listener.DLNADeviceConnectListener;

import java.io.File;

public class DLNAPlayer {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_WEB = 4;

    private static final int CONNECTED = 100000;

    /** The connection belongs to the library, not to one player: a player made later plays to it too. */
    static DeviceInfo device;

    private DLNADeviceConnectListener connectListener;
    private String playingUri;

    public DLNAPlayer(Context context) {
    }

    public void setConnectListener(DLNADeviceConnectListener listener) {
        connectListener = listener;
    }

    /** Connects at once: onConnect(device, 100000); a null device answers onConnect(null, -1). */
    public void connect(DeviceInfo deviceInfo) {
        device = deviceInfo;
        if (connectListener != null) connectListener.onConnect(deviceInfo, deviceInfo != null ? CONNECTED : -1);
    }

    /** Accepts a non-empty uri (a local path must be an existing file) of a known type while connected. */
    public void play(String uri, int mediaType, DLNAControlCallback callback) {
        int code = 0;
        String msg = null;
        if (device == null) {
            code = -1;
            msg = "未连接设备";
        } else if (uri == null || uri.trim().isEmpty()) {
            code = -2;
            msg = "播放地址为空";
        } else if (mediaType < TYPE_IMAGE || mediaType > TYPE_WEB) {
            code = -3;
            msg = "不支持的媒体类型";
        } else if (!exists(uri)) {
            code = -4;
            msg = "文件不存在";
        }
        if (DLNAManager.debugMode) Log.d("DLNAPlayer", "play " + uri + " type " + mediaType + " -> " + (msg == null ? "ok" : msg));
        if (msg == null) {
            playingUri = uri;
            if (callback != null) callback.onSuccess();
        } else if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    public String getPlayingUri() {
        return playingUri;
    }

    private static boolean exists(String uri) {
        if (uri.startsWith("file://")) return new File(uri.substring("file://".length())).isFile();
        if (uri.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*")) return true;
        return new File(uri).isFile();
    }
}
