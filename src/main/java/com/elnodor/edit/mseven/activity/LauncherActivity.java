/*
 * Runs the launch splash screen. It fetches ad settings from the server, stores them in the static
 * AdConfig and AdActivity fields, and then either shows a splash ad or goes straight to
 * MainActivity. init picks one of two config requests, queryAdMethod or initAdConfig. Both parse
 * the same reply shape, retry on error through the shared loadCount, and end in showMain. showMain
 * waits 500 ms and then, unless ads are disabled, starts Umeng analytics and the ad SDK and calls
 * loadSplashAd. Every exit ends in goToMainActivity: disabled ads, SDK failure, load or render
 * failure, or the ad closing.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elnodor.edit.mseven.MainActivity;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.ad.AdConfig;
import com.elnodor.edit.mseven.ad.TTAdManagerHolder;
import com.elnodor.edit.mseven.ad.UIUtils;
import com.elnodor.edit.mseven.base.BaseActivity;
import com.elnodor.edit.mseven.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {
    /**
     * Filled by LauncherActivity_ViewBinding and set back to null by its unbind, which is why
     * goToMainActivity checks it for null before clearing it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 5000;
    /**
     * Attempt counter shared by both config requests. Errors take it from 1 to 2 to 3, and the
     * third error sees 3 > 2 and calls showMain, so at most three requests are sent.
     */
    private int loadCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate because Android rejects
        // requestWindowFeature once content has been added to the window; together they hide the
        // title bar and status bar for the splash.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task was brought
        // forward, so this screen closes at once and leaves the running app and its ad counters
        // untouched.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad pacing state held in AdActivity before any config request runs, so
        // values from an earlier session in the same process do not carry over.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // If the app id still equals the literal "1", or there is no splash code id, queryAdMethod
        // fetches the ids under a fixed key. Otherwise initAdConfig queries settings using the app
        // id as the key.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
            return;
        }
        Log.i(AdConfig.AD_LOG_TAG, "开始InitAdConfig");
        initAdConfig();
    }

    private void initUmeng() {
        // Called only from showMain when ads are enabled, so with ads disabled Umeng is not
        // initialized on this screen and start_app is not recorded.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation, both for the hand-off to MainActivity and for
        // init's early exit.
        overridePendingTransition(0, 0);
    }

    private void showMain() {
        // Logs adDisable before the next check may turn it on.
        Log.i(AdConfig.AD_LOG_TAG, "showMain--" + AdConfig.adDisable);
        // Without a splash code id there is nothing to load, so the shared static flag is set and
        // the delayed block goes straight to MainActivity.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // new Handler() binds to the calling thread's looper. Callers reach here from onNext,
        // which RxLife.toMain delivers on the main thread, so the block runs on the UI thread 500
        // ms later.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                        // isShowSplashAd was set by the config parser; when it is false the SDK is
                        // still initialized, but MainActivity opens without a splash.
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            // Navigation is posted to the UI thread rather than done directly in
                            // the SDK callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });

                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                        // Marks ads off so later readers of AdConfig.adDisable do not use an SDK
                        // that failed to start.
                        AdConfig.adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });

                    }
                });
            } else {
                goToMainActivity();
            }
        }, 500);
    }


    //初始化广告数据
    private void queryAdMethod() {
        // Posts a form with a fixed key; the reply's obj map supplies the ad ids under the keys
        // read below, which are used as they stand.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "lucky.turntable.pro")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        // Settings are filled only when the code is 200 and the map is non-null.
                        // Any other reply only sets adDisable from closeAd, and that assignment
                        // can also clear it to false.
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                AdConfig.setAdAppId(map.get("appName"));
                                AdConfig.setSplashCodeId(map.get("huawei"));
                                AdConfig.setVideoCodeId(map.get("vivo"));
                                AdConfig.setDialogCodeId(map.get("xiaomi"));
                                AdConfig.setBannerCodeId(map.get("oppo"));
                                AdConfig.setFeedCodeId(map.get("three"));
                                // closeAd == 1 disables ads; any other value leaves adDisable as
                                // it was, so this branch never turns ads back on.
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                // The server's vacation value is the default. An adMode of "1" to
                                // "5" overrides it with the mode of that number, and any other or
                                // missing adMode keeps the default.
                                AdConfig.vacation = adConfigModel.getVacation();
                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        // Converts minutes to milliseconds: "3" becomes 3 * 60 *
                                        // 1000 = 180000. A non-numeric value is logged and AdDelay
                                        // keeps its previous value.
                                        AdActivity.AdDelay = (Integer.parseInt(adDelay)) * 60 * 1000;

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // In effect, isShowSplashAd is false only when AdConfig.isHuawei()
                                // is true and either zol is set or vacation is OFF_WORK_NOSPLASHAD.
                                // For example, zol empty in holiday mode gives true, while zol "x"
                                // with isHuawei() true gives false.
                                if (TextUtils.isEmpty(map.get("zol"))) {
                                    if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                        if (AdConfig.isHuawei()) {
                                            AdConfig.isShowSplashAd = false;
                                        } else {
                                            AdConfig.isShowSplashAd = true;
                                        }
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                } else if (AdConfig.isHuawei()) {
                                    AdConfig.isShowSplashAd = false;
                                } else {
                                    AdConfig.isShowSplashAd = true;
                                }
                            } else {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        // Runs after every reply, successful or not, so the splash always moves
                        // on.
                        showMain();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Errors before the third attempt re-run this same request; the third
                        // error gives up and continues with whatever AdConfig already holds.
                        if (loadCount > 2) showMain();
                        else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initAdConfig() {
        // Records which app id is being queried before the request is sent.
        MobclickAgent.onEvent(this, "hou_tai", "Appid" + AdConfig.getAdAppId());
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        Log.i(AdConfig.AD_LOG_TAG, "http--" + adConfigModel.toString());
                        if (adConfigModel.getCode() == 200) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map != null) {
                                // Ads turn off only when status is "0" and the map's value under
                                // this build's channel name equals "5.2", ignoring case.
                                if (("0".equals(map.get("status"))) && ("5.2".equalsIgnoreCase(map.get(getString(R.string.channel))))) {
                                    AdConfig.adDisable = true;
                                }
                                if (adConfigModel.getCloseAd() == 1) {
                                    AdConfig.adDisable = true;
                                }
                                // The parsing from here on matches queryAdMethod: adMode overrides
                                // vacation, adDelay sets AdActivity.AdDelay in milliseconds, and
                                // zol with vacation decides isShowSplashAd.
                                AdConfig.vacation = adConfigModel.getVacation();
                                String adMode = map.get("adMode");
                                if ("1".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                } else if ("3".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOSPLASHAD;
                                } else if ("4".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOPOPAD;
                                } else if ("5".equals(adMode)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK_NOBANNERAD;
                                }
                                String adDelay = map.get("adDelay");
                                if (!TextUtils.isEmpty(adDelay)) {
                                    try {
                                        AdActivity.AdDelay = (Integer.parseInt(adDelay)) * 60 * 1000;

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (TextUtils.isEmpty(map.get("zol"))) {
                                    if (AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOSPLASHAD) {
                                        if (AdConfig.isHuawei()) {
                                            AdConfig.isShowSplashAd = false;
                                        } else {
                                            AdConfig.isShowSplashAd = true;
                                        }
                                    } else {
                                        AdConfig.isShowSplashAd = true;
                                    }
                                } else if (AdConfig.isHuawei()) {
                                    AdConfig.isShowSplashAd = false;
                                } else {
                                    AdConfig.isShowSplashAd = true;
                                }
                            } else {
                                // As in queryAdMethod, a missing map only applies closeAd, which
                                // may set adDisable either way.
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Shares loadCount with queryAdMethod, though init starts only one of the
                        // two per launch.
                        if (loadCount > 2) showMain();
                        else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        // Reached from the SDK init success callback; if TTAdManagerHolder does not report ready,
        // nothing is requested.
        if (!TTAdManagerHolder.isInitAndReady()) {
            return;
        }
        Log.i(AdConfig.AD_LOG_TAG, "开始加载广告" + AdConfig.getSplashCodeId());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The image size is given in pixels and the express view size in dp. The pixel height is
        // converted with px2dip, so both sizes describe the full screen.
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        int screenHeight = UIUtils.getScreenHeight(this);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, screenHeight);
        Log.d(AdConfig.AD_LOG_TAG,"loadSplashAd--"+expressViewWidth+"--"+expressViewHeight+"--" +screenWidth+"--"+screenHeight);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        MobclickAgent.onEvent(this, "start_load_splash",
                "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + expressViewWidth + "*" + expressViewHeight + "-Image尺寸" + screenWidth + "*" + screenHeight);
        //请求广告，对请求回调的广告作渲染处理
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(final CSJSplashAd ad) {
                // Load success only records the event; the ad is displayed later, in
                // onSplashRenderSuccess.
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_success", "交互类型：" + ad.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(LauncherActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d(AdConfig.AD_LOG_TAG,"onSplashLoadFail--"+csjAdError.getCode()+"--"+csjAdError.getMsg());
                // A failed load goes straight to MainActivity so the user does not stay on the
                // splash.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                //获取SplashView
                if (ad == null) {
                    return;
                }
                // The container is made visible before the ad view is attached to it.
                mSplashContainer.setVisibility(View.VISIBLE);
                ad.showSplashView(mSplashContainer);
                //设置SplashView的交互监听器
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_success");
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_click");
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        MobclickAgent.onEvent(LauncherActivity.this, "render_close", "关闭类型:" + closeType);
                        // Closing the ad, whatever the closeType, is the normal exit from the
                        // splash to MainActivity.
                        goToMainActivity();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                MobclickAgent.onEvent(LauncherActivity.this, "render_fail", csjAdError.getCode() + ":" + csjAdError.getMsg());
                Log.d(AdConfig.AD_LOG_TAG, "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                // A render failure also moves on to MainActivity.
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    final void goToMainActivity() {
        Log.d(AdConfig.AD_LOG_TAG, "goToMainActivity-:");
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity is started before the container is cleared and this screen finishes; finish
        // then skips the transition animation.
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        this.finish();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking relies on onResume and onPause being paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
