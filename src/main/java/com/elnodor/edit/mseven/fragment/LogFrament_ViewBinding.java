/*
 * Binds topBar, list1 and flFeed of the fragment by id, throwing if a view is missing, and clears
 * those fields again on unbind.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class LogFrament_ViewBinding implements Unbinder {
    private LogFrament target;

    /**
     * Each lookup searches source, so this must run after the layout holding these ids is
     * inflated.
     */
    public LogFrament_ViewBinding(LogFrament target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LogFrament target = this.target;
        // Unbinding twice throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.list1 = null;
        target.flFeed = null;
    }
}
