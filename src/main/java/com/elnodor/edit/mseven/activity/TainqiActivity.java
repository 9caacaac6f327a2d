/*
 * Weather (天气): shows the weather page whose address is the string resource weather_url.
 */
package com.elnodor.edit.mseven.activity;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TainqiActivity extends AdActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.web_ui;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("天气");
        ProgressWebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(getString(R.string.weather_url));
    }
}
