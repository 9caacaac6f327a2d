/*
 * Collects feedback through a description field, a phone field, a QQ field and an advice/question
 * radio choice. On submit the form is rejected only when all three text fields are blank;
 * otherwise it shows a success toast and closes. The radio choice and field values are not used
 * beyond that blank check.
 */
package com.elnodor.edit.mseven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends AdActivity {

    /**
     * The top bar id comes from lucky.turntable.pro.R, while every other id here comes from
     * com.elnodor.edit.mseven.R.
     */
    @BindView(lucky.turntable.pro.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.edit_des)
    EditText editDes;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_qq)
    EditText editQq;
    @BindView(R.id.rg_advice)
    RadioGroup rgAdvice;
    @BindView(R.id.rb_advice_check)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rb_question_check)
    RadioButton rbQuestionCheck;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_advice_check: {
                        rbAdviceCheck.setChecked(true);
                    }
                    break;
                    case R.id.rb_question_check: {
                        rbQuestionCheck.setChecked(true);
                    }
                    break;
                }
            }
        });
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(final View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: {

                String content = editDes.getText().toString();
                String qq = editQq.getText().toString();
                String phone = editPhone.getText().toString();

                // Values are trimmed, so whitespace-only input counts as blank. For example, phone
                // "123" with the other two fields empty passes.
                if (content.trim().isEmpty() && qq.trim().isEmpty() && phone.trim().isEmpty()) {
                    Toast.makeText(mActivity, "未输入内容", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
                    // Finishing right after the toast returns to the previous screen; the toast
                    // stays visible because it is not tied to this activity's window.
                    finish();
                }
            }
            break;
        }
    }
}
