/* Stand-in for EpMedia's EpEditor (not served): runs one EpVideo job with Debian's ffmpeg on a background thread. */
package VideoHandle;

import com.coder.ffmpeg.jni.FFmpegCommand;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class EpEditor {
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Clip, crop and overlays in one re-encode (H.264/AAC); callbacks come from the worker thread. */
    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        String[] cmd = command(video, output);
        new Thread(() -> {
            boolean ok;
            ArrayDeque<String> tail = new ArrayDeque<>();
            try {
                // Progress against the clip's length, or the input's duration when there is no clip.
                ok = FFmpegCommand.run(cmd, video.clipStart >= 0 ? (long) (video.clipDuration * 1000) : 0, process -> {
                }, (time, total) -> listener.onProgress(Math.min(1f, (float) time / total)), tail) == 0;
                if (!ok) System.out.println("EpEditor: ffmpeg failed: " + String.join(" ", cmd) + "\n" + String.join("\n", tail));
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
            if (ok) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, "EpEditor").start();
    }

    static String[] command(EpVideo video, OutputOption output) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y"));
        if (video.clipStart >= 0) {
            cmd.addAll(Arrays.asList("-ss", seconds(video.clipStart), "-t", seconds(video.clipDuration)));
        }
        cmd.addAll(Arrays.asList("-i", video.videoPath));
        for (EpDraw draw : video.draws) {
            cmd.addAll(Arrays.asList("-i", draw.picPath));
        }
        StringBuilder filter = new StringBuilder("[0:v]");
        if (video.cropWidth >= 0) {
            // Even size, clamped to the frame (crop itself keeps x,y inside).
            filter.append(String.format(Locale.US, "crop=w='trunc(min(%d,iw)/2)*2':h='trunc(min(%d,ih)/2)*2':x=%d:y=%d,",
                    Math.max(2, (int) video.cropWidth), Math.max(2, (int) video.cropHeight),
                    Math.max(0, (int) video.cropX), Math.max(0, (int) video.cropY)));
        }
        filter.append("null[v0]");
        for (int i = 0; i < video.draws.size(); i++) {
            EpDraw draw = video.draws.get(i);
            filter.append(String.format(Locale.US, ";[%d:v]scale=%d:%d[d%d];[v%d][d%d]overlay=%d:%d[v%d]",
                    i + 1, Math.max(1, draw.picWidth), Math.max(1, draw.picHeight), i, i, i, draw.x, draw.y, i + 1));
        }
        filter.append(String.format(Locale.US, ";[v%d]scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p[vout]", video.draws.size()));
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[vout]", "-map", "0:a?",
                "-c:v", "libx264", "-preset", "veryfast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-movflags", "+faststart",
                output.outPath));
        return cmd.toArray(new String[0]);
    }

    private static String seconds(float value) {
        return String.format(Locale.US, "%.3f", Math.max(0f, value));
    }
}
