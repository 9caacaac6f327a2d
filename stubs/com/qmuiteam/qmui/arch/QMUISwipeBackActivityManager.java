/* Stand-in for QMUI arch's QMUISwipeBackActivityManager (not served): the real one tracks the activities a swipe-back reveals; nothing swipes back here. */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /** Nothing to track: no SwipeBackLayout here swipes back to the previous activity. */
    public static void init(Application application) {
    }
}
