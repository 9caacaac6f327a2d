/* Stand-in for NiceVideoPlayer's filter player (not served): the plain player with looping and set-up-and-start. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {
    public NiceVideoFilterPlayer(Context context) {
        super(context);
    }

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** On completion the video starts over from 0 (completion is still reported once per pass). */
    public void loop(boolean loop) {
        mLoop = loop;
    }

    public void setUpStart(String url) {
        setUp(url, null);
        start();
    }
}
