/*
 * One Robolectric test of MainActivity covers four tabs over a pager that refuses touch, the page
 * classes in order, and the theme rows seeded through LitePal.
 */
package com.elnodor.edit.mseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.elnodor.edit.mseven.entity.ZhutiContent;
import com.elnodor.edit.mseven.fragment.ArticleFrament;
import com.elnodor.edit.mseven.fragment.LogFrament;
import com.elnodor.edit.mseven.fragment.SettingFragment;
import com.elnodor.edit.mseven.fragment.ZhuanpanFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void fourTabsOverAnUnswipeablePagerAndThemesSeededOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("我的", tabs.getTab(3).getText().toString());
        // false means the pager does not take the touch, so it cannot be swiped.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        Class<?>[] pages = {ZhuanpanFragment.class, ArticleFrament.class, LogFrament.class, SettingFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // instantiateItem returns each position's fragment, and the classes must match in this
            // order.
            assertTrue(pages[i].isInstance(pager.getAdapter().instantiateItem(pager, i)));
        }
        assertEquals(7, LitePal.where("title = ?", "真心话").find(ZhutiContent.class).size());
        assertEquals(8, LitePal.where("title = ?", "猜词语").find(ZhutiContent.class).size());

        // A second launch must leave the total at 7 + 8 = 15, so seeding is not repeated.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(15, LitePal.count(ZhutiContent.class));
    }
}
