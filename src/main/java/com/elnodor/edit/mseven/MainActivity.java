/*
 * Main screen: a four-tab bottom bar drives a pager of fragments that cannot be swiped, with ads
 * coming from the AdActivity base. init sets up tabs and pages and shows ads. It also installs
 * App's device-list listener, so an open device dialog refreshes, and seeds default ZhutiContent
 * rows when the table is empty. onDestroy shuts down the DLNA manager and clears App.isInitDLNA,
 * so a later initDLNAManager starts the manager from scratch.
 */
package com.elnodor.edit.mseven;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.ad.AdConfig;
import com.elnodor.edit.mseven.ad.AdManager;
import com.elnodor.edit.mseven.base.BaseFragment;
import com.elnodor.edit.mseven.entity.ZhutiContent;
import com.elnodor.edit.mseven.fragment.ArticleFrament;
import com.elnodor.edit.mseven.fragment.LogFrament;
import com.elnodor.edit.mseven.fragment.SettingFragment;
import com.elnodor.edit.mseven.fragment.ZhuanpanFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.toupin.lib.screening.DLNAManager;
import com.toupin.lib.screening.bean.DeviceInfo;
import com.toupin.lib.screening.listener.DLNARegistryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MainActivity extends AdActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    /**
     * This id comes from the lucky.turntable.pro R class, the application-id package, not from
     * this package's R.
     */
    @BindView(lucky.turntable.pro.R.id.bannerView)
    FrameLayout bannerView;
    private Map<String, Boolean> dialogMap = new HashMap<>();


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();

        showDialogAd();
        // Replaces any listener App held before. The dialog refreshes on a device change only when
        // it exists and is showing.
        App.getContext().setDlnaRegistryListener(new DLNARegistryListener() {
            @Override
            public void onDeviceChanged(List<DeviceInfo> list) {
                if (deviceListDialog != null && deviceListDialog.isShow()) {
                    deviceListDialog.setNewInstance();
                }
            }
        });
        // Debug mode of the casting library follows this build's DEBUG flag.
        DLNAManager.setIsDebugMode(BuildConfig.DEBUG);
        // Seeds defaults only while the table is empty, so later launches do not insert duplicate
        // rows.
        if (LitePal.count(ZhutiContent.class) <= 0) {
            initZhuanpan();
        }
    }

    /**
     * Saves seven rows titled 真心话 and eight titled 猜词语, one ZhutiContent per string, and each
     * save() writes its row at once.
     */
    private void initZhuanpan() {
        String[] zhuanpan = new String[]{"初吻何时", "你暗恋过谁", "哭得最伤心的", "最喜欢的人", "让你感动的事情", "小时候的绰号", "最想感谢的人"};
        for (String item : zhuanpan) {
            ZhutiContent content = new ZhutiContent();
            content.setContent(item);
            content.setTitle("真心话");
            content.save();
        }
        String[] zhuanpany = new String[]{"香水", "手机", "蜡烛", "沙僧", "蝴蝶", "元旦", "土豆", "足球"};
        for (String item : zhuanpany) {
            ZhutiContent content = new ZhutiContent();
            content.setContent(item);
            content.setTitle("猜词语");
            content.save();
        }
    }

    private void showDialogAd() {
        // When adDisable is set, neither the video ad nor the banner is shown.
        if (AdConfig.adDisable) {
            return;
        }
        // The full-screen video ad loads only in holiday mode; the banner is shown in every mode.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }

    private void initTabs() {
        // One builder is reused for every tab. The settings made here carry over to each tab, and
        // each tab sets its own drawables and text before build.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 12),
                        QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false);
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("酒文化").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab4 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel))
                .setText("玩乐记录").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        // The screen-casting tab is built but not added to the segment
        builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                .setText("投屏").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        QMUITab tab5 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false).build(this);
        // Tabs are added in the same order as mPages, so tab i selects page i: 0 ZhuanpanFragment,
        // 1 ArticleFrament, 2 LogFrament, 3 SettingFragment.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab4);
        tabSegment.addTab(tab5);
        tabSegment.notifyDataChanged();
    }

    private ArrayList<BaseFragment> mPages;

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new ZhuanpanFragment());
        mPages.add(new ArticleFrament());
        mPages.add(new LogFrament());
        mPages.add(new SettingFragment());
        // 将tabSegment和viewPager建立关联
        PageAdapter mPageAdapter = new PageAdapter(getSupportFragmentManager(), mPages);
        viewPager.setAdapter(mPageAdapter);
        // Swiping is turned off, so pages change only through the tab bar.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs added in initTabs instead of building tabs from adapter
        // page titles.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * getItem returns the prebuilt fragment instance at that position instead of creating a new
     * one on each request.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before destroy so that the next App.initDLNAManager initialises the manager
        // again instead of only rebuilding the player.
        App.getContext().isInitDLNA = false;
        App.getContext().setDlnaRegistryListener(null);
        DLNAManager.getInstance().destroy();
    }
}
