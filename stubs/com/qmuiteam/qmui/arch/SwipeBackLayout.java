/* Stand-in for QMUI arch's SwipeBackLayout (not served): a plain FrameLayout without swipe-back. */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** There is no swipe-back to switch on or off. */
    public void setEnableSwipeBack(boolean enableSwipeBack) {
    }
}
