/*
 * Checks the article page and the detail screen. Tapping the header image or a row of either list
 * should open ArticleDetailActivity for the matching entry of ArticleModel.getData2(), and the
 * detail screen rewrites article HTML before loading it into its WebView. html() waits for that
 * load. open() taps a view, takes the started detail activity from LogFramentTest.open and checks
 * its title and HTML.
 */
package com.elnodor.edit.mseven.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.MainActivity;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.TestSupport;
import com.elnodor.edit.mseven.activity.ArticleDetailActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivityTest;
import com.elnodor.edit.mseven.entity.ArticleModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArticleFramentTest {

    private static String html(ArticleDetailActivity detail) throws InterruptedException {
        WebView web = detail.findViewById(R.id.webView);
        // The HTML can reach the WebView after setup returns, so this polls for up to 5000 ms
        // before reading it.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 5000);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void open(MainActivity main, View tapped, ArticleModel expected) throws Exception {
        ArticleDetailActivity detail = LogFramentTest.open(main, tapped);
        assertEquals(expected.title, detail.<QMUITopBarLayout>findViewById(R.id.topBar).getTopBar().getTitle().toString());
        String html = html(detail);
        // substring(0, 10) needs at least ten characters of trimmed title2, or it throws. The next
        // two checks expect images widened to 100% and every style attribute gone.
        assertTrue(html.contains(expected.title2.trim().substring(0, 10)));
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("style="));
    }

    @Test
    public void headerAndBothListsOpenTheirArticle() throws Exception {
        TestSupport.freshEventBus();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to page 1 without animating, and idles so the page's lists exist before they
        // are looked up.
        main.<QMUIViewPager>findViewById(R.id.pager).setCurrentItem(1, false);
        shadowOf(main.getMainLooper()).idle();
        RecyclerView list1 = main.findViewById(R.id.list1);
        RecyclerView list2 = main.findViewById(R.id.list2);
        assertEquals(9, list1.getAdapter().getItemCount());
        assertEquals(12, list2.getAdapter().getItemCount());

        List<ArticleModel> data = ArticleModel.getData2();
        // The indexes fit the header showing entry 0, list1 showing entries 1 to 9 and list2
        // entries 10 to 21. So list1 position 8 is entry 9 and list2 position 11 is entry 21.
        open(main, main.findViewById(R.id.img), data.get(0));
        open(main, PickerMediaActivityTest.item(list1, 8), data.get(9));
        open(main, PickerMediaActivityTest.item(list2, 11), data.get(21));
    }

    @Test
    public void detailCleansTheHtmlAndShowsTheErrorTipForAMissingAsset() throws Exception {
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("model", new ArticleModel("", "无", "", "", "b2/t99.txt"))).setup().get();
        TestSupport.waitUntil(() -> TestSupport.latestDialogText().contains("加载失败，请重试！"), 5000);

        // getArticle is private, so it is called by reflection with hand-made HTML to test the
        // rewrite on its own.
        Method getArticle = ArticleDetailActivity.class.getDeclaredMethod("getArticle", String.class);
        getArticle.setAccessible(true);
        getArticle.invoke(detail, "<a href=\"http://x\">链接</a><div class=\"reply-read\">回复</div><img style=\"width:800px\" src=\"a.png\">");
        String html = html(detail);
        // Expected: the link keeps its text but loses href, and the div with class reply-read is
        // dropped along with its content. The img loses style and gains width 100% and height
        // auto.
        assertTrue(html.contains("<a>链接</a>"));
        assertFalse(html.contains("回复"));
        assertTrue(html.contains("<img src=\"a.png\" width=\"100%\" height=\"auto\">"));
    }
}
