/*
 * Binds LogActivity's six views from a root view (the window's decor view by default) and clears
 * them again in unbind. The top bar and banner ids come from the imported lucky.turntable.pro.R.
 * The other four use com.elnodor.edit.mseven.R written out in full, matching the ids in
 * LogActivity's annotations.
 */
package com.elnodor.edit.mseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  public LogActivity_ViewBinding(LogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogActivity_ViewBinding(LogActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so the layout must
    // keep all six views.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.content, "field 'et_content'", EditText.class);
    target.time = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.time, "field 'time'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.add, "field 'add'", ImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LogActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.et_title = null;
    target.et_content = null;
    target.time = null;
    target.add = null;
    target.bannerView = null;
  }
}
