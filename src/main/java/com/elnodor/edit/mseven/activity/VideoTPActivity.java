/*
 * Casts a video: TPActivity with the video type.
 */
package com.elnodor.edit.mseven.activity;

import com.toupin.lib.screening.DLNAPlayer;

public class VideoTPActivity extends TPActivity {
    @Override
    protected int defaultType() {
        return DLNAPlayer.TYPE_VIDEO;
    }
}
