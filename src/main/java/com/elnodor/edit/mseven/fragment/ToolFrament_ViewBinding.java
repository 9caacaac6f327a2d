/*
 * Binds a ToolFrament to its layout: topBar and flFeed are looked up as required views of a fixed
 * type, and qib1 to qib4 each get a debouncing listener that calls onClick. The button references
 * stay in this object so unbind can clear their listeners; unbind also nulls the fragment's fields
 * and can run only once.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class ToolFrament_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private ToolFrament target;

  private View qib1View;

  private View qib2View;

  private View qib3View;

  private View qib4View;

  public ToolFrament_ViewBinding(final ToolFrament target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // findRequiredViewAsType also checks the view's class, so a layout whose fl_feed is not a
    // FrameLayout fails here rather than on first use.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib1, "method 'onClick'");
    qib1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib2, "method 'onClick'");
    qib2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib3, "method 'onClick'");
    qib3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib4, "method 'onClick'");
    qib4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToolFrament target = this.target;
    // Fails on a second call. Because target is nulled first, a failure later in this method still
    // leaves the binding marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.flFeed = null;

    qib1View.setOnClickListener(null);
    qib1View = null;
    qib2View.setOnClickListener(null);
    qib2View = null;
    qib3View.setOnClickListener(null);
    qib3View = null;
    qib4View.setOnClickListener(null);
    qib4View = null;
  }
}
