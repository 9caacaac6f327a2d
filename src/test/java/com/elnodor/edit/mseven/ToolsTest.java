package com.elnodor.edit.mseven;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.elnodor.edit.mseven.activity.CompassActivity;
import com.elnodor.edit.mseven.activity.FlashlightActivity;
import com.elnodor.edit.mseven.activity.PickerMediaActivity;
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

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private static MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return main;
    }

    @Test
    public void toolButtonsOpenTheirScreensAfterTheAdAndEachStartsWithoutItsHardware() throws Exception {
        ToolFrament tools = new ToolFrament();
        MainActivity main = host(tools);
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4};
        Class<?>[] screens = {CompassActivity.class, FlashlightActivity.class, RulerActivity.class, TainqiActivity.class};
        String[] shown = {"设备不支持指南针", "设备不支持闪光灯", "", "温度：设备不支持"};
        for (int i = 0; i < 4; i++) {
            tools.requireView().findViewById(buttons[i]).performClick();
            shadowOf(getMainLooper()).idle();
            Activity screen = TestSupport.next(main);
            assertTrue(screens[i].isInstance(screen));
            assertTrue(TestSupport.text(screen.getWindow().getDecorView()).contains(shown[i]));
        }
    }

    @Test
    public void pickerDemoLaunchesThePickerPerButtonAndAppServicesWork() {
        TestFragment demo = new TestFragment();
        MainActivity main = host(demo);
        int[] buttons = {R.id.btn_picker1, R.id.btn_picker2, R.id.btn_picker3, R.id.btn_picker4};
        int[][] typeAndMax = {{1, 1}, {1, 9}, {2, 9}, {3, 9}};
        for (int i = 0; i < 4; i++) {
            demo.requireView().findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PickerMediaActivity.class.getName(), intent.getComponent().getClassName());
            PickerMediaParameter p = intent.getParcelableExtra(PickerMediaParameter.PICKER_MEDIA);
            assertEquals(typeAndMax[i][0], p.getType());
            assertEquals(typeAndMax[i][1], p.getMax());
        }

        App app = App.getContext();
        app.copyText("真心话");
        assertEquals("真心话", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Integer.valueOf(13), ChannelIdConfig.getValue());
    }
}
