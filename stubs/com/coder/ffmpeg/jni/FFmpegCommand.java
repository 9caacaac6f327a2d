/* Stand-in for FFmpegCommand (not served): runs a command with Debian's ffmpeg and reports to a CommonCallBack. */
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;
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
            code = run(cmd, 0, process -> {
            }, (time, total) -> callBack.onProgress((int) Math.min(100, time * 100 / total), time), tail);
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

    /** Output time reached and the total it is measured against, in ms. */
    public interface Progress {
        void onTime(long time, long total);
    }

    /**
     * Runs an ffmpeg command to its end on the calling thread and returns its exit code (the RxFFmpeg and EpMedia
     * stand-ins run theirs here too). started gets the process first; each "time=" of the output goes to progress,
     * against totalMs or, when that is 0, the input's "Duration:"; the output's last 20 lines are left in tail.
     */
    public static int run(String[] cmd, long totalMs, Consumer<Process> started, Progress progress, Deque<String> tail)
            throws Exception {
        Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        started.accept(process);
        process.getOutputStream().close();
        Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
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
            if (totalMs <= 0 && m.find()) totalMs = millis(m);
            m = TIME.matcher(text);
            if (m.find() && totalMs > 0) progress.onTime(millis(m), totalMs);
        }
        return process.waitFor();
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
