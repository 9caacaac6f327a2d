/*
 * Base activity that stays registered on the EventBus for its whole lifetime. Using AdConfig's
 * channel check and vacation mode, it decides whether to request video, dialog, banner and feed
 * ads through AdManager. It reacts to ADCloseEvent by running adCloseCallBack. Static fields are
 * shared by every screen, AdFragment included, and hold the ad throttle timestamp and the class
 * waiting for a video to close.
 */
package com.elnodor.edit.mseven.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnodor.edit.mseven.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * Static, so the one-hour throttle applies across the whole app rather than per screen.
     */
    public static long lastShowDialog = 0;
    public static long lastWatchVideo = 0;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms. lastShowDialog starts at 0, so the first call to a
     * second-page ad method always passes the check.
     */
    public static long AdDelay = 60 * 60 * 1_000;//弹广告间隔60分钟
    /**
     * Name of the class that requested the video ad. Every registered screen receives
     * ADCloseEvent, and only the one whose class name matches runs its callback.
     */
    public static String curVideoClass = null;
    public static boolean onlyOneVideo = true;

    protected boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频广告回调
     */
    protected void adCloseCallBack() {
    }

    /**
     * 在需要弹视频广告的界面调用
     */
    public void showVideoAd() {
        // When ads are disabled the callback runs at once, so code waiting for the ad to close
        // still goes on.
        if (AdConfig.adDisable){
            adCloseCallBack();
            return;
        }
        curVideoClass = getClass().getName();
        // Holiday mode shows the video on every channel; otherwise isHuawei() skips straight to
        // the callback.
        if (AdConfig.vacation==AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }else if (AdConfig.isHuawei()){
            adCloseCallBack();
        }else {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }
    }

    private void loadDialogAd() {
        // Skipped in working mode, or when isHuawei() is true and the mode is NOPOPAD.
        if (AdConfig.vacation==AdConfig.VACATION_WORKING || (AdConfig.isHuawei() && AdConfig.vacation==AdConfig.VACATION_OFF_WORK_NOPOPAD) )
            return;
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    private void showBannerAd(ViewGroup adContainer) {
        if (AdConfig.isHuawei() && AdConfig.vacation==AdConfig.VACATION_OFF_WORK_NOBANNERAD)
            return;
        AdManager.getInstance().setActivity(this).showBannerBottom(adContainer);
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup adBottom, ViewGroup adDialog) {
        if (AdConfig.adDisable)
            return;
        // The timestamp is updated before any ad loads, so a call that shows nothing still uses up
        // the hour.
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            if (AdConfig.vacation!=AdConfig.VACATION_WORKING)
                showBannerAd(adDialog);
            showBannerAd(adBottom);
        }
    }

    protected void showSecondPage_OneBanner(ViewGroup adBottom) {
        // && binds tighter than ||, so this returns in working mode, or when isHuawei() is true
        // and the mode is NOPOPAD or OFF_WORK.
        if (AdConfig.vacation==AdConfig.VACATION_WORKING || AdConfig.isHuawei() && AdConfig.vacation==AdConfig.VACATION_OFF_WORK_NOPOPAD || AdConfig.isHuawei()&& AdConfig.vacation==AdConfig.VACATION_OFF_WORK)
            return;
        if (AdConfig.adDisable)
            return;
        if (System.currentTimeMillis() - lastShowDialog >= AdDelay) {
            lastShowDialog = System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(adBottom);
        }
    }

    /**
     * Feed广告
     */
    protected void showFeedAd(ViewGroup adContainer) {
        if (AdConfig.adDisable)
            return;
        AdManager.getInstance().setActivity(this).loadExpressAd(adContainer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Clearing curVideoClass means a second close event does not run the callback again.
        if (getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
