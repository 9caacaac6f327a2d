/*
 * Runs a Python script as a child process, learns its address from the first stdout line, and
 * publishes it to the app as the api.baseUrl system property. start and stop synchronize on the
 * class and share the static process, so later start calls reuse a live server.
 */
package com.elnodor.edit.mseven;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Starts the config-server stand-in (stubs/config_server.py) on 127.0.0.1 and points the app at it (api.baseUrl). */
public final class ConfigServer {
    private static Process process;
    private static String baseUrl;

    private ConfigServer() {
    }

    /** Starts the server once per JVM; returns the app's base URL on it. */
    public static synchronized String start() throws Exception {
        if (process == null || !process.isAlive()) {
            // Port 0 leaves the choice to the script; its first line must be "READY " followed by
            // the address.
            process = new ProcessBuilder("python3", new File("stubs/config_server.py").getAbsolutePath(), "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            if (line == null || !line.startsWith("READY ")) throw new IllegalStateException("config server: " + line);
            // The base URL is that address with "m/" appended.
            baseUrl = line.substring(6).trim() + "m/";
            Runtime.getRuntime().addShutdownHook(new Thread(ConfigServer::stop));
        }
        System.setProperty("api.baseUrl", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (process != null) process.destroy();
        process = null;
    }
}
