/*
 * Checks the wheel on MainActivity, the theme editor and the record screens, reading stored data
 * back with LitePal count and ordered queries. Dialog choices are made through clickInDialog,
 * which finds a view by its visible text and clicks the nearest clickable view at or above it.
 */
package com.elnodor.edit.mseven;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.activity.EditZhutiActivity;
import com.elnodor.edit.mseven.activity.LogActivity;
import com.elnodor.edit.mseven.entity.LogModel;
import com.elnodor.edit.mseven.entity.ZhutiContent;
import com.elnodor.edit.mseven.view.ZhuanpanView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuanpanTest {
    static void clickInDialog(String s) {
        // Idling first lets a dialog opened by the previous click come up; a dialog must be
        // showing and contain the text, or a NullPointerException follows.
        shadowOf(getMainLooper()).idle();
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View find(View v, String s) {
        // contentEquals compares against any CharSequence, so text held as a styled or spanned
        // CharSequence still matches.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void wheelShowsTheThemeSpinsToAnOptionAndSwitchesTheme() {
        // A first start shows the default theme with these seven options.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZhuanpanView wheel = main.findViewById(R.id.zhuanpan_view);
        assertEquals(Arrays.asList("初吻何时", "你暗恋过谁", "哭得最伤心的", "最喜欢的人", "让你感动的事情", "小时候的绰号", "最想感谢的人"),
                wheel.getItems());
        main.findViewById(R.id.btn_start).performClick();
        // Four seconds of looper time let the spin run to its end. The result must be the
        // three-character prefix followed by one of the items, and the same text must be toasted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        String result = ((TextView) main.findViewById(R.id.tv_result)).getText().toString();
        assertTrue(result, result.startsWith("结果：") && wheel.getItems().contains(result.substring(3)));
        assertEquals(result, ShadowToast.getTextOfLatestToast());

        // Choosing another theme in the dialog must relabel the theme text and swap in its eight
        // items.
        main.findViewById(R.id.tv_theme).performClick();
        clickInDialog("猜词语");
        assertEquals("猜词语", ((TextView) main.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals(Arrays.asList("香水", "手机", "蜡烛", "沙僧", "蝴蝶", "元旦", "土豆", "足球"), wheel.getItems());
    }

    @Test
    public void savedThemeTextReplacesItsOptionsAndFewerThanTwoAreRefused() throws Exception {
        var controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btn_edit).performClick();
        EditZhutiActivity edit = TestSupport.next(main);
        EditText text = edit.findViewById(R.id.etContent);
        // The editor opens filled with the seven current options, one per line.
        assertEquals(7, text.getText().toString().trim().split("\n").length);
        // Input with only blanks and input with a single option are each refused with a dialog
        // message, and the editor stays open.
        for (String[] refused : new String[][]{{" \n ", "请输入内容选项"}, {"A\n", "内容选项不能少于2个"}}) {
            text.setText(refused[0]);
            edit.findViewById(R.id.btnSave).performClick();
            assertTrue(TestSupport.latestDialogText().contains(refused[1]));
            assertFalse(edit.isFinishing());
        }
        text.setText("A\nB\nC");
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(edit.isFinishing());
        // Taking main through pause, stop, restart and resume makes it read the saved options
        // again; 11 ZhutiContent rows are expected afterwards.
        controller.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("A", "B", "C"), ((ZhuanpanView) main.findViewById(R.id.zhuanpan_view)).getItems());
        assertEquals(11, LitePal.count(ZhutiContent.class));
    }

    @Test
    public void recordsAreUpdatedAndDeletedByTheirOwnId() throws Exception {
        // Two records, "a" then "b", are saved through separate LogActivity screens.
        for (String s : new String[]{"a", "b"}) {
            LogActivity add = Robolectric.buildActivity(LogActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.content)).setText(s);
            add.findViewById(R.id.top_bar_right_image).performClick();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With id descending, get(1) is the older record "a". Saving "c" over it must keep its id,
        // so the newest-first list reads "b", "c" rather than "c", "b".
        LogActivity.showDetail(main, LitePal.order("id desc").find(LogModel.class).get(1));
        LogActivity edit = TestSupport.next(main);
        ((EditText) edit.findViewById(R.id.content)).setText("c");
        edit.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(Arrays.asList("b", "c"), contents());

        QMUIViewPager pager = main.findViewById(R.id.pager);
        // Page 2 holds the record list; after a long click on its first row and the delete choice,
        // only "c" may remain.
        pager.setCurrentItem(2, false);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).requireView()
                .findViewById(lucky.turntable.pro.R.id.list1);
        list.getChildAt(0).performLongClick();
        clickInDialog("删除");
        assertEquals(Arrays.asList("c"), contents());
    }

    /**
     * Content of every record, newest id first.
     */
    private static List<String> contents() {
        List<String> list = new ArrayList<>();
        for (LogModel m : LitePal.order("id desc").find(LogModel.class)) list.add(m.getContent());
        return list;
    }
}
