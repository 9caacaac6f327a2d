/*
 * Static store for the ad app id and per-format code ids, with setters for replacing them at
 * runtime. It also holds the flags and vacation-mode constants that AdActivity and AdFragment
 * check before requesting ads. All fields are mutable statics read directly by those classes.
 */
package com.elnodor.edit.mseven.ad;

import android.text.TextUtils;

import com.elnodor.edit.mseven.App;
import com.elnodor.edit.mseven.R;

/**
 * 输入appid相关广告信息
 *
 */
public class AdConfig {
    /**
     * 广告 AppId
     */
    private static String AD_APP_ID = "YOUR_AD_APP_ID";

    public static String getAdAppId() {
        return AD_APP_ID;
    }
    /**
     * 开屏广告图id
     */
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String SplashCodeId_other = "";

    /**
     * When isHuawei() is true, always returns SplashCodeId. On other channels, SplashCodeId_other
     * is used when it is non-empty, and SplashCodeId otherwise.
     */
    public static String getSplashCodeId() {
        if (isHuawei())
            return SplashCodeId;
        if (!TextUtils.isEmpty(SplashCodeId_other))
            return SplashCodeId_other;
        return SplashCodeId;

    }
    /**
     * 激励视频广告id
     */
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";

    public static String getVideoCodeId() {
        return VideoCodeId;
    }
    /**
     * 插屏id
     */
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    /**
     * banner广告id
     */
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    /**
     * banner 600 *150
     */
    private static String BannerCodeId_600x150 = "";

    /**
     * feed广告ID
     */
    private static String FeedCodeId = "YOUR_FEED_CODE_ID";

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }

    public static String UmengId = "YOUR_UMENG_APP_KEY";


    public static boolean isHuawei(){
        // Compares the channel string resource through App.getContext(), so that context must be
        // set before the first call; each call looks up the resource again.
        return "huawei".equals(App.getContext().getString(R.string.channel));
    }

    public static boolean isShowAd = true;

    public static boolean isShowSplashAd = true;


    /**
     * Ad policy mode, OFF_WORK by default. WORKING (0) stops dialog ads and the activities'
     * one-banner and fragment feed ads. HOLIDAY (2) forces video ads even when isHuawei() is true.
     */
    public static int vacation = AdConfig.VACATION_OFF_WORK;
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    /**
     * 华为渠道不弹插屏
     */
    public static final int VACATION_OFF_WORK_NOPOPAD = 4;
    public static final int VACATION_OFF_WORK_NOSPLASHAD = 3;
    /**
     * 华为渠道不加底部横幅bannerAd
     */
    public static final int VACATION_OFF_WORK_NOBANNERAD = 5;

    public static final String AD_LOG_TAG = "广告TAG";
    /**
     * When true, video requests go straight to the close callback, and feed ads and two-banner ads
     * are skipped.
     */
    public static boolean adDisable = false;
}
