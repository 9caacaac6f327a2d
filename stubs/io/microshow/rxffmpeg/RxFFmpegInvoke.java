/* Stand-in for RxFFmpeg's RxFFmpegInvoke (not served): runs Debian's ffmpeg/ffprobe for media info and commands. */
package io.microshow.rxffmpeg;

import com.coder.ffmpeg.jni.FFmpegCommand;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gets media info from the external ffprobe program and runs each command as an external ffmpeg
 * process through FFmpegCommand.run, both found through the PATH, whereas RxFFmpeg itself does
 * both through its bundled native library inside the app process.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * "duration=<ms>;width=..;height=..;videostream_codecpar_bit_rate=<n> kb/s;videostream_r_frame_rate=<n> fps;"
     * from ffprobe; "" when ffprobe cannot read the file. Keys without a value are left out.
     */
    public String getMediaInfo(String path) {
        Map<String, String> video = null, format = new HashMap<>();
        Map<String, String> section = null;
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration,bit_rate:stream=codec_type,width,height,bit_rate,r_frame_rate,avg_frame_rate", path)
                    .redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.equals("[STREAM]")) {
                    section = new HashMap<>();
                } else if (line.equals("[/STREAM]")) {
                    if (video == null && "video".equals(section.get("codec_type"))) video = section;
                    section = null;
                } else if (line.equals("[FORMAT]")) {
                    section = format;
                } else if (line.contains("=") && section != null) {
                    section.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
            if (process.waitFor() != 0) return "";
        } catch (Exception e) {
            return "";
        }
        StringBuilder info = new StringBuilder();
        double duration = number(format.get("duration"));
        if (duration > 0) info.append("duration=").append(Math.round(duration * 1000)).append(';');
        if (video != null) {
            info.append("width=").append(video.get("width")).append(";height=").append(video.get("height")).append(';');
            double bitRate = number(video.get("bit_rate"));
            if (bitRate <= 0) bitRate = number(format.get("bit_rate"));
            if (bitRate > 0) info.append("videostream_codecpar_bit_rate=").append(Math.round(bitRate / 1000)).append(" kb/s;");
            double fps = number(video.get("r_frame_rate"));
            if (fps <= 0 || fps > 240) fps = number(video.get("avg_frame_rate"));
            if (fps > 0) info.append("videostream_r_frame_rate=").append(String.format(Locale.US, "%.2f", fps)).append(" fps;");
        }
        return info.toString();
    }

    /** Parses "12.5", "25/1"; 0 for "N/A", "0/0" or nothing. */
    private static double number(String text) {
        try {
            int slash = text.indexOf('/');
            if (slash < 0) return Double.parseDouble(text);
            double d = Double.parseDouble(text.substring(slash + 1));
            return d == 0 ? 0 : Double.parseDouble(text.substring(0, slash)) / d;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Runs the command (command[0] = "ffmpeg") on Schedulers.io(), emitting progress parsed from its output;
     * completes on exit 0, errors with the output's last lines otherwise; delivered on the main thread.
     * Cancelling the subscription destroys the process.
     */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            ArrayDeque<String> tail = new ArrayDeque<>();
            try {
                int code = FFmpegCommand.run(command, 0, process -> emitter.setCancellable(process::destroy),
                        (time, total) -> emitter.onNext(new RxFFmpegProgress((int) Math.min(100, time * 100 / total), time)), tail);
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.tryOnError(new RuntimeException("ffmpeg exit " + code + ": " + String.join("\n", tail)));
                }
            } catch (Throwable e) {
                emitter.tryOnError(e);
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
