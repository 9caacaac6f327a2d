/*
 * Checks when the app asks the ad SDK for video, full-screen, banner and feed ads, judged from
 * error messages logged under AdConfig.AD_LOG_TAG and from close events posted on EventBus. setUp
 * resets the static AdConfig and AdActivity fields and registers the test as a subscriber, and the
 * two @Subscribe methods count events. asked() idles the main looper, renders the log counts and
 * both counters as one string and clears them, so each call covers only what happened since the
 * previous one. The tests vary adDisable, vacation, AdDelay and the last-shown times and compare
 * those strings.
 */
package com.elnodor.edit.mseven.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.MainActivity;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.TestSupport;
import com.elnodor.edit.mseven.activity.ArticleDetailActivity;
import com.elnodor.edit.mseven.activity.FeedbackActivity;
import com.elnodor.edit.mseven.activity.LogActivity;
import com.elnodor.edit.mseven.fragment.ArticleFrament;
import com.elnodor.edit.mseven.fragment.LogFrament;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Counted per asked() window; asked() sets both back to zero.
     */
    private int closes;
    private int dialogCloses;

    @Subscribe
    public void onClose(ADCloseEvent e) {
        closes++;
    }

    @Subscribe
    public void onDialogClose(ADDialogCloseEvent e) {
        dialogCloses++;
    }

    @Before
    public void setUp() throws Exception {
        // Called before register, so this test subscribes to the bus that is current after the
        // call.
        TestSupport.freshEventBus();
        // These fields are static and outlive a single test, so every test starts from this
        // baseline. Ads are on, AdDelay is one hour (60*60*1000 = 3,600,000 ms), and the
        // last-shown times are 0, far more than an hour in the past.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        AdConfig.setVideoCodeId("YOUR_VIDEO_CODE_ID");
        AdConfig.setDialogCodeId("YOUR_DIALOG_CODE_ID");
        AdConfig.setBannerCodeId("YOUR_BANNER_CODE_ID");
        AdConfig.setFeedCodeId("YOUR_FEED_CODE_ID");
        AdActivity.lastShowDialog = 0;
        AdActivity.lastWatchVideo = 0;
        AdActivity.AdDelay = 60 * 60 * 1000;
        AdActivity.curVideoClass = null;
        AdActivity.onlyOneVideo = true;
        // The main looper is idled right after init so anything posted during init runs before the
        // test registers and starts counting.
        TTAdManagerHolder.init(null);
        idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the SDK stand-in was asked for (its no-fill answers, as logged) and the events posted since the last call. */
    private String asked() {
        // Idling first runs callbacks still queued on the main looper, so answers and events that
        // arrive later than the call that caused them are counted.
        idle();
        String s = "video " + answered("reward video error") + ", full screen " + answered("full screen ad error")
                + ", banner/feed " + answered("express ad error") + ", closes " + closes + ", dialog closes " + dialogCloses;
        ShadowLog.clear();
        closes = 0;
        dialogCloses = 0;
        return s;
    }

    private static long answered(String what) {
        // Counts log entries under the ad tag whose message starts with the given prefix.
        return ShadowLog.getLogsForTag(AdConfig.AD_LOG_TAG).stream().filter(l -> l.msg.startsWith(what)).count();
    }

    private MainActivity articlesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1);
        // Discards the requests and events caused by starting MainActivity and switching tabs, so
        // the tests count only what each tap causes.
        asked();
        return main;
    }

    private static void tapFirstArticle(MainActivity main) {
        // findFirst().get() throws if no ArticleFrament is attached, so the articles tab must have
        // been created first.
        ArticleFrament page = (ArticleFrament) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ArticleFrament).findFirst().get();
        RecyclerView list = page.requireView().findViewById(R.id.list1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static String opened(MainActivity main) {
        idle();
        // getNextStartedActivity removes the intent it returns, so each start is seen once and a
        // later call sees only newer starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void articleTapWaitsForTheVideoAdThenOpensTheArticle() {
        MainActivity main = articlesTab();
        tapFirstArticle(main);
        // Before the looper is idled, the tap has neither posted a close nor started the article,
        // so opening waits for the video ad's outcome. The idle inside opened lets the no-fill
        // answer arrive, and the article follows.
        assertEquals(0, closes);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(ArticleDetailActivity.class.getName(), opened(main));
        assertEquals("video 1, full screen 0, banner/feed 0, closes 1, dialog closes 0", asked());

        // With adDisable set, no video is requested and no close is posted, yet the article still
        // opens.
        AdActivity.AdDelay = 0;
        AdConfig.adDisable = true;
        tapFirstArticle(main);
        assertEquals(ArticleDetailActivity.class.getName(), opened(main));
        assertEquals("video 0, full screen 0, banner/feed 0, closes 0, dialog closes 0", asked());
    }

    @Test
    public void videoAdsArePacedByOnlyOneVideoLastWatchVideoAndAdDelay() {
        MainActivity main = articlesTab();
        // Each pass sets lastWatchVideo to now, well inside the hour of AdDelay. The first tap
        // still requests a video because onlyOneVideo is true; the second requests none, but the
        // close event still comes.
        for (int vacation = 0; vacation <= 5; vacation++) {
            AdConfig.vacation = vacation;
            AdActivity.onlyOneVideo = true;
            AdActivity.lastWatchVideo = System.currentTimeMillis();
            tapFirstArticle(main);
            assertEquals(ArticleDetailActivity.class.getName(), opened(main));
            assertEquals("video 1, full screen 0, banner/feed 0, closes 1, dialog closes 0", asked());

            tapFirstArticle(main);
            assertEquals(ArticleDetailActivity.class.getName(), opened(main));
            assertEquals("video 0, full screen 0, banner/feed 0, closes 1, dialog closes 0", asked());
        }
        // Back-dating by exactly AdDelay makes the elapsed time at least AdDelay, and a video is
        // requested again.
        AdActivity.lastWatchVideo = System.currentTimeMillis() - AdActivity.AdDelay;
        tapFirstArticle(main);
        assertEquals(ArticleDetailActivity.class.getName(), opened(main));
        assertEquals("video 1, full screen 0, banner/feed 0, closes 1, dialog closes 0", asked());
    }

    @Test
    public void activityVideoAdRunsTheCallbackOfTheScreenThatAsked() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.showVideoAd();
        // curVideoClass holds the asking screen's class name until the ad answers. After the idle
        // in asked() it is null again.
        assertEquals(FeedbackActivity.class.getName(), AdActivity.curVideoClass);
        assertEquals("video 1, full screen 0, banner/feed 0, closes 1, dialog closes 0", asked());
        assertNull(AdActivity.curVideoClass);

        AdConfig.adDisable = true;
        screen.showVideoAd();
        assertNull(AdActivity.curVideoClass);
        assertEquals("video 0, full screen 0, banner/feed 0, closes 0, dialog closes 0", asked());
    }

    @Test
    public void secondPageAdsFollowVacationModeChannelAndAdDelay() {
        for (int vacation = 0; vacation <= 5; vacation++) {
            AdConfig.vacation = vacation;
            // Zeroing lastShowDialog before each screen puts the last dialog more than AdDelay
            // ago, so only vacation decides what is asked for.
            AdActivity.lastShowDialog = 0;
            Robolectric.buildActivity(LogActivity.class).setup();
            // Worked expectations: LogActivity at vacation 0 asks only for one banner or feed, and
            // any other value adds a full-screen ad, its dialog close and a second banner or feed.
            // MainActivity asks for nothing at 0, and otherwise for one full-screen ad (two at
            // vacation 2), one banner or feed and one dialog close.
            assertEquals("vacation " + vacation, vacation == 0 ? "video 0, full screen 0, banner/feed 1, closes 0, dialog closes 0"
                    : "video 0, full screen 1, banner/feed 2, closes 0, dialog closes 1", asked());

            AdActivity.lastShowDialog = 0;
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals("vacation " + vacation, vacation == 0 ? "video 0, full screen 0, banner/feed 0, closes 0, dialog closes 0"
                    : "video 0, full screen " + (vacation == 2 ? 2 : 1) + ", banner/feed 1, closes 0, dialog closes 1", asked());
        }
        // lastShowDialog still holds a time set during the loop, less than the hour of AdDelay
        // ago. So neither screen asks for anything, and the timestamp does not move.
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        long shown = AdActivity.lastShowDialog;
        Robolectric.buildActivity(LogActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("video 0, full screen 0, banner/feed 0, closes 0, dialog closes 0", asked());
        assertEquals(shown, AdActivity.lastShowDialog);

        // AdDelay 0 lifts the pacing, but adDisable still blocks every request and leaves
        // lastShowDialog alone.
        AdActivity.AdDelay = 0;
        AdConfig.adDisable = true;
        Robolectric.buildActivity(LogActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("video 0, full screen 0, banner/feed 0, closes 0, dialog closes 0", asked());
        assertEquals(shown, AdActivity.lastShowDialog);

        // With adDisable cleared and AdDelay still 0, LogActivity asks for the full set again
        // under VACATION_OFF_WORK.
        AdConfig.adDisable = false;
        Robolectric.buildActivity(LogActivity.class).setup();
        assertEquals("video 0, full screen 1, banner/feed 2, closes 0, dialog closes 1", asked());
    }

    @Test
    public void fragmentFeedAdsFollowVacationModeChannelAndAdDisable() {
        FeedbackActivity host = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Runs seven passes: vacation % 6 covers 0 to 5, and the seventh repeats vacation 0 with
        // adDisable set. The feed is requested once for 1 to 5 and not at all in either vacation-0
        // pass.
        for (int vacation = 0; vacation <= 6; vacation++) {
            AdConfig.vacation = vacation % 6;
            AdConfig.adDisable = vacation == 6;
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LogFrament()).commitNow();
            idle();
            assertEquals("vacation " + vacation, vacation % 6 == 0 ? 0 : 1, answered("express ad error"));
            // Clears logs and counters so the next pass counts only its own fragment.
            asked();
        }
    }
}
