/*
 * Exercises the video screens end to end against real media. A four-second 160x120, 25 fps clip
 * with a sine audio track is generated once with the ffmpeg command line; each test copies it into
 * the app's video folder and registers the copy with the MediaPlayer shadow so playback can start.
 * Exports run in the app while the test idles the main looper and polls through
 * TestSupport.waitUntil; results are checked outside the app with ffprobe and by comparing raw RGB
 * frames taken at one second. Failure paths delete a copied video after its screen opens and
 * expect the export failure toast and a screen left open. ffmpeg and ffprobe must be on the PATH.
 */
package com.elnodor.edit.mseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.activity.SimplePlayer;
import com.elnodor.edit.mseven.activity.function.BaseFunctionActivity;
import com.elnodor.edit.mseven.activity.SpgszhActivity;
import com.elnodor.edit.mseven.activity.function.BeautifyMosaicActivity;
import com.elnodor.edit.mseven.activity.function.EditActivity;
import com.elnodor.edit.mseven.activity.function.GraffitiActivity;
import com.elnodor.edit.mseven.activity.function.TextActivity;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.entity.event.RxFFmpegMediaInfo;
import com.elnodor.edit.mseven.fragment.Tab2Frament;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoFunctionTest {
    /**
     * Written once by makeVideo and afterwards only read; tests hand copies to the screens so
     * exports never write to this file.
     */
    static File source;

    @BeforeClass
    public static void makeVideo() throws Exception {
        source = new File(Files.createTempDirectory("video").toFile(), "in.mp4");
        // The lavfi colour and sine sources give a video and an audio stream, -t 4 cuts both to
        // four seconds, and yuv420p fixes the pixel format of the encoded video.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=0x3060a0:size=160x120:rate=25", "-f", "lavfi",
                "-i", "sine", "-t", "4", "-pix_fmt", "yuv420p", source.getPath());
    }

    static byte[] run(String... cmd) throws Exception {
        // Standard output is read to the end before waitFor: a frame of 160 * 120 * 3 = 57600
        // bytes can fill the pipe and leave the process blocked if the wait came first. The
        // assertion message carries stderr, so a failing command shows its error along with the
        // nonzero exit code.
        Process p = new ProcessBuilder(cmd).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(new String(p.getErrorStream().readAllBytes()), 0, p.waitFor());
        return out;
    }

    /** Channel values that differ strongly between the frames at 1 s of two videos (read back by ffmpeg). */
    static int changed(String a, String b) throws Exception {
        // Both frames are 160x120 rgb24, so each array holds 57600 values. Masking with 255 reads
        // a byte unsigned, e.g. -96 becomes 160; a value counts when the two differ by more than
        // 48, so 100 against 160 counts and 100 against 140 does not.
        byte[] x = frame(a), y = frame(b);
        int n = 0;
        for (int i = 0; i < x.length; i++) if (Math.abs((x[i] & 255) - (y[i] & 255)) > 48) n++;
        return n;
    }

    static byte[] frame(String path) throws Exception {
        // -ss before -i seeks to one second, one frame is written, scaled to 160x120 so an export
        // of another size, such as the 128x96 crop, still compares value by value; "-" sends the
        // raw bytes to standard output.
        return run("ffmpeg", "-v", "error", "-ss", "1", "-i", path, "-frames:v", "1", "-s", "160x120",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    /** A copy of the test video in the app's video folder, known to the MediaPlayer shadow. */
    static String copy() throws Exception {
        // The nanoTime name keeps copies within a run apart. MediaInfo(4000, 0) tells the shadow
        // the clip lasts 4000 ms and prepares with no delay.
        File file = new File(App.getContext().getVideoPath(), System.nanoTime() + ".mp4");
        Files.copy(source.toPath(), file.toPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        return file.getPath();
    }

    static void idle() {
        // Advances the main looper and its clock by 300 ms, running posted work and delayed work
        // that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The one file that appeared in the video folder since {@code before}. */
    static String added(String[] before) {
        // The folder must exist and be listable. After removing the earlier names exactly one must
        // remain, so nothing else may write there between the snapshot and this call.
        List<String> now = new ArrayList<>(Arrays.asList(new File(App.getContext().getVideoPath()).list()));
        now.removeAll(Arrays.asList(before));
        assertEquals(1, now.size());
        return new File(App.getContext().getVideoPath(), now.get(0)).getPath();
    }

    @Test
    public void tab2ListsTheVideosAndATapPlaysOneInSimplePlayer() throws Exception {
        String path = copy();
        // A bare AppCompatActivity hosts Tab2Frament, so only the fragment's own list and click
        // handling are involved.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab2Frament()).commitNow();
        idle();
        RecyclerView rv = host.findViewById(R.id.rv1);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The player is started asynchronously after the tap, so the test polls for a started
        // intent for up to five seconds before building it with TestSupport.next.
        TestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null, 5000);
        SimplePlayer player = TestSupport.next(host);
        idle();
        assertTrue(((NiceVideoPlayer) player.findViewById(R.id.video_player)).isPlaying());
        assertEquals(new File(path).getName(), ((QMUITopBarLayout) player.findViewById(R.id.topBar)).getTopBar().getTitle());

        // A SimplePlayer built from an intent without extras must finish itself at once.
        assertTrue(Robolectric.buildActivity(SimplePlayer.class).setup().get().isFinishing());

        RxFFmpegMediaInfo info = new RxFFmpegMediaInfo(path);
        // ffprobe gives bit_rate in bits per second; dividing by 1000 gives the figure getBitRate
        // must match within 1, and the frame rate must equal the 25 fps the clip was generated
        // with.
        assertEquals(Long.parseLong(probe(path, "stream=bit_rate")) / 1000f, info.getBitRate(), 1);
        assertEquals(25f, info.getFrameRate(), 0.01);
    }

    @Test
    public void theThreeScreensPlayExportWhatTheySayAndReportFailures() throws Exception {
        // Each screen gets the same sequence: open on a fresh copy, make one visible edit, export,
        // compare the new file with the source, then repeat with a deleted input to check the
        // failure path.
        Class<?>[] screens = {GraffitiActivity.class, BeautifyMosaicActivity.class, TextActivity.class};
        for (Class<?> screen : screens) {
            String path = copy();
            ActivityController<? extends Activity> c = open(screen, path);
            Activity a = c.get();
            assertTrue(((NiceVideoPlayer) a.findViewById(R.id.video_player)).isPlaying());
            if (a instanceof GraffitiActivity) {
                View panel = a.findViewById(R.id.paint_panel);
                // A diagonal drag across the paint panel from (10, 10) to 10 pixels short of the
                // opposite corner.
                touch(panel, 10, 10, panel.getWidth() - 10, panel.getHeight() - 10);
            } else if (a instanceof BeautifyMosaicActivity) {
                ((RecyclerView) a.findViewById(R.id.rv_filter)).findViewHolderForAdapterPosition(1).itemView.performClick();
            } else {
                ((EditText) a.findViewById(R.id.et_text)).setText("Hello");
            }
            // Snapshot of the folder taken before export so added can identify the single file the
            // export writes.
            String[] before = new File(App.getContext().getVideoPath()).list();
            export(a);
            // The latest toast goes into the message, so a failed export reports its own text.
            assertTrue(screen + " did not finish: " + ShadowToast.getTextOfLatestToast(), a.isFinishing());
            c.destroy();
            int changed = changed(path, added(before));
            // The filter on the mosaic screen is expected to alter most of the frame, more than
            // 40000 of the 57600 channel values; graffiti and text touch a small area, so more
            // than 60 is enough for them.
            assertTrue(screen + " changed " + changed, changed > (a instanceof BeautifyMosaicActivity ? 40000 : 60));

            // The screen is opened while the copy exists and the file is deleted only afterwards,
            // so opening succeeds and the export is what fails. TextActivity gets "Hello" again as
            // in the success path, so the export runs with the same input.
            String gone = copy();
            c = open(screen, gone);
            new File(gone).delete();
            if (c.get() instanceof TextActivity) ((EditText) c.get().findViewById(R.id.et_text)).setText("Hello");
            export(c.get());
            assertEquals("导出失败", ShadowToast.getTextOfLatestToast());
            assertFalse(c.get().isFinishing());
            c.destroy();
        }
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Class<?> screen, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(BaseFunctionActivity.paramsVideo, path);
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
        idle();
        return c;
    }

    static void export(Activity a) throws Exception {
        // Clearing the toasts makes the wait below end only on a toast from this export, not one
        // left by an earlier step.
        ShadowToast.reset();
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Success is taken as the screen finishing and failure as any toast; either ends the wait,
        // for up to 60 s of real time.
        TestSupport.waitUntil(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 60000);
    }

    static String probe(String path, String entries) throws Exception {
        // Only the first video stream is read, and csv=p=0 prints bare values separated by commas,
        // e.g. "128,96" for width,height.
        return new String(run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", entries, "-of", "csv=p=0", path)).trim();
    }

    static ActivityController<EditActivity> edit() throws Exception {
        String path = copy();
        // A rotation of 0 is registered for the path before the screen is built. A new MediaPlayer
        // whose shadow reports 160x120 is then handed to the VideoView's prepared listener, so
        // EditActivity continues as though the clip had been prepared at that size.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        MediaModel model = new MediaModel();
        model.setPath(path);
        // Duration text and milliseconds both match the four-second source; the time labels are
        // checked against this range.
        model.setDuration("00:04");
        model.setDurationV(4000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra(EditActivity.paramMediaModel, model);
        ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, intent).setup();
        MediaPlayer mp = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 160);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 120);
        shadowOf((VideoView) c.get().findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(mp);
        idle();
        return c;
    }

    static void touch(View v, float x0, float y0, float x1, float y1) {
        // Down, one move and up are sent in that order, all with time 0, so the view sees one drag
        // straight from the first point to the second.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The one file the finished export left in the video folder. */
    static String exportEdit(EditActivity a) throws Exception {
        // Unlike export, only finishing ends this wait, and the success toast must follow;
        // otherwise the wait fails after 60 s.
        String[] before = new File(App.getContext().getVideoPath()).list();
        a.findViewById(R.id.top_bar_right_image).performClick();
        TestSupport.waitUntil(a::isFinishing, 60000);
        assertEquals("导出成功~", ShadowToast.getTextOfLatestToast());
        return added(before);
    }

    @Test
    public void editTrimsToTheRangeAndOverlaysPictureAndTextStickers() throws Exception {
        EditActivity a = edit().get();
        TextView start = a.findViewById(R.id.tv_start_time), end = a.findViewById(R.id.tv_end_time);
        assertEquals("00:00 00:04", start.getText() + " " + end.getText());
        View bar = a.findViewById(R.id.video_crop_seek_bar);
        // t is 14 dp, used here as the inset of each thumb, and w the track between them. On the 4
        // s clip, dragging the left thumb from t to t + w/4 selects 4 * 1/4 = 1 s, and dragging
        // the right one from t + w to t + 3w/4 selects 4 * 3/4 = 3 s.
        float t = 14 * a.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * t;
        touch(bar, t, 10, t + w / 4, 10);
        touch(bar, t + w, 10, t + w * 3 / 4, 10);
        assertEquals("00:01 00:03", start.getText() + " " + end.getText());
        // The sticker tab must be shown and idled before its list has a holder at position 0; a
        // picture sticker and then a confirmed text sticker should leave two children in the
        // sticker layer.
        a.findViewById(R.id.cb_edit_tab5).performClick();
        idle();
        ((RecyclerView) a.findViewById(R.id.recycler_edit_sticker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        a.findViewById(R.id.cb_edit_tab4).performClick();
        ((EditText) a.findViewById(R.id.et_edit_text)).setText("Hello");
        idle();
        a.findViewById(R.id.ib_text_sure).performClick();
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.rl_sticker)).getChildCount());
        String out = exportEdit(a);
        // The trimmed range 00:01 to 00:03 gives a 2 s output, checked within 0.1 s.
        assertEquals(2.0, Double.parseDouble(probe(out, "stream=duration")), 0.1);
        int changed = changed(source.getPath(), out);
        assertTrue("changed " + changed, changed > 1000);
        // Exactly one entry is expected in the cache temp folder once the export has finished.
        assertEquals(1, new File(App.getContext().getCacheTempPath()).list().length);
    }

    @Test
    public void editDropsAStickerDraggedOffClosesPanelsOnBackAndCrops() throws Exception {
        ActivityController<EditActivity> c = edit();
        EditActivity a = c.get();
        CheckBox stickers = a.findViewById(R.id.cb_edit_tab5);
        stickers.performClick();
        idle();
        ((RecyclerView) a.findViewById(R.id.recycler_edit_sticker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ViewGroup layer = a.findViewById(R.id.rl_sticker);
        // Dragging the sticker 2000 pixels down moves it off the layer, and the layer must then be
        // empty.
        touch(layer.getChildAt(0), 0, 0, 0, 2000);
        assertEquals(0, layer.getChildCount());

        // A second click on the sticker tab and a back press must leave the tab unchecked while
        // the screen stays open.
        stickers.performClick();
        a.onBackPressed();
        assertFalse(stickers.isChecked() || a.isFinishing());

        a.findViewById(R.id.cb_edit_tab1).performClick();
        // After choosing the crop tab the export must be 128x96, four fifths of each side of the
        // 160x120 source.
        assertEquals("128,96", probe(exportEdit(a), "stream=width,height"));
    }

    static SpgszhActivity convert(String... paths) throws Exception {
        // A fresh default EventBus comes first so screens left by earlier calls don't take this
        // screen's events.
        TestSupport.freshEventBus();
        ArrayList<MediaModel> models = new ArrayList<>();
        for (String path : paths) {
            MediaModel model = new MediaModel();
            model.setPath(path);
            models.add(model);
        }
        // The storage permission is granted before the screen is built, so its setup sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpgszhActivity.class)
                .putParcelableArrayListExtra("paths", models);
        SpgszhActivity a = Robolectric.buildActivity(SpgszhActivity.class, intent).setup().get();
        a.findViewById(R.id.qib_gs).performClick();
        ListView formats = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The format list sits in the latest popup window; item 3 is chosen, and the test expects
        // .MKV outputs from it.
        formats.performItemClick(null, 3, 3);
        a.findViewById(R.id.qib_zh).performClick();
        return a;
    }

    @Test
    public void spgszhConvertsEachVideoOfABatchToMkvAndGoesOnPastAnUnreadableOne() throws Exception {
        // Existing .MKV files are noted first so the count and the scan check apply only to new
        // outputs; the name match is case-sensitive.
        File[] before = new File(App.getContext().getVideoPath()).listFiles((d, n) -> n.endsWith(".MKV"));
        SpgszhActivity a = convert(copy(), copy());
        TextView saved = a.findViewById(R.id.tv_savepath);
        // The save label gets its prefix once the batch ends; the test polls for it for up to 60
        // s.
        TestSupport.waitUntil(() -> saved.getText().toString().startsWith("保存地址："), 60000);
        File[] outs = new File(App.getContext().getVideoPath()).listFiles((d, n) -> n.endsWith(".MKV"));
        assertEquals(before.length + 2, outs.length);
        // Each .MKV output, old or new, must be read by ffprobe as matroska.
        for (File out : outs) {
            assertTrue(new String(run("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0", out.getPath())).contains("matroska"));
            // Each output of the batch is scanned, so the picker lists it too.
            assertTrue(out.getPath(), Arrays.asList(before).contains(out) || ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        }
        // Clicking the label copies the path after its five-character prefix to the clipboard.
        saved.performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(saved.getText().toString().substring(5), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        File broken = new File(App.getContext().getVideoPath(), "broken.mp4");
        // A three-byte file first in a second batch: its conversion must fail with the
        // unsupported-format toast while the following copy still converts and the label still
        // gets its prefix.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        TextView next = convert(broken.getPath(), copy()).findViewById(R.id.tv_savepath);
        TestSupport.waitUntil(() -> next.getText().toString().startsWith("保存地址："), 60000);
        // ToastUtils puts its text in the toast's own view.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> TestSupport.text(t.getView()).contains("格式不支持或该视频已经是所转格式")));
    }

    static ListView find(View v) {
        // Depth-first search returning the first ListView found, or null when the tree holds none.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = find(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
