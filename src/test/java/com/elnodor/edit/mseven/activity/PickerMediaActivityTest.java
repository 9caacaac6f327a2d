/*
 * Drives the media picker end to end under Robolectric and checks the contract that launches it
 * and reads its answer. Media answers media store queries with three fixed rows, and pick launches
 * the picker from an intent, taps rows by adapter position and confirms. The test then reads
 * toasts, the finishing flag and the result the picker set. Media.queried is static and
 * overwritten by every query, so it only reflects the most recent picker.
 */
package com.elnodor.edit.mseven.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.entity.PickerMediaResult;
import com.elnodor.edit.mseven.view.PickerMediaContract;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerMediaActivityTest {
    /**
     * Registered under the "media" authority by pick, so MediaStore content URIs reach it. Every
     * query gets the same three rows whatever the projection, selection or sort, with paths
     * /sdcard/m1 to /sdcard/m3 in that order.
     */
    public static class Media extends ContentProvider {
        static Uri queried;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            queried = uri;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "_display_name"});
            for (int i = 1; i <= 3; i++) cursor.addRow(new Object[]{"/sdcard/m" + i, "m" + i});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Robolectric runs no real layout pass, so the list is scrolled, measured and laid out at
     * exactly 1500 by 1500 pixels to bind view holders. A position still not laid out after this
     * gives a null holder and a NullPointerException here. The fragment tests use it too.
     */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        int size = View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1500, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static PickerMediaActivity pick(Intent intent, int... positions) {
        // Registers a new provider on each call, so every picker built here queries a fresh one.
        Robolectric.buildContentProvider(Media.class).create("media");
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_media);
        // Clicks go in the order given. The test below expects the result list to follow that
        // click order, not the adapter order.
        for (int position : positions) item(list, position).performClick();
        // The top-bar right image confirms the selection. The test expects the picker to stay open
        // when too few rows were picked.
        picker.findViewById(R.id.top_bar_right_image).performClick();
        return picker;
    }

    @Test
    public void picksMinToMaxOfTheTypeAndTheContractAnswersWithItsRequestCode() {
        PickerMediaContract contract = new PickerMediaContract();
        Intent intent = contract.createIntent(RuntimeEnvironment.getApplication(),
                new PickerMediaParameter().video().min(2).max(2).requestCode(7));
        PickerMediaActivity picker = pick(intent, 0);
        // Asking for video makes the picker query the external video URI. One row against a
        // minimum of 2 brings the minimum-count toast and no finish.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Media.queried);
        assertEquals("至少选择2个", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Worked case: clicks 0 and 2 pick m1 and m3, and the click on 1 is refused as a third
        // pick with max 2. That gives the maximum-count toast and puts /sdcard/m3 at result index
        // 1.
        picker = pick(intent, 0, 2, 1);
        assertEquals("最多选择2个", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(picker).getResultCode());
        PickerMediaResult result = contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(7, result.getRequestCode());
        assertEquals("/sdcard/m3", result.getResultData().get(1).getPath());

        Parcel parcel = Parcel.obtain();
        new PickerMediaParameter().video().requestCode(7).pickerData(result.getResultData()).writeToParcel(parcel, 0);
        // After writing, the parcel's read position sits at the end, so it is reset to 0 for
        // CREATOR to read from the start.
        parcel.setDataPosition(0);
        PickerMediaParameter copy = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(7, copy.getRequestCode());
        assertEquals("/sdcard/m3", copy.getPickerData().get(1).getPath());

        // Result code 0 with no intent still reports request code 7, so the contract keeps the
        // code given to createIntent. A 1000 result carrying an empty list also counts as not
        // picked.
        PickerMediaResult cancelled = contract.parseResult(0, null);
        assertEquals(7, cancelled.getRequestCode());
        assertFalse(cancelled.isPicker());
        assertFalse(contract.parseResult(1000, new Intent()
                .putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, new ArrayList<MediaModel>())).isPicker());
    }
}
