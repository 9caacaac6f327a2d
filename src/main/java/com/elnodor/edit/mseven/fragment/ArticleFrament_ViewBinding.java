/*
 * Binds the fragment's views to its fields by id and releases them again. The constructor looks up
 * topBar, list1, list2 and img under source and casts each to its field type, throwing when one is
 * missing. unbind nulls the fields so the views are no longer held.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class ArticleFrament_ViewBinding implements Unbinder {
    private ArticleFrament target;

    public ArticleFrament_ViewBinding(ArticleFrament target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.list2 = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.list2, "field 'list2'", RecyclerView.class);
        target.img = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        ArticleFrament target = this.target;
        // A second unbind fails here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.list1 = null;
        target.list2 = null;
        target.img = null;
    }
}
