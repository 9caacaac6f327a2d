/*
 * Binds FeedbackActivity's seven view fields and wires the submit button to onViewClick. Clicks go
 * through DebouncingOnClickListener, which ignores a repeat click arriving before the previous one
 * is reset, so a rapid double tap submits once. The button is kept in viewSource so unbind can
 * detach its listener, after which every field is nulled.
 */
package com.elnodor.edit.mseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * This field holds the submit button only so unbind can remove its listener; it is set in the
   * constructor and cleared in unbind.
   */
  private View viewSource;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.editDes = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.edit_des, "field 'editDes'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editQq = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.edit_qq, "field 'editQq'", EditText.class);
    target.rgAdvice = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.rg_advice, "field 'rgAdvice'", RadioGroup.class);
    target.rbAdviceCheck = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.rb_advice_check, "field 'rbAdviceCheck'", RadioButton.class);
    target.rbQuestionCheck = Utils.findRequiredViewAsType(source, com.elnodor.edit.mseven.R.id.rb_question_check, "field 'rbQuestionCheck'", RadioButton.class);
    // The "method 'onViewClick'" text is used only in the exception raised when btnSubmit is
    // missing.
    view = Utils.findRequiredView(source, com.elnodor.edit.mseven.R.id.btnSubmit, "method 'onViewClick'");
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so any later unbind call throws instead of clearing
    // twice.
    this.target = null;

    target.topBar = null;
    target.editDes = null;
    target.editPhone = null;
    target.editQq = null;
    target.rgAdvice = null;
    target.rbAdviceCheck = null;
    target.rbQuestionCheck = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // class.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
