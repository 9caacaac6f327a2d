/*
 * Shows the privacy policy (type 0) or the user agreement (type 1) for this channel, fetched from
 * the config server: a page address when the server gives one, otherwise its HTML text.
 */
package com.elnodor.edit.mseven.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.entity.ApiConfig;
import com.elnodor.edit.mseven.entity.ChannelIdConfig;
import com.elnodor.edit.mseven.entity.PolicyInfoModel;
import com.elnodor.edit.mseven.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends AdActivity {

    /**
     * Starts this screen with type in the "type" extra. From a non-Activity context it adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires for starting an activity outside an
     * activity's task.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private QMUITopBarLayout topBar;
    private ProgressWebView webView;

    @Override
    protected int getContentViewId() {
        return com.elnodor.edit.mseven.R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar = findViewById(lucky.turntable.pro.R.id.topBar);
        webView = findViewById(com.elnodor.edit.mseven.R.id.webView);
        // Any value other than 1 gets the privacy-policy title, but the raw value is what is sent
        // to the server.
        int type = getIntent().getIntExtra("type", 0);
        topBar.setTitle(type == 1 ? "用户协议" : "隐私政策");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        showSecondPageAd_TwoBanner(findViewById(lucky.turntable.pro.R.id.bannerView),
                findViewById(lucky.turntable.pro.R.id.bannerView2));

        showLoading("加载中...");
        // Posts the channel id and type as form fields and parses the reply into PolicyInfoModel.
        // RxLife.toMain delivers the reply on the main thread, where the web view and loading
        // dialog can be touched.
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("channelId", ChannelIdConfig.getValue())
                .add("type", type)
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(model -> {
                    hideLoading();
                    // A reply counts only with code 200 and a non-null obj; otherwise it gets the
                    // same tip as a network error.
                    if (model.getCode() != 200 || model.getObj() == null) {
                        showErrorTip(topBar, "加载失败，请重试！");
                    } else if (!TextUtils.isEmpty(model.getObj().getPageUrl())) {
                        webView.loadUrl(model.getObj().getPageUrl());
                    } else {
                        // With a null base URL, the HTML string is loaded directly as the page
                        // content, decoded as utf-8.
                        webView.loadDataWithBaseURL(null, model.getObj().getPrivContent(), "text/html", "utf-8", null);
                    }
                }, throwable -> {
                    // Loading is hidden on both the success and error paths, so the dialog never
                    // stays up.
                    hideLoading();
                    showErrorTip(topBar, "加载失败，请重试！");
                });
    }
}
