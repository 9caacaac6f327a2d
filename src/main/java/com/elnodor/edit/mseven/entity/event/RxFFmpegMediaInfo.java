/*
 * Reads a media file's bit rate and frame rate. The constructor asks RxFFmpegInvoke for the media
 * info text and parses it once; the getters only return the stored numbers.
 */
package com.elnodor.edit.mseven.entity.event;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class RxFFmpegMediaInfo {
    private final String path;
    private static final String BIT_RATE_TITLE = "videostream_codecpar_bit_rate";
    private static final String FRAME_RATE_TITLE = "videostream_r_frame_rate";
    /**
     * These defaults are kept when the info text lacks the matching key.
     */
    private float bitRate = 400f;
    private float frameRate = 50f;

    public RxFFmpegMediaInfo(String path) {
        this.path = path;
        String media = RxFFmpegInvoke.getInstance().getMediaInfo(path);
        System.out.println(media);

        // The text is split into entries on ';' and each entry into key and value on '='. The part
        // of the value before its last space is parsed, so a value such as "30 fps" gives 30. A
        // value with no space makes substring throw.
        for (String entry : media.split(";")) {
            String[] keyValue = entry.split("=");
            if (keyValue.length > 1) {
                if (keyValue[0].equals(BIT_RATE_TITLE)) {
                    bitRate = Float.parseFloat(keyValue[1].substring(0, keyValue[1].lastIndexOf(" ")));
                }
                if (keyValue[0].equals(FRAME_RATE_TITLE)) {
                    frameRate = Float.parseFloat(keyValue[1].substring(0, keyValue[1].lastIndexOf(" ")));
                }
            }
        }
    }

    public String getPath() {
        return path;
    }

    public float getBitRate() {
        return bitRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void print() {
        System.out.println("RxFFmpegMediaInfo{" +
                "bitRate=" + bitRate +
                ", frameRate=" + frameRate +
                '\'' +
                '}');
    }
}
