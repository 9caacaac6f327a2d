/*
 * Casts a web address typed by the user. Addresses without a scheme get "http://"; with no device
 * connected the device dialog opens first and the address is cast once connected.
 */
package com.elnodor.edit.mseven.activity;

import android.widget.EditText;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.toupin.lib.screening.DLNAPlayer;

public class WebInputActivity extends AdActivity {
    private EditText etUrl;
    /**
     * Address waiting for a device; cast by connectSuccessful.
     */
    private String pendingUrl = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_input;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("网页投屏");
        etUrl = findViewById(R.id.et_url);
        findViewById(R.id.btn_cast).setOnClickListener(v -> cast());
    }

    private void cast() {
        String url = etUrl.getText().toString().trim();
        if (url.isEmpty()) {
            showToast("请输入网址");
            return;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            url = "http://" + url;
        }
        pendingUrl = url;
        if (TPActivity.hasDevice(this)) {
            connectSuccessful();
        }
    }

    @Override
    protected void connectSuccessful() {
        if (pendingUrl != null) {
            String url = pendingUrl;
            pendingUrl = null;
            TPActivity.cast(this, url, DLNAPlayer.TYPE_WEB);
        }
    }
}
