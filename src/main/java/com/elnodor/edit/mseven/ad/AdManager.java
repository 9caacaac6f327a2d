/*
 * Requests reward video, full-screen/interstitial, banner and feed ads through the ad SDK for the
 * activity last given to setActivity. Screens wait on events: a reward video posts ADCloseEvent when
 * it closes and on every path where no video is shown; a dialog ad posts ADDialogCloseEvent on
 * close or no-fill. An SDK that is not ready counts as no-fill.
 */
package com.elnodor.edit.mseven.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdManager {
    private static final String TAG = AdConfig.AD_LOG_TAG;
    private static AdManager instance;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** null when there is no live activity or the SDK is not ready: treat as no-fill. */
    private TTAdNative adNative(Activity activity) {
        if (!isAlive(activity) || !TTAdManagerHolder.isInitAndReady()) {
            return null;
        }
        return TTAdManagerHolder.get().createAdNative(activity);
    }

    /** Posts its event at most once. */
    private static class OnceEvent {
        private final Object event;
        private boolean posted = false;

        OnceEvent(Object event) {
            this.event = event;
        }

        void post() {
            if (posted || event == null) return;
            posted = true;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The first video of a session (AdActivity.onlyOneVideo, reset by LauncherActivity) is always
     * requested; later ones only once AdActivity.AdDelay has passed since lastWatchVideo.
     */
    public void showVideoAdOnce() {
        final OnceEvent close = new OnceEvent(new ADCloseEvent());
        long now = System.currentTimeMillis();
        if (!AdActivity.onlyOneVideo && now - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            close.post();
            return;
        }
        AdActivity.onlyOneVideo = false;
        AdActivity.lastWatchVideo = now;
        final Activity activity = activityRef.get();
        TTAdNative adNative = adNative(activity);
        if (adNative == null || TextUtils.isEmpty(AdConfig.getVideoCodeId())) {
            close.post();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getVideoCodeId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "reward video error " + code + ":" + message);
                close.post();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                if (ad == null || !isAlive(activity)) {
                    close.post();
                    return;
                }
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        close.post();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        close.post();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * Full-screen video; posts nothing. showOnCached: show once the video is cached instead of
     * as soon as it has loaded.
     */
    public void loadFullVideoAd(boolean showOnCached) {
        loadFullScreen(AdConfig.getDialogCodeId(), showOnCached, new OnceEvent(null));
    }

    /** Interstitial (full-screen) ad; posts ADDialogCloseEvent on close or no-fill. */
    public void loadDialogAdNew() {
        loadFullScreen(AdConfig.getDialogCodeId(), false, new OnceEvent(new ADDialogCloseEvent()));
    }

    private void loadFullScreen(String codeId, final boolean showOnCached, final OnceEvent close) {
        final Activity activity = activityRef.get();
        TTAdNative adNative = adNative(activity);
        if (adNative == null || TextUtils.isEmpty(codeId)) {
            close.post();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "full screen ad error " + code + ":" + message);
                close.post();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (!showOnCached) show(ad);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (showOnCached) show(ad);
            }

            private void show(TTFullScreenVideoAd ad) {
                if (ad == null || !isAlive(activity)) {
                    close.post();
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        close.post();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }
        });
    }

    public void showBannerBottom(ViewGroup container) {
        loadExpress(container, AdConfig.getBannerCodeId(), true);
    }

    /** Feed (native express) ad. */
    public void loadExpressAd(ViewGroup container) {
        loadExpress(container, AdConfig.getFeedCodeId(), false);
    }

    private void loadExpress(final ViewGroup container, String codeId, boolean banner) {
        Activity activity = activityRef.get();
        TTAdNative adNative = adNative(activity);
        if (container == null || adNative == null || TextUtils.isEmpty(codeId)) {
            return;
        }
        int widthPx = container.getWidth() > 0 ? container.getWidth() : UIUtils.getScreenWidthInPx(activity);
        float widthDp = UIUtils.px2dip(activity, widthPx);
        // Banners are 640x100; a feed ad picks its own height (0).
        float heightDp = banner ? widthDp * 100 / 640 : 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "express ad error " + code + ":" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i(TAG, "express render fail " + code + ":" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (view == null) return;
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
                ad.render();
            }
        };
        if (banner) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
