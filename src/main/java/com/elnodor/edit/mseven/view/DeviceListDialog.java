/*
 * Dialog listing the casting devices that discovery reported (App.deviceInfoList). Picking one
 * connects to it through App.setDeviceInfo and, once App reports the connection, tells the
 * listener.
 */
package com.elnodor.edit.mseven.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elnodor.edit.mseven.App;
import com.toupin.lib.screening.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDialog {
    /**
     * Polling step and limit for waitForConnection: checks run 200 ms apart and stop once 10 000
     * ms have passed, which gives about 50 checks at most.
     */
    private static final long CHECK_INTERVAL = 200;
    private static final long CHECK_TIMEOUT = 10_000;

    public interface OnConnectedListener {
        void onConnected();
    }

    private final Activity activity;
    private final OnConnectedListener listener;
    /**
     * devices and names are filled together by setNewInstance, so a clicked list position maps
     * straight to its DeviceInfo. names is also the adapter's backing list, so it must be changed
     * in place, not replaced.
     */
    private final List<DeviceInfo> devices = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * Main-looper handler for the connection polls; dismiss removes every callback it holds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public DeviceListDialog(Activity activity, OnConnectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The dialog is built on the first call and then refreshed from the discovery list each time,
     * so calling show on a dialog that is already visible just updates its rows. Nothing is shown
     * once the activity is finishing or destroyed.
     */
    public void show() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            create();
        }
        setNewInstance();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void create() {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The bounds check covers a click that arrives after the list was cleared.
            if (position < devices.size()) {
                connect(devices.get(position));
            }
        });
        TextView empty = new TextView(activity);
        empty.setText("正在搜索设备…");
        empty.setGravity(Gravity.CENTER);
        empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        empty.setPadding(pad, pad, pad, pad);
        FrameLayout content = new FrameLayout(activity);
        content.addView(listView);
        content.addView(empty);
        // The text view shows while names is empty, that is, before discovery has reported any
        // device.
        listView.setEmptyView(empty);
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择设备")
                .setView(content)
                .setNegativeButton("取消", (d, which) -> d.dismiss())
                .create();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** Re-reads App.getContext().deviceInfoList. */
    public void setNewInstance() {
        // Null entries are skipped. Rows come from getName, so two devices with the same name show
        // as two identical rows.
        devices.clear();
        names.clear();
        List<DeviceInfo> list = App.getContext().deviceInfoList;
        if (list != null) {
            for (DeviceInfo info : list) {
                if (info != null) {
                    devices.add(info);
                    names.add(info.getName());
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (isShow()) {
            dialog.dismiss();
        }
    }

    private void connect(DeviceInfo device) {
        App app = App.getContext();
        // The casting service is started on demand. The second null check catches an init that did
        // not produce a player, and in that case no connection is attempted.
        if (app.dLNAPlayer == null) {
            app.initDLNAManager();
        }
        if (app.dLNAPlayer == null) {
            Toast.makeText(activity, "投屏服务未就绪", Toast.LENGTH_SHORT).show();
            return;
        }
        app.setDeviceInfo(device);
        // dismiss must run before waitForConnection, because it removes every pending callback and
        // would otherwise cancel the first poll.
        dismiss();
        waitForConnection(System.currentTimeMillis());
    }

    /** Checks at once, then every 200 ms for up to 10 s. */
    private void waitForConnection(final long start) {
        // On timeout nothing is reported to the listener or the user. Example: if the connection
        // is up at 450 ms, the checks at 0, 200 and 400 see false, and the check near 600 calls
        // onConnected once.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (App.getContext().isConnected) {
            if (listener != null) {
                listener.onConnected();
            }
            return;
        }
        if (System.currentTimeMillis() - start < CHECK_TIMEOUT) {
            handler.postDelayed(() -> waitForConnection(start), CHECK_INTERVAL);
        }
    }
}
