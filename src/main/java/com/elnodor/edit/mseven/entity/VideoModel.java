/*
 * A video saved by the app: its file name and path. getVideos lists the app's video folder.
 */
package com.elnodor.edit.mseven.entity;

import com.elnodor.edit.mseven.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VideoModel {
    /**
     * Extensions are compared after lower-casing, so a name such as CLIP.MP4 matches "mp4".
     */
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "mov", "avi", "flv", "webm", "m4v", "ts", "wmv", "mpg", "mpeg");

    public String title;
    public String url;

    public VideoModel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /** Video files in App.getVideoPath(), newest first. */
    public static List<VideoModel> getVideos() {
        List<VideoModel> list = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and an empty list is
        // returned then.
        File[] files = new File(App.getContext().getVideoPath()).listFiles();
        if (files == null) {
            return list;
        }
        List<File> videos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // dot > 0 rejects names with no dot and names whose only dot is the first character,
            // such as ".mp4". isFile leaves folders out.
            if (file.isFile() && dot > 0
                    && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                videos.add(file);
            }
        }
        // Sorted by last-modified time, newest first. Long.compare avoids the overflow that
        // subtracting two longs could cause. Collections.sort is stable, so equal times keep the
        // listing order.
        Collections.sort(videos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : videos) {
            // title keeps the extension. url is the absolute path that VideoAdapter loads as a
            // File.
            list.add(new VideoModel(file.getName(), file.getAbsolutePath()));
        }
        return list;
    }
}
