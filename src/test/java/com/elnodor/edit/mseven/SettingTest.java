/*
 * Robolectric tests of the settings tab, page 3 of MainActivity's pager, check that the policy and
 * agreement pages load from the config server, the ad switch flips and persists, and feedback
 * rejects blank input. The server is started once for the class, before any activity reads
 * api.baseUrl.
 */
package com.elnodor.edit.mseven;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.elnodor.edit.mseven.activity.FeedbackActivity;
import com.elnodor.edit.mseven.activity.PrivacyActivity;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @BeforeClass
    public static void server() throws Exception {
        ConfigServer.start();
    }

    /**
     * Switches without smooth scrolling and drains the looper so the settings page's views exist
     * before any lookup.
     */
    private static MainActivity settingsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUIViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** ButterKnife drops clicks until its re-enable post runs: let it run before the next test. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static ShadowWebView web(PrivacyActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void policyAndAgreementShowTheirOwnPageFromTheServer() throws Exception {
        MainActivity main = settingsTab();
        int[] entries = {R.id.qib_private, R.id.qib_user};
        String[] pages = {"pages/privacy.html", "pages/agreement.html"};
        // Each entry opens a PrivacyActivity whose URL arrives from the server asynchronously, so
        // the test waits for a load; the URL must start with the base URL and end with that page's
        // path.
        for (int i = 0; i < 2; i++) {
            click(main, entries[i]);
            ShadowWebView web = web(TestSupport.next(main));
            TestSupport.waitUntil(() -> web.getLastLoadedUrl() != null, 10_000);
            String url = web.getLastLoadedUrl();
            assertTrue(url, url.startsWith(System.getProperty("api.baseUrl")) && url.endsWith(pages[i]));
        }
        // With 2 the screen shows the load-failure dialog and loads no URL.
        PrivacyActivity.showRule(main, 2);
        PrivacyActivity unknown = TestSupport.next(main);
        TestSupport.waitUntil(() -> TestSupport.latestDialogText().contains("加载失败"), 10_000);
        assertNull(web(unknown).getLastLoadedUrl());
    }

    @Test
    public void adSwitchFlipsIconAndToastAndKeepsItsStateAcrossRestart() {
        // Two passes on fresh activities: the first starts open and switches it off, so the second
        // must start closed, showing the choice survived a restart, and switches it back on.
        for (boolean open : new boolean[]{true, false}) {
            MainActivity main = settingsTab();
            ImageView notice = main.findViewById(R.id.qib_user_notice);
            assertEquals(open ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close,
                    shadowOf(notice.getDrawable()).getCreatedFromResId());
            click(main, R.id.qib_user_notice);
            // The toast names the new state, the opposite of the one the pass started in.
            assertEquals(open ? "个性化推荐已关闭" : "个性化推荐已开启", ShadowToast.getTextOfLatestToast());
            assertEquals(open ? R.mipmap.icon_set_notice_close : R.mipmap.icon_set_notice_open,
                    shadowOf(notice.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void feedbackNeedsOneFilledFieldAndThenCloses() throws Exception {
        MainActivity main = settingsTab();
        click(main, R.id.qib_advice);
        FeedbackActivity feedback = TestSupport.next(main);
        ((EditText) feedback.findViewById(R.id.edit_des)).setText("  ");
        click(feedback, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.edit_qq)).setText("12345");
        click(feedback, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
