package com.elnodor.edit.mseven;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command (mvn -q test-compile exec:exec@launch): config-server stand-in up, then LaunchApp under Robolectric. */
public class LaunchMain {
    public static void main(String[] args) throws Exception {
        System.out.println("config server: " + ConfigServer.start());
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        ConfigServer.stop();
        System.out.println(r.wasSuccessful() ? "launch OK" : "launch FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);   // Robolectric's non-daemon main thread would keep the JVM alive
    }
}
