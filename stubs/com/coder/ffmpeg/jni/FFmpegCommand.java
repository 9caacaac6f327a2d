/* Stand-in for FFmpegCommand (not served): runs a command with Debian's ffmpeg and reports to a CommonCallBack. */
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegCommand {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /** Runs synchronously on the calling thread: onStart, onProgress..., then onComplete (exit 0) or onError. */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        callBack.onStart();
        ArrayDeque<String> tail = new ArrayDeque<>();
        int code;
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            long duration = 0;
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) continue;
                String text = line.toString();
                line.setLength(0);
                tail.addLast(text);
                if (tail.size() > 20) tail.removeFirst();
                Matcher m = DURATION.matcher(text);
                if (duration == 0 && m.find()) duration = millis(m);
                m = TIME.matcher(text);
                if (m.find() && duration > 0) {
                    long pts = millis(m);
                    callBack.onProgress((int) Math.min(100, pts * 100 / duration), pts);
                }
            }
            code = process.waitFor();
        } catch (Exception e) {
            tail.addLast(String.valueOf(e));
            code = -1;
        }
        if (code == 0) {
            callBack.onComplete();
        } else {
            callBack.onError(code, String.join("\n", tail));
        }
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
