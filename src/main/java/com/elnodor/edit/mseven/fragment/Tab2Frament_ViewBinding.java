/*
 * Attaches a Tab2Frament to its layout: the constructor fills topBar, rv1 and fl from source and
 * points the four qib buttons at onClick. It keeps the buttons so unbind can remove those
 * listeners and null the fragment's fields. A required view that is missing under source makes the
 * constructor throw, with the field or method named in the message.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class Tab2Frament_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is what makes a repeated unbind throw.
   */
  private Tab2Frament target;

  private View qib1View;

  private View qib2View;

  private View qib3View;

  private View qib4View;

  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv1 = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    // All four buttons share onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib1, "method 'onClick'");
    qib1View = view;
    // The debouncing wrapper ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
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
    Tab2Frament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv1 = null;
    target.fl = null;

    // Each listener is removed before its reference is dropped; the view can outlive this binding,
    // and a listener left in place would still point at the fragment.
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
