/*
 * Runs the log page through add, edit and delete, and checks what LogActivity refuses to store.
 * open taps a view and returns the activity it starts. save fills a LogActivity's title and
 * content, optionally picks a picture through the media picker, and taps save. The tests then
 * compare the page's adapter with LitePal's stored LogModel rows.
 */
package com.elnodor.edit.mseven.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.MainActivity;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.TestSupport;
import com.elnodor.edit.mseven.activity.LogActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivityTest;
import com.elnodor.edit.mseven.adapter.LogAdapter;
import com.elnodor.edit.mseven.entity.LogModel;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogFramentTest {

    /**
     * Waits up to 5000 ms for the tap to start an activity, then returns what TestSupport.next
     * gives. T is unchecked, so a caller expecting the wrong activity type fails with
     * ClassCastException where the result is used.
     */
    static <T extends Activity> T open(MainActivity main, View tapped) throws Exception {
        tapped.performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        return TestSupport.next(main);
    }

    private static void save(LogActivity log, String title, String content, int picture) {
        log.<EditText>findViewById(R.id.title).setText(title);
        log.<EditText>findViewById(R.id.content).setText(content);
        // A negative picture skips the picker. Otherwise the add button's request intent is
        // replayed into a real picker that picks that single row, and its result code and intent
        // are delivered back to the log screen as an activity result.
        if (picture >= 0) {
            log.findViewById(R.id.add).performClick();
            Intent intent = shadowOf(log).getNextStartedActivityForResult().intent;
            PickerMediaActivity picker = PickerMediaActivityTest.pick(intent, picture);
            shadowOf(log).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        log.findViewById(R.id.top_bar_right_image).performClick();
    }

    @Test
    public void addTwoEditOneInPlaceAndDeleteOne() throws Exception {
        TestSupport.freshEventBus();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        QMUIViewPager pager = main.findViewById(R.id.pager);
        // Page 2 is the log page; idling lets its fragment attach before its view is fetched.
        pager.setCurrentItem(2, false);
        shadowOf(main.getMainLooper()).idle();
        // instantiateItem is used here to reach the page's fragment, and through it the list and
        // adapter.
        View page = ((LogFrament) pager.getAdapter().instantiateItem(pager, 2)).getView();
        RecyclerView list = page.findViewById(R.id.list1);
        LogAdapter adapter = (LogAdapter) list.getAdapter();

        for (int i = 1; i <= 2; i++) {
            LogActivity log = open(main, page.findViewById(R.id.top_bar_right_image));
            // Pass i picks row i, so the saved images are /sdcard/m2, then /sdcard/m3.
            save(log, "第" + i + "次", "好玩" + i, i);
            // The test relies on pausing and resuming MainActivity to refresh the list after each
            // save.
            controller.pause().resume();
        }
        assertEquals(2, adapter.getItemCount());
        // Newest first: adapter position 0 is the second save, with /sdcard/m3.
        assertEquals("第2次", adapter.getItem(0).getTitle());
        assertEquals("/sdcard/m3", adapter.getItem(0).getImg());

        // Position 1 is the first save. Saving it without a new picture must update it in place,
        // so the stored count stays 2 and its image stays /sdcard/m2.
        LogActivity edit = open(main, PickerMediaActivityTest.item(list, 1));
        save(edit, "第1次", "改过", -1);
        controller.pause().resume();
        assertEquals(2, LitePal.count(LogModel.class));
        assertEquals("改过", adapter.getItem(1).getContent());
        assertEquals("/sdcard/m2", adapter.getItem(1).getImg());

        PickerMediaActivityTest.item(list, 0).performLongClick();
        ArrayList<View> delete = new ArrayList<>();
        // findViewsWithText collects every view whose text contains the word, and the second match
        // is the one tapped.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
        delete.get(1).performClick();
        assertEquals(1, adapter.getItemCount());
        assertEquals("第1次", adapter.getItem(0).getTitle());
        assertEquals(1, LitePal.count(LogModel.class));
        // The remaining row is the edited first entry, both in the adapter and as the newest
        // stored row.
        assertEquals("改过", LitePal.order("id desc").find(LogModel.class).get(0).getContent());
    }

    @Test
    public void emptyTextAndSensitiveWordsAreNotStored() throws Exception {
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        // Content of only spaces is refused with a toast, and nothing is stored.
        save(log, "标题", "  ", -1);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        // A title with a sensitive word is refused with a dialog, and the screen stays open.
        save(log, "赌博", "内容", -1);
        TestSupport.waitUntil(() -> TestSupport.latestDialogText().contains("输入有误,敏感词汇"), 2000);
        assertFalse(log.isFinishing());
        assertEquals(0, LitePal.count(LogModel.class));

        // An empty title is accepted when content is present: the screen finishes and one row is
        // stored.
        save(log, "", "内容", -1);
        assertTrue(log.isFinishing());
        assertEquals(1, LitePal.count(LogModel.class));
    }
}
