/* Stand-in for FFmpegCommand's FFmpegUtils (not served): builds ffmpeg command lines for Debian's ffmpeg. */
package com.coder.ffmpeg.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FFmpegUtils {
    /** Re-encodes src into the container named by dst's extension (mp4, m4v, mov, mkv, mpeg, avi, flv). */
    public static String[] transformVideo(String src, String dst) {
        String ext = dst.substring(dst.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", src, "-sn", "-dn",
                "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2", "-pix_fmt", "yuv420p"));
        List<String> x264 = Arrays.asList("-c:v", "libx264", "-preset", "veryfast");
        switch (ext) {
            case "mpeg":
            case "mpg":
                cmd.addAll(Arrays.asList("-c:v", "mpeg2video", "-q:v", "3", "-r", "25",
                        "-c:a", "mp2", "-b:a", "192k", "-ar", "44100", "-ac", "2", "-f", "mpeg"));
                break;
            case "avi":
                cmd.addAll(x264);
                cmd.addAll(Arrays.asList("-c:a", "libmp3lame", "-ar", "44100", "-f", "avi"));
                break;
            case "flv":
                cmd.addAll(x264);
                cmd.addAll(Arrays.asList("-c:a", "aac", "-ar", "44100", "-f", "flv"));
                break;
            case "mkv":
                cmd.addAll(x264);
                cmd.addAll(Arrays.asList("-c:a", "aac", "-f", "matroska"));
                break;
            case "mov":
                cmd.addAll(x264);
                cmd.addAll(Arrays.asList("-c:a", "aac", "-movflags", "+faststart", "-f", "mov"));
                break;
            default: // mp4, m4v
                cmd.addAll(x264);
                cmd.addAll(Arrays.asList("-c:a", "aac", "-movflags", "+faststart", "-f", "mp4"));
                break;
        }
        cmd.add(dst);
        return cmd.toArray(new String[0]);
    }
}
