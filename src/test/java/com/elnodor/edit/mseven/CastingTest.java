/*
 * Robolectric tests drive the casting homes, the web-address cast, the Wi-Fi label, picture
 * splicing and the drawing screen through real clicks and touch events. Fragments are hosted in a
 * freshly set-up MainActivity by host and torn down after each test; DrawActivity tests build
 * their screen with start. The media picker is faked by pick, which answers the last
 * activity-for-result with MediaModels pointing at files in tmp. idle drains the main looper after
 * each step so posted work has run, and results are read back from toasts, dialogs, bitmaps and
 * the App's connection flag and player URI.
 */
package com.elnodor.edit.mseven;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.elnodor.edit.mseven.TestSupport.latestDialogText;
import static com.elnodor.edit.mseven.TestSupport.next;
import static com.elnodor.edit.mseven.TestSupport.text;
import static com.elnodor.edit.mseven.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnodor.edit.mseven.activity.AudioTPActivity;
import com.elnodor.edit.mseven.activity.DrawActivity;
import com.elnodor.edit.mseven.activity.ImageTPActivity;
import com.elnodor.edit.mseven.activity.TPActivity;
import com.elnodor.edit.mseven.activity.VideoTPActivity;
import com.elnodor.edit.mseven.entity.MediaModel;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.fragment.CreationFragment;
import com.elnodor.edit.mseven.fragment.TpFragment;
import com.elnodor.edit.mseven.util.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * commitNow attaches the fragment synchronously, so requireView works as soon as this returns.
     */
    private Fragment host(Fragment f) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** Else the fragments stay on the EventBus and take the next test's ad-close event. */
    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A solid-colour PNG of known size lets decoded results be checked by dimensions and pixel
     * colour.
     */
    static File picture(File dir, int w, int h, int color) throws Exception {
        File f = File.createTempFile("pic", ".png", dir);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Consumes host's next startActivityForResult, which must exist, and answers it with RESULT_OK
     * and one path-only MediaModel per file, then drains the looper so the result is handled.
     */
    static void pick(Activity host, File... files) {
        ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
        ArrayList<MediaModel> list = new ArrayList<>();
        for (File f : files) {
            MediaModel m = new MediaModel();
            m.setPath(f.getPath());
            list.add(m);
        }
        shadowOf(host).receiveResult(req.intent, PickerMediaParameter.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, list));
        idle();
    }

    /** Text of the latest toast, ToastUtils' custom-view toasts included. */
    static String toast() {
        String s = ShadowToast.getTextOfLatestToast();
        // Falls back to the toast view's text only when ShadowToast has no text but a toast
        // exists; with no toast at all this returns null.
        return s != null || ShadowToast.getLatestToast() == null ? s : text(ShadowToast.getLatestToast().getView()).trim();
    }

    /**
     * Depth-first, parent before children, returning the first match, which may be root itself, or
     * null.
     */
    static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Clicks the first TextView in the latest dialog whose text equals label exactly; a missing
     * label throws NullPointerException.
     */
    static void clickDialog(String label) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())).performClick();
        idle();
    }

    /**
     * Expects the latest dialog to be the device chooser listing the local renderer, taps its
     * first row, and checks the app reports a connection and the chooser has closed.
     */
    static void pickDevice() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(latestDialogText().matches("(?s)选择设备.*本机渲染器.*"));
        ((ListView) find(d.getWindow().getDecorView(), v -> v instanceof ListView)).performItemClick(null, 0, 0);
        idle();
        assertTrue(App.getContext().isConnected);
        assertFalse(d.isShowing());
    }

    /**
     * Image and video buttons start the picker from main and then open a cast screen whose
     * btn_cast must be pressed; the audio button first opens AudioTPActivity, which starts the
     * picker itself, and casting follows the pick with no further press. Every path must end on
     * screen with the file playing and the success toast.
     */
    private void castsVia(Fragment f, int button, Class<?> screen, File media) throws Exception {
        f.requireView().findViewById(button).performClick();
        idle();
        Activity shown = screen == AudioTPActivity.class ? next(main) : main;
        pick(shown, media);
        if (shown == main) {
            shown = next(main);
            shown.findViewById(R.id.btn_cast).performClick();
        }
        assertEquals(screen, shown.getClass());
        assertEquals(media.getPath(), App.getContext().dLNAPlayer.getPlayingUri());
        assertEquals("投屏成功", toast());
    }

    @Test
    public void connectThenCastPictureVideoAndAudioFromBothHomes() throws Exception {
        Fragment tp = host(new TpFragment());
        Fragment creation = new CreationFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, creation).commitNow();
        for (int id : new int[]{R.id.iv_image, R.id.iv_video, R.id.iv_audio}) {
            for (Fragment f : new Fragment[]{tp, creation}) {
                ShadowToast.reset();
                f.requireView().findViewById(id).performClick();
                idle();
                assertEquals("请先连接设备", toast());
                // getNextStartedActivity consumes started intents, so null means this click
                // started no screen or picker.
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        ShadowDialog.getLatestDialog().dismiss();

        tp.requireView().findViewById(R.id.iv_connect).performClick();
        idle();
        pickDevice();
        assertEquals("连接设备成功", toast());

        for (Fragment f : new Fragment[]{tp, creation}) {
            castsVia(f, R.id.iv_image, ImageTPActivity.class, picture(tmp.getRoot(), 8, 8, Color.RED));
            castsVia(f, R.id.iv_video, VideoTPActivity.class, File.createTempFile("vid", ".mp4", tmp.getRoot()));
            castsVia(f, R.id.iv_audio, AudioTPActivity.class, File.createTempFile("aud", ".mp3", tmp.getRoot()));
        }
    }

    @Test
    public void webAddressRefusedWhenEmptyElseCastOnceConnected() throws Exception {
        host(new CreationFragment()).requireView().findViewById(R.id.iv_wy).performClick();
        Activity web = next(main);
        web.findViewById(R.id.btn_cast).performClick();
        assertEquals("请输入网址", toast());
        ((TextView) web.findViewById(R.id.et_url)).setText("example.com");
        web.findViewById(R.id.btn_cast).performClick();
        idle();
        assertEquals("请先连接设备", toast());
        pickDevice();
        assertEquals("http://example.com", App.getContext().dLNAPlayer.getPlayingUri());
        assertEquals("投屏成功", toast());
    }

    @Test
    public void wifiLabelAsksForLocationThenShowsTheNetwork() throws Exception {
        TextView label = host(new TpFragment()).requireView().findViewById(R.id.tv_network_name);
        assertEquals("点击获取网络", label.getText().toString());
        label.performClick();
        idle();
        assertTrue(latestDialogText().contains("位置权限说明"));
        clickDialog("授权");
        // Robolectric records the permission request without answering it, so the test fakes the
        // SSID and the grant and delivers the result itself.
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, req.requestedPermissions);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        // Set before the result arrives so the fragment reads HomeNet when it handles it.
        shadowOf(main.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("当前网络：HomeNet", label.getText().toString());
    }

    @Test
    public void splicingTwoPicturesSavesOneTallerPicture() throws Exception {
        host(new CreationFragment()).requireView().findViewById(R.id.iv_pj).performClick();
        // The expected 40 × 80 output is the pictures stacked at the first one's width: 20 red
        // rows, then the 20 × 30 blue one scaled by 2 to 40 × 60. Pixel (20, 10) lies in the red
        // part and (20, 60) in the blue.
        pick(main, picture(tmp.getRoot(), 40, 20, Color.RED), picture(tmp.getRoot(), 20, 30, Color.BLUE));
        next(main);
        // Saving completes asynchronously, so the test polls for the toast for up to 20 s.
        waitUntil(() -> "已保存到相册".equals(toast()), 20_000);
        File[] saved = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, saved.length);
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertEquals(40, out.getWidth());
        assertEquals(80, out.getHeight());
        assertTrue(Color.red(out.getPixel(20, 10)) > 200 && Color.blue(out.getPixel(20, 60)) > 200);
    }

    private static DrawActivity start() {
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class).setup().get();
        idle();
        return draw;
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A horizontal line at height y from x = 20 to x = 200, so x = 100 is mid-stroke.
     */
    private static void stroke(View v, float y) {
        touch(v, ACTION_DOWN, 20, y);
        touch(v, ACTION_MOVE, 100, y);
        touch(v, ACTION_MOVE, 180, y);
        touch(v, ACTION_UP, 200, y);
    }

    @Test
    public void strokesTakeTheColourAndWidthSetBeforeThemAndTheEraserClearsThem() {
        DrawActivity draw = start();
        View panel = draw.findViewById(R.id.paint_panel);
        stroke(panel, 50);
        Bitmap b = ImageUtils.getViewBitmap(panel);
        // The default stroke colours y = 50 black but leaves y = 62, 12 px below, transparent,
        // which bounds the default width.
        assertEquals(Color.BLACK, b.getPixel(100, 50));
        assertEquals(0, b.getPixel(100, 62));

        RecyclerView palette = draw.findViewById(R.id.rv_color);
        // Palette entry 2 and a press at the seek bar's right end set colour and the widest width
        // before the second stroke; (100, 170), 20 px below that stroke, turning red shows the
        // wider width took effect.
        palette.findViewHolderForAdapterPosition(2).itemView.performClick();
        View seek = draw.findViewById(R.id.seek_bar_graffiti);
        touch(seek, ACTION_DOWN, seek.getWidth() - 1, seek.getHeight() / 2f);
        touch(seek, ACTION_UP, seek.getWidth() - 1, seek.getHeight() / 2f);
        stroke(panel, 150);
        b = ImageUtils.getViewBitmap(panel);
        assertEquals(Color.parseColor("#F44336"), b.getPixel(100, 170));
        assertEquals(Color.BLACK, b.getPixel(100, 50));
        assertEquals(0, b.getPixel(100, 62));

        // ic_2 switches to the eraser: stroking over the first line clears it to transparent while
        // the red line survives.
        draw.findViewById(R.id.ic_2).performClick();
        stroke(panel, 50);
        b = ImageUtils.getViewBitmap(panel);
        assertEquals(0, b.getPixel(100, 50));
        assertEquals(Color.parseColor("#F44336"), b.getPixel(100, 150));
    }

    @Test
    public void backLeavesAtOnceUntilAPictureIsPickedThenAsksFirst() throws Exception {
        DrawActivity draw = start();
        draw.onBackPressed();
        assertTrue(draw.isFinishing());

        draw = start();
        ImageView background = draw.findViewById(R.id.image_edit);
        draw.findViewById(R.id.ic_3).performClick();
        pick(draw, picture(tmp.getRoot(), 30, 20, Color.GREEN));
        // The picked background loads asynchronously; wait until the view shows its green pixels.
        waitUntil(() -> background.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0) == Color.GREEN, 10_000);
        draw.onBackPressed();
        idle();
        // Once a picture is picked, back only asks, and the activity finishes after the confirm
        // button.
        assertTrue(latestDialogText().contains("编辑的图片还未保存"));
        assertFalse(draw.isFinishing());
        clickDialog("确定");
        assertTrue(draw.isFinishing());
    }

    /**
     * Waits up to 20 s for the saved drawing to start TPActivity, then checks the first MODEL_LIST
     * entry is a JPEG the size of fl_layout with a dark pixel on the black stroke, the < 60 bound
     * allowing for JPEG error. Pressing cast must then play that file.
     */
    private static void castsTheDrawing(DrawActivity draw) throws Exception {
        waitUntil(() -> shadowOf(draw).peekNextStartedActivity() != null, 20_000);
        TPActivity tp = next(draw);
        MediaModel model = tp.getIntent().<MediaModel>getParcelableArrayListExtra(TPActivity.MODEL_LIST).get(0);
        assertTrue(model.getPath().endsWith(".jpg"));
        Bitmap jpg = BitmapFactory.decodeStream(new FileInputStream(model.getPath()));
        View drawing = draw.findViewById(R.id.fl_layout);
        assertEquals(drawing.getWidth(), jpg.getWidth());
        assertEquals(drawing.getHeight(), jpg.getHeight());
        assertTrue(Color.red(jpg.getPixel(100, 50)) < 60);
        tp.findViewById(R.id.btn_cast).performClick();
        assertEquals(model.getPath(), App.getContext().dLNAPlayer.getPlayingUri());
    }

    @Test
    public void castSavesTheDrawingAsJpgAndHandsItToTheCastScreen() throws Exception {
        DrawActivity draw = start();
        stroke(draw.findViewById(R.id.paint_panel), 50);
        // The first press, unconnected, warns and opens the chooser; after connecting the drawing
        // is cast, and a second press casts again without asking.
        draw.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertEquals("请先连接设备", toast());
        pickDevice();
        castsTheDrawing(draw);
        draw.findViewById(R.id.top_bar_right_image).performClick();
        castsTheDrawing(draw);
    }
}
