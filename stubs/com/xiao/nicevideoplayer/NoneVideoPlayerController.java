/* Stand-in for NiceVideoPlayer's empty controller (not served): no UI; subclasses react to the states. */
package com.xiao.nicevideoplayer;

import android.content.Context;

public class NoneVideoPlayerController extends NiceVideoPlayerController {
    public NoneVideoPlayerController(Context context) {
        super(context);
    }

    @Override
    protected void updateProgress() {
    }

    @Override
    protected void onPlayStateChanged(int playState) {
    }
}
