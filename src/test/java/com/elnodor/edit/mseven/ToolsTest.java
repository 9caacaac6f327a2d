/*
 * Drives the tool and picker-demo fragments inside a real MainActivity under Robolectric with
 * native graphics, follows each button to the screen it starts, and checks that screen's behaviour
 * against shadowed hardware. The first test registers an orientation sensor and a flash-capable
 * camera before any tool screen is built, then uses all four screens in turn. The second builds
 * the compass and flashlight screens with no such hardware and expects their unsupported messages
 * and a disabled switch. The third checks the parameters each picker button sends, feeds picker
 * results back to MainActivity, and reads the resulting dialog through TestSupport.
 */
package com.elnodor.edit.mseven;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elnodor.edit.mseven.activity.CompassActivity;
import com.elnodor.edit.mseven.activity.FlashlightActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivityTest;
import com.elnodor.edit.mseven.activity.RulerActivity;
import com.elnodor.edit.mseven.activity.TainqiActivity;
import com.elnodor.edit.mseven.entity.ChannelIdConfig;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.fragment.TestFragment;
import com.elnodor.edit.mseven.fragment.ToolFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
    /**
     * Builds and resumes a MainActivity and adds the fragment to android.R.id.content with
     * commitNow, so the fragment's view exists as soon as this returns and callers can use
     * requireView at once.
     */
    private static MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return main;
    }

    /** A dark pixel at x within a row of y (the ruler's lines are anti-aliased). */
    private static boolean marked(Bitmap bitmap, int x, int y) {
        // Looks at the rows y-1, y and y+1 so an anti-aliased line landing half a pixel off still
        // counts, with a red channel under 128 taken as dark; y must be at least 1 and below the
        // height minus 1, or getPixel throws.
        for (int dy = -1; dy <= 1; dy++) if (Color.red(bitmap.getPixel(x, y + dy)) < 128) return true;
        return false;
    }

    @Test
    public void toolButtonsOpenTheirScreensAfterTheAdAndEachDoesItsJob() throws Exception {
        // Camera "0" with FLASH_INFO_AVAILABLE and the orientation sensor are added before the
        // loop builds any screen, so the screens created there can find them.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);

        ToolFrament tools = new ToolFrament();
        MainActivity main = host(tools);
        Activity[] screens = new Activity[4];
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4};
        Class<?>[] classes = {CompassActivity.class, FlashlightActivity.class, RulerActivity.class, TainqiActivity.class};
        // Each click is followed by idling the main looper so work the click posted runs before
        // TestSupport.next looks for a started intent; next returns null otherwise and the
        // isInstance check fails.
        for (int i = 0; i < 4; i++) {
            tools.requireView().findViewById(buttons[i]).performClick();
            shadowOf(getMainLooper()).idle();
            screens[i] = TestSupport.next(main);
            assertTrue(classes[i].isInstance(screens[i]));
        }

        CompassActivity compass = (CompassActivity) screens[0];
        // An orientation event with 90 as its first value must appear as "90°" in the direction
        // text.
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[]{90f, 0f, 0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals("90°", ((TextView) compass.findViewById(R.id.tv_direction)).getText().toString());

        Switch torch = screens[1].findViewById(R.id.sw_torch);
        // Two clicks check both directions: the torch of camera "0" goes on, then off again.
        torch.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        torch.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        // The ruler view is laid out and drawn by hand into a 400x400 bitmap, so the check does
        // not depend on the window size.
        View ruler = ((ViewGroup) screens[2].findViewById(R.id.fl_ruler)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        ruler.layout(0, 0, 400, 400);
        ruler.draw(new Canvas(bitmap));
        DisplayMetrics metrics = screens[2].getResources().getDisplayMetrics();
        // cm and mm are pixels per centimetre and per millimetre on the y axis; at ydpi 160, cm =
        // round(160 / 2.54) = 63 and mm = round(6.3) = 6. shortMark and longMark are 11 dp and 29
        // dp in pixels, 11 and 29 at density 1. The asserts expect a tick reaching the short
        // length at 1 mm and the long length at 1 cm, but no long-length tick at 1 mm.
        int cm = Math.round(metrics.ydpi / 2.54f), mm = Math.round(metrics.ydpi / 25.4f);
        int shortMark = Math.round(11 * metrics.density), longMark = Math.round(29 * metrics.density);
        assertTrue(marked(bitmap, shortMark, mm));
        assertTrue(marked(bitmap, longMark, cm));
        assertFalse(marked(bitmap, longMark, mm));

        // The weather screen must have loaded exactly the URL held in the weather_url string
        // resource.
        assertEquals(screens[3].getString(R.string.weather_url),
                shadowOf((WebView) screens[3].findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void toolScreensWithoutTheirHardwareSaySo() {
        // Robolectric gives each test a fresh environment, so here no orientation sensor or camera
        // has been registered.
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertEquals("设备不支持指南针", ((TextView) compass.findViewById(R.id.tv_direction)).getText().toString());
        FlashlightActivity flashlight = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        assertEquals("设备不支持闪光灯", ((TextView) flashlight.findViewById(R.id.tv_state)).getText().toString());
        assertFalse(flashlight.findViewById(R.id.sw_torch).isEnabled());
    }

    @Test
    public void pickerDemoLaunchesThePickerPerButtonAndShowsWhatCameBack() {
        TestFragment demo = new TestFragment();
        MainActivity main = host(demo);
        int[] buttons = {R.id.btn_picker1, R.id.btn_picker2, R.id.btn_picker3, R.id.btn_picker4};
        // Expected type and max for each button in order: one item of type 1, nine of type 1, nine
        // of type 2, nine of type 3.
        int[][] typeAndMax = {{1, 1}, {1, 9}, {2, 9}, {3, 9}};
        for (int i = 0; i < 4; i++) {
            demo.requireView().findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PickerMediaActivity.class.getName(), intent.getComponent().getClassName());
            PickerMediaParameter p = intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
            assertEquals(typeAndMax[i][0], p.getType());
            assertEquals(typeAndMax[i][1], p.getMax());
            // Only the first two launches are answered. The picker built by
            // PickerMediaActivityTest.pick with the given indices has its result code and intent
            // delivered to main as the system would. One pick must show a dialog naming the path,
            // three picks a dialog with the count message.
            if (i < 2) {
                PickerMediaActivity picker = i == 0 ? PickerMediaActivityTest.pick(intent, 1) : PickerMediaActivityTest.pick(intent, 0, 1, 2);
                shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                shadowOf(getMainLooper()).idle();
                assertTrue(TestSupport.latestDialogText().contains(i == 0 ? "/sdcard/m2" : "选择了3张图片"));
            }
        }

        // copyText must put the text in the first item of the primary clip;
        // ChannelIdConfig.getValue is expected to return 13.
        App app = App.getContext();
        app.copyText("真心话");
        assertEquals("真心话", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Integer.valueOf(13), ChannelIdConfig.getValue());
    }
}
