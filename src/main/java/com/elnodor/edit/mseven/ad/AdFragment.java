/*
 * Fragment version of AdActivity. It registers on the EventBus, requests video and feed ads
 * through AdManager using its host activity, and stores its own class name in
 * AdActivity.curVideoClass. That way ADCloseEvent runs fragmentAdClose only in the fragment that
 * asked, not in the host activity.
 */
package com.elnodor.edit.mseven.ad;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elnodor.edit.mseven.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 需要展示广告的 Fragment 继承该类
 *
 */
public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 视频广告回调
     */
    protected void fragmentAdClose() {
    }

    /**
     * 在需要弹视频广告的界面调用
     */
    protected void showVideoAd() {
        if (AdConfig.adDisable){
            fragmentAdClose();
            return;
        }
        // Written into the static field shared with AdActivity, so the most recent request wins,
        // whether it came from an activity or a fragment.
        AdActivity.curVideoClass = getClass().getName();
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // requireActivity() throws IllegalStateException when the fragment is not attached, so
            // call this only while attached.
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        } else if (AdConfig.isHuawei()) {
            fragmentAdClose();
        } else {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event) {
        // Cleared after a match so the same close is not handled twice.
        if (getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event) {
        if (isShowDialog) {
            isShowDialog = false;
        }
    }

    /**
     * Feed广告
     */
    protected void showFeedAd(ViewGroup adContainer) {
        // Unlike AdActivity.showFeedAd, this also checks vacation mode and channel before
        // adDisable, with the same precedence as showSecondPage_OneBanner.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING || AdConfig.isHuawei() && AdConfig.vacation == AdConfig.VACATION_OFF_WORK_NOPOPAD || AdConfig.isHuawei()&& AdConfig.vacation == AdConfig.VACATION_OFF_WORK)
            return;
        if (AdConfig.adDisable)
            return;
        AdManager.getInstance().setActivity(requireActivity()).loadExpressAd(adContainer);
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(),msg,Toast.LENGTH_SHORT).show();
    }


}
