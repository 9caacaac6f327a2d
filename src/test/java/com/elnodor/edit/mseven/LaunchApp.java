/*
 * Starts the app from its launcher entry under Robolectric, follows the chain of started screens
 * to MainActivity, and saves a PNG of what it shows. launch resolves the launcher activity, then
 * every 50 ms advances the paused main looper by 50 ms and builds whichever activity the current
 * one started, giving up after 30 s of wall time.
 */
package com.elnodor.edit.mseven;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test of the suite (its name matches no surefire include): starts the manifest's launcher activity the way the
 * system would, follows every activity it starts until MainActivity, prints each screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the merged manifest", ri);
        Activity current = start(main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name));
        long deadline = System.currentTimeMillis() + 30_000;
        // Thread.sleep gives background threads real time while idleFor runs the looper's due
        // tasks; each started intent is consumed, so it is followed once.
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) current = start(next);
        }
        // Fails with this message unless the loop ended on MainActivity.
        assertNotNull("never reached MainActivity", current instanceof MainActivity ? current : null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = current.getWindow().getDecorView();
        // The decor view's size follows the screen set by the @Config qualifiers.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The target directory must already exist under the working directory, or opening the
        // stream throws.
        File png = new File("target", "launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        // Needs an explicit component in the intent; the class is loaded by that name and built
        // with the intent so its extras reach the activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("SCREEN " + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
