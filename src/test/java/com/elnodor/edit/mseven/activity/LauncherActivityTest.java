/*
 * Runs the splash screen to its end and reads the ad settings it leaves in the static fields of
 * AdConfig and AdActivity, along with the screen it opens. ConfigServer is started once for the
 * class, and the replies these cases expect depend on the app id asked for. setUp resets the
 * static fields before each test, and a loop calls it again per case, since the fields keep their
 * values between launches within one test.
 */
package com.elnodor.edit.mseven.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnodor.edit.mseven.ConfigServer;
import com.elnodor.edit.mseven.MainActivity;
import com.elnodor.edit.mseven.TestSupport;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.ad.AdConfig;
import com.elnodor.edit.mseven.util.RxHttpManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ConfigServer.start();
    }

    @Before
    public void setUp() {
        AdConfig.adDisable = false;
        AdConfig.vacation = 4;
        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        AdConfig.setSplashCodeId("YOUR_SPLASH_CODE_ID");
        // One hour in milliseconds, 3600000; cases expecting another value, like 180000, show the
        // reply changed it.
        AdActivity.AdDelay = 60 * 60 * 1000;
    }

    private Intent started;

    /** Runs the splash to its end; returns the screen it went on to and the ad settings it left. */
    private String launch() throws Exception {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // started is set inside the condition, so it holds the intent once the wait ends; waiting
        // stops after 30 s of real time.
        TestSupport.waitUntil(() -> (started = shadowOf(splash).getNextStartedActivity()) != null, 30_000);
        assertEquals(true, splash.isFinishing());
        // The regex drops everything up to the last dot, leaving the simple class name.
        return started.getComponent().getClassName().replaceAll(".*\\.", "") + " appId=" + AdConfig.getAdAppId()
                + " adDisable=" + AdConfig.adDisable + " vacation=" + AdConfig.vacation + " adDelay=" + AdActivity.AdDelay;
    }

    @Test
    public void withoutAdIdsTheSplashFetchesThemUnderTheAppKeyThenOpensMain() throws Exception {
        // With app id "1" the splash must fetch app id 5310001 and the five code ids below, and
        // set vacation to 1.
        AdConfig.setAdAppId("1");
        assertEquals("MainActivity appId=5310001 adDisable=false vacation=1 adDelay=3600000", launch());
        assertEquals("887610001 948610002 948610003 948610004 948610005", AdConfig.getSplashCodeId() + " "
                + AdConfig.getVideoCodeId() + " " + AdConfig.getDialogCodeId() + " " + AdConfig.getBannerCodeId() + " " + AdConfig.getFeedCodeId());

        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        // An empty splash code id must lead to the same fetch as the app id above.
        AdConfig.setSplashCodeId("");
        assertEquals("MainActivity appId=5310001 adDisable=false vacation=1 adDelay=3600000", launch());
        // The intent the splash started must open a MainActivity that stays open.
        assertEquals(false, Robolectric.buildActivity(MainActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void theConfiguredAppIdIsAskedForAndItsReplyApplied() throws Exception {
        String[][] cases = {
                {"test-app-mode2", "adDisable=false vacation=2 adDelay=180000"},
                {"test-app-closead", "adDisable=true vacation=1 adDelay=3600000"},
                {"test-app-status0", "adDisable=true vacation=1 adDelay=3600000"},
                {"test-app-status0-other-version", "adDisable=false vacation=1 adDelay=3600000"},
                {"test-app-unknown", "adDisable=false vacation=4 adDelay=3600000"},
        };
        for (String[] c : cases) {
            setUp();
            AdConfig.setAdAppId(c[0]);
            // adDisable is preset to true only for the unknown id; expecting false there shows the
            // splash clears it, while vacation keeps the 4 from setUp.
            AdConfig.adDisable = c[0].equals("test-app-unknown");
            assertEquals("MainActivity appId=" + c[0] + " " + c[1], launch());
        }
    }

    @Test
    public void withTheServerDownItAsksThreeTimesThenOpensMain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A local socket on a free port accepts and at once closes each connection, counting it;
        // closing the socket at the end of the try makes accept throw and ends the thread.
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try {
                    while (true) {
                        down.accept().close();
                        requests.incrementAndGet();
                    }
                } catch (Exception closed) {
                }
            }).start();
            // The base URL is changed only while RxHttpManager.init runs and then put back.
            // api.baseUrl must already be set, as System.setProperty rejects a null value.
            String up = System.getProperty("api.baseUrl");
            System.setProperty("api.baseUrl", "http://127.0.0.1:" + down.getLocalPort() + "/m/");
            RxHttpManager.init(RuntimeEnvironment.getApplication());
            System.setProperty("api.baseUrl", up);
            assertEquals("MainActivity appId=YOUR_AD_APP_ID adDisable=false vacation=4 adDelay=3600000", launch());
            // Exactly three connections must have reached the socket before the splash moved on to
            // MainActivity.
            assertEquals(3, requests.get());
        }
    }
}
