/*
 * Connects a SettingFragment to its inflated layout: the constructor looks each view up under
 * source, fills four of the fragment's fields and routes clicks on four views to viewClick. The
 * clickable views are kept here rather than in the fragment, so unbind can detach their listeners
 * and null every bound field. Construct once per layout and call unbind at most once.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a null value is what makes a repeated unbind throw.
   */
  private SettingFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the same view is also stored in
   * target.qib_user_notice.
   */
  private View qibUserNoticeView;

  private View qibAdviceView;

  private View qibPrivateView;

  private View qibUserView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    // One lookup serves both the field and the click binding. The description string is used only
    // in the exception message when the id is missing under source.
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, com.elnodor.edit.mseven.R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    qibUserNoticeView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.tvProvider = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.tv_provider, "field 'tvProvider'", TextView.class);
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib_advice, "method 'viewClick'");
    qibAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib_private, "method 'viewClick'");
    qibPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.qib_user, "method 'viewClick'");
    qibUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call fails here instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.qib_user_notice = null;
    target.flFeed = null;
    target.tvProvider = null;

    qibUserNoticeView.setOnClickListener(null);
    qibUserNoticeView = null;
    qibAdviceView.setOnClickListener(null);
    qibAdviceView = null;
    qibPrivateView.setOnClickListener(null);
    qibPrivateView = null;
    qibUserView.setOnClickListener(null);
    qibUserView = null;
  }
}
